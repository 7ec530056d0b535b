package com.sydevan.me.ui.home.faq;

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
 * The help topics; a category argument opens that topic.
 */
public class FAQCategoriesFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    public static FAQCategoriesFragment newInstance() {
        FAQCategoriesFragment fragment = new FAQCategoriesFragment();
        return fragment;
    }

    public static FAQCategoriesFragment newInstanceForCategory(String category) {
        FAQCategoriesFragment fragment = new FAQCategoriesFragment();
        Bundle args = new Bundle();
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
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    public interface FAQListener {
        void showFaqCategory(String category);
    }
}
