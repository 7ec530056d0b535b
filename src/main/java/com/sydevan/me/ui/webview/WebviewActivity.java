package com.sydevan.me.ui.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ksa.hardeesburger.fastfood.R;

import app.base.core.shared.common.classes.BaseActivity;

/**
 * The payment page of an order ("noonpayUrl", for "orderId"). The gateway's return answers 101
 * with the order id and "isPaymentSucess"; leaving the page answers RESULT_CANCELED.
 */
public class WebviewActivity extends BaseActivity {
    @BindView(R.id.web_view)
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The gateway returns to an address carrying the outcome; it ends the page with
                // result 101 for the order.
                String outcome = Uri.parse(url).getQueryParameter("isPaymentSucess");
                if (outcome != null) {
                    setResult(101, new Intent().putExtra("orderId", getIntent().getStringExtra("orderId"))
                            .putExtra("isPaymentSucess", "1".equals(outcome) ? 1 : 0));
                    finish();
                }
            }
        });
        String url = getIntent().getStringExtra("noonpayUrl");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
