package com.sydevan.me.ui.home.location.addlocation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ksa.hardeesburger.fastfood.R;

/**
 * Store-id entry panel of the pickup screen: tells the user to scan the store's QR code or type
 * the store id, and shows why an entered id was refused.
 */
public class QrCodeView extends LinearLayout {
    private final TextView tvMessage;

    public QrCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tvMessage = new TextView(context);
        addView(tvMessage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void showScanner() {
        tvMessage.setText(R.string.qr_scan_instruction);
        setVisibility(View.VISIBLE);
    }

    public void showInvalidStore(String storeId) {
        tvMessage.setText(getContext().getString(R.string.qr_invalid_store, storeId));
        setVisibility(View.VISIBLE);
    }

    /**
     * The store exists but does not take this order type. The flags are the store's delivery,
     * car-hop, dine-in and take-away services; the country and brand name its market.
     */
    public void showStoreNotAvailable(int delivery, int carHop, int dineIn, int takeAway, String orderType,
                                      String country, String brand) {
        tvMessage.setText(getContext().getString(R.string.qr_store_not_available, orderType));
        setVisibility(View.VISIBLE);
    }
}
