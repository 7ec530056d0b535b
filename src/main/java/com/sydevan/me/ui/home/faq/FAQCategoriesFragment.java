/*
 * Lists help topics fetched from the server's FAQ list. onViewCreated requests the list, and the
 * callback passes the entries to showEntries unless the view is already gone. Without a category
 * argument, each distinct category gets one row, and tapping it asks the host activity, through
 * FAQListener, to show that category. With a category, the title becomes that category and the
 * rows show its questions and answers. One layout serves both modes, and the category argument
 * alone decides which mode is used.
 */
package com.sydevan.me.ui.home.faq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.model.Datum;
import com.sydevan.me.data.model.NetworkCallback;
import com.sydevan.me.data.model.Result;

import app.base.core.shared.common.classes.AppComponent;

import app.core.common.shared.support.helpers.BaseFragment;

/**
 * The help topics; a category argument opens that topic.
 */
public class FAQCategoriesFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    /**
     * No arguments are set, so showEntries sees a null category and lists categories.
     */
    public static FAQCategoriesFragment newInstance() {
        FAQCategoriesFragment fragment = new FAQCategoriesFragment();
        return fragment;
    }

    public static FAQCategoriesFragment newInstanceForCategory(String category) {
        FAQCategoriesFragment fragment = new FAQCategoriesFragment();
        Bundle args = new Bundle();
        // The "category" key must match the one showEntries reads.
        args.putString("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_faq_categories;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.faq_title);
        AppComponent.getInstance().getApiManager().getFaqList().enqueue(new NetworkCallback<List<Datum>>() {
            @Override
            public void onResponse(Result<List<Datum>> result) {
                // The response can arrive after the view was destroyed. Returning here keeps
                // showEntries from calling requireView on a view that no longer exists.
                if (getView() == null) return;
                if (result.isSuccessful() && result.getData() != null) {
                    showEntries(result.getData());
                } else {
                    // A failed call, or a success with no data, goes to the shared failure
                    // handling.
                    handleFailure(result.getFailureResponse());
                }
            }
        });
    }

    /**
     * Without a category, one row per category, opening it through the host; with one, that
     * category's questions and answers.
     */
    public void showEntries(List<Datum> entries) {
        String category = getArguments() != null ? getArguments().getString("category") : null;
        LinearLayout list = requireView().findViewById(R.id.ll_items);
        // Existing rows are removed first, so a repeated call replaces the list instead of adding
        // to it.
        list.removeAllViews();
        if (category != null) {
            tvTitle.setText(category);
        }
        // The insertion-ordered set keeps categories in the order they first appear. For example,
        // entries in categories A, B, A, C give rows A, B, C.
        Set<String> categories = new LinkedHashSet<>();
        for (Datum entry : entries) {
            if (category == null && !categories.add(entry.getCategory())) continue;
            // In detail mode only entries of the chosen category get rows. Because equals is
            // called on the argument, an entry with a null category never matches.
            if (category != null && !category.equals(entry.getCategory())) continue;
            View row = LayoutInflater.from(requireContext()).inflate(R.layout.item_side_menu_row, list, false);
            AppCompatTextView text = row.findViewById(R.id.tv_row_text);
            if (category == null) {
                text.setText(entry.getCategory());
                // The host activity is cast when the row is tapped. An activity that does not
                // implement FAQListener makes the tap throw ClassCastException.
                text.setOnClickListener(v -> ((FAQListener) requireActivity()).showFaqCategory(entry.getCategory()));
            } else {
                text.setText(entry.getQuestion() + "\n" + entry.getAnswer());
            }
            list.addView(row);
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    public interface FAQListener {
        void showFaqCategory(String category);
    }
}
