/*
 * Shows the contactless page for a URL passed in as an argument, under a fixed title. newInstance
 * stores the URL in the argument bundle, onViewCreated loads it after the views are bound, and the
 * back icon defers to the activity. ContactLessListener is the callback a host implements to open
 * this page with a URL.
 */
package com.sydevan.me.ui.home.contactless;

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
 * Shows the contactless delivery page for the given address.
 */
public class ContactLessWebFrament extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    @BindView(R.id.web_view)
    public WebView webView;

    public static ContactLessWebFrament newInstance(String url) {
        ContactLessWebFrament fragment = new ContactLessWebFrament();
        Bundle args = new Bundle();
        // The "url" key must match the one onViewCreated reads.
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_contact_less;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.contact_less_title);
        // If there are no arguments or no URL, the web view is left empty instead of loading null.
        if (getArguments() != null && getArguments().getString("url") != null) {
            webView.loadUrl(getArguments().getString("url"));
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    public interface ContactLessListener {
        void showContactLess(String url);
    }
}
