package com.sydevan.me.ui.home.profile.savedcards;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;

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
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    /**
     * The cards changed (a profile or payment update); the screen shows them again.
     */
    public void refreshCards() {
        if (tvTitle != null) {
            tvTitle.setText(R.string.saved_cards_title);
        }
    }

    public void reloadCards() {
        refreshCards();
    }

    public interface SavedCardsListener {
        void applySecureFlag(String transId);
    }
}
