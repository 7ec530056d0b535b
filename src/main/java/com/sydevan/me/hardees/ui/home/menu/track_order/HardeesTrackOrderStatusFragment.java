/*
 * Builds the track-order screen with its arguments and forwards rating results to the parent's
 * status update. Both factories store trackFor. The first also stores an order id and a status,
 * the second a parcelable OrderInfo, so a fragment carries either orderId and status or orderInfo,
 * never both.
 */
package com.sydevan.me.hardees.ui.home.menu.track_order;

import android.os.Bundle;

import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.ui.home.menu.track_order.TrackOrderStatusFragment;
import com.sydevan.me.util.OrderConstants;

/**
 * The brand's order tracking screen.
 */
public class HardeesTrackOrderStatusFragment extends TrackOrderStatusFragment {

    public static HardeesTrackOrderStatusFragment newInstance(String orderId, OrderInfo.OrderStatus status, OrderConstants.TrackOrderFor trackFor) {
        HardeesTrackOrderStatusFragment fragment = new HardeesTrackOrderStatusFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        // Enums go in as Serializable, which every Java enum is.
        args.putSerializable("status", status);
        args.putSerializable("trackFor", trackFor);
        fragment.setArguments(args);
        return fragment;
    }

    public static HardeesTrackOrderStatusFragment newInstance(OrderInfo orderInfo, OrderConstants.TrackOrderFor trackFor) {
        HardeesTrackOrderStatusFragment fragment = new HardeesTrackOrderStatusFragment();
        Bundle args = new Bundle();
        args.putParcelable("orderInfo", orderInfo);
        args.putSerializable("trackFor", trackFor);
        fragment.setArguments(args);
        return fragment;
    }

    public void onRatingSubmitted(int rating, boolean hasFeedback) {
        // Passes the rating, and whether feedback text was given, straight to the parent.
        updateStatus(rating, hasFeedback);
    }
}
