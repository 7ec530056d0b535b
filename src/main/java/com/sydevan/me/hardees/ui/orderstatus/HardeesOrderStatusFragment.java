/*
 * Builds the order status screen and forwards back and rating events to the parent. Both factories
 * store clearBackStack and payByCash. One adds an order id and the other a parcelable OrderInfo,
 * so the arguments carry one or the other.
 */
package com.sydevan.me.hardees.ui.orderstatus;

import android.os.Bundle;

import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.ui.orderstatus.OrderStatusFragment;

/**
 * The brand's order status screen.
 */
public class HardeesOrderStatusFragment extends OrderStatusFragment {

    public static HardeesOrderStatusFragment newInstance(String orderId, boolean clearBackStack, boolean payByCash) {
        HardeesOrderStatusFragment fragment = new HardeesOrderStatusFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putBoolean("clearBackStack", clearBackStack);
        args.putBoolean("payByCash", payByCash);
        fragment.setArguments(args);
        return fragment;
    }

    public static HardeesOrderStatusFragment newInstance(OrderInfo orderInfo, boolean clearBackStack, boolean payByCash) {
        HardeesOrderStatusFragment fragment = new HardeesOrderStatusFragment();
        Bundle args = new Bundle();
        args.putParcelable("orderInfo", orderInfo);
        args.putBoolean("clearBackStack", clearBackStack);
        args.putBoolean("payByCash", payByCash);
        fragment.setArguments(args);
        return fragment;
    }

    public void onBack() {
        // Back goes through the parent's close instead of a plain fragment pop.
        close();
    }

    public void onRatingSubmitted(int rating, boolean hasFeedback) {
        // Passes the rating, and whether feedback text was given, straight to the parent's status
        // update.
        updateStatus(rating, hasFeedback);
    }
}
