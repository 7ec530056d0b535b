/*
 * Lists the user's saved payment cards under ll_items, each with a Delete action. refreshCards
 * fetches the cards and passes them to showCards. deleteCard removes a card by its token and, on
 * success, calls refreshCards again so the list is refetched. reloadCards is a second entry point
 * to the same refresh.
 */
package com.sydevan.me.ui.home.profile.savedcards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.model.NetworkCallback;
import com.sydevan.me.data.model.PaymentOption;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.savedcards.SavedCard;

import app.base.core.shared.common.classes.AppComponent;

import app.core.common.shared.support.helpers.BaseFragment;

/**
 * The user's saved payment cards.
 */
public class SavedCardsFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    public static SavedCardsFragment newInstance() {
        SavedCardsFragment fragment = new SavedCardsFragment();
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_saved_cards;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.saved_cards_title);
        refreshCards();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    /**
     * The cards changed (a profile or payment update); the screen shows them again.
     */
    public void refreshCards() {
        // Skips the request when there is no view, since showCards needs requireView. The response
        // checks again because the view can go while the request is in flight.
        if (getView() == null) return;
        AppComponent.getInstance().getApiManager().getSavedCards().enqueue(new NetworkCallback<PaymentOption>() {
            @Override
            public void onResponse(Result<PaymentOption> result) {
                if (getView() == null) return;
                if (result.isSuccessful()) {
                    // Cards are shown only when data is present and isShowSavedCards is true;
                    // otherwise showCards(null) empties the list.
                    showCards(result.getData() != null && result.getData().isShowSavedCards() ? result.getData().getUserCards() : null);
                } else {
                    handleFailure(result.getFailureResponse());
                }
            }
        });
    }

    /**
     * One row per card, with Delete.
     */
    public void showCards(List<SavedCard> cards) {
        LinearLayout list = requireView().findViewById(R.id.ll_items);
        // Cleared first so each refresh replaces the rows; null cards leave the list empty.
        list.removeAllViews();
        for (int i = 0; cards != null && i < cards.size(); i++) {
            SavedCard card = cards.get(i);
            View row = LayoutInflater.from(requireContext()).inflate(R.layout.item_side_menu_row, list, false);
            ((AppCompatTextView) row.findViewById(R.id.tv_row_text)).setText(getString(R.string.saved_card_row,
                    card.getBrand(), card.getCardNo(), card.getExpiryMonth(), card.getExpiryYear()));
            AppCompatTextView delete = row.findViewById(R.id.tv_row_action);
            delete.setText(R.string.delete);
            delete.setVisibility(View.VISIBLE);
            // Each lambda captures its own card, so Delete acts on the card that row shows.
            delete.setOnClickListener(v -> deleteCard(card));
            list.addView(row);
        }
    }

    public void deleteCard(SavedCard card) {
        showProgressDialog();
        AppComponent.getInstance().getApiManager().deleteSavedCard(card.getToken()).enqueue(new NetworkCallback<Boolean>() {
            @Override
            public void onResponse(Result<Boolean> result) {
                // Hidden before the view check, so the dialog is dismissed even if the view is
                // gone when the reply comes.
                hideProgressDialog();
                if (getView() == null) return;
                if (result.isSuccessful()) {
                    showShortToast(getString(R.string.saved_card_deleted));
                    // Refetches rather than removing the row locally, so the list shows what the
                    // server now returns.
                    refreshCards();
                } else {
                    handleFailure(result.getFailureResponse());
                }
            }
        });
    }

    public void reloadCards() {
        refreshCards();
    }

    public interface SavedCardsListener {
        void applySecureFlag(String transId);
    }
}
