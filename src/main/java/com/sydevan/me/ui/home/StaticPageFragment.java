/*
 * Shows a titled web page passed in as arguments. newInstance stores a title and a URL in the
 * fragment's argument bundle, and onViewCreated reads them back once the bound views exist. The
 * back icon hands control to the activity's back handling.
 */
package com.sydevan.me.ui.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;

import app.core.common.shared.support.helpers.BaseFragment;

/**
 * A web page with a title, such as the terms and conditions or the privacy policy.
 */
public class StaticPageFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    @BindView(R.id.web_view)
    public WebView webView;

    /**
     * The side-menu entry this page belongs to.
     */
    public int selectedMenu;

    /**
     * The title and URL go into the argument bundle so they survive the system re-creating the
     * fragment. The "title" and "url" keys must match the ones onViewCreated reads.
     */
    public static StaticPageFragment newInstance(String title, String url) {
        StaticPageFragment fragment = new StaticPageFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_static_page;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments the title is set to an empty string.
        tvTitle.setText(getArguments() != null ? getArguments().getString("title") : "");
        // A missing URL leaves the web view empty, so loadUrl is never called with null.
        if (getArguments() != null && getArguments().getString("url") != null) {
            webView.loadUrl(getArguments().getString("url"));
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    public void setSelectedMenu(int menuId) {
        selectedMenu = menuId;
    }

    public interface StaticPageListener {
        void popCurrentFragment();
    }
}
