/*
 * Connects the fragment's extra views to the inflated layout and disconnects them again. The
 * constructor lets the base binding set the inherited views, then looks up each id with the
 * required-view helpers and stores the typed view in the fragment. The track container also gets a
 * debouncing click listener that forwards to onViewClicked. unbind undoes this for the same set of
 * fields: it nulls each one, detaches that listener, then lets the base clear its own fields. A
 * second unbind throws, because fragment is already null.
 */
package com.sydevan.me.hardees.ui.home.profile.orders.orderdetails;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydevan.me.ui.home.profile.orders.orderdetails.OrderDetailsFragment_ViewBinding;
import com.ksa.hardeesburger.fastfood.R;

public class HardeesOrderDetailsFragment_ViewBinding extends OrderDetailsFragment_ViewBinding {
    /**
     * Non-null from construction until unbind, which uses null as its already-cleared marker.
     */
    public HardeesOrderDetailsFragment fragment;

    /**
     * Kept separately so that unbind can still remove the click listener after the fragment's
     * field is nulled.
     */
    public View clTrackContainerView;

    public HardeesOrderDetailsFragment_ViewBinding(HardeesOrderDetailsFragment fragment, View source) {
        // The base binding runs first, so inherited views are set before this class's views.
        super(fragment, source);
        this.fragment = fragment;
        fragment.tvDeliveryAddress = Utils.<AppCompatTextView>findRequiredViewAsType(source, R.id.tv_delivery_address, "field 'tvDeliveryAddress'", AppCompatTextView.class);
        fragment.tvTrackOrder = Utils.<AppCompatTextView>findRequiredViewAsType(source, R.id.tv_track_order, "field 'tvTrackOrder'", AppCompatTextView.class);
        fragment.tvStatusBeingPrepared = Utils.<AppCompatTextView>findRequiredViewAsType(source, R.id.tv_status_being_prepared, "field 'tvStatusBeingPrepared'", AppCompatTextView.class);
        fragment.ivStatus = Utils.<AppCompatImageView>findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", AppCompatImageView.class);
        fragment.ivArrowRight = Utils.<AppCompatImageView>findRequiredViewAsType(source, R.id.iv_arrow_right, "field 'ivArrowRight'", AppCompatImageView.class);
        fragment.tvTagName = Utils.<AppCompatTextView>findRequiredViewAsType(source, R.id.tv_tag_name, "field 'tvTagName'", AppCompatTextView.class);
        fragment.tvOrderId = Utils.<AppCompatTextView>findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", AppCompatTextView.class);
        View view;
        // Fetched as a plain View because it is both cast into a field and given the click
        // handler; the description names both for the missing-view error.
        view = Utils.findRequiredView(source, R.id.cl_track_container, "field 'clTrackContainer' and method 'onViewClicked'");
        fragment.clTrackContainer = Utils.castView(view, R.id.cl_track_container, "field 'clTrackContainer'", ConstraintLayout.class);
        clTrackContainerView = view;
        // The debouncing listener drops rapid repeat taps before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
    public void doClick(View clickedView) {
            fragment.onViewClicked(clickedView);
            }
            });
        fragment.clDeliveryInstructions = Utils.<ConstraintLayout>findRequiredViewAsType(source, R.id.cl_delivery_instructions, "field 'clDeliveryInstructions'", ConstraintLayout.class);
        fragment.ivSubtypeImage = Utils.<AppCompatImageView>findRequiredViewAsType(source, R.id.iv_subtype_image, "field 'ivSubtypeImage'", AppCompatImageView.class);
        fragment.tvSubtypeLabel = Utils.<AppCompatTextView>findRequiredViewAsType(source, R.id.tv_subtype_label, "field 'tvSubtypeLabel'", AppCompatTextView.class);
        fragment.tvDeliveryInstruction = Utils.<AppCompatTextView>findRequiredViewAsType(source, R.id.tv_delivery_instruction, "field 'tvDeliveryInstruction'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        HardeesOrderDetailsFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.fragment = null;
            fragment.tvDeliveryAddress = null;
            fragment.tvTrackOrder = null;
            fragment.tvStatusBeingPrepared = null;
            fragment.ivStatus = null;
            fragment.ivArrowRight = null;
            fragment.tvTagName = null;
            fragment.tvOrderId = null;
            fragment.clTrackContainer = null;
            fragment.clDeliveryInstructions = null;
            fragment.ivSubtypeImage = null;
            fragment.tvSubtypeLabel = null;
            fragment.tvDeliveryInstruction = null;
            // The listener is removed before the reference is dropped, so the view no longer calls
            // into the fragment.
            clTrackContainerView.setOnClickListener(null);
            clTrackContainerView = null;
            // The base cleanup runs last, after this class's fields are cleared.
            super.unbind();
        }
    }
}
