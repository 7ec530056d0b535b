/*
 * Connects the fragment's views and click handling. The constructor looks up each required view by
 * id, fills the fragment's five view fields, and attaches debouncing click listeners that all
 * forward to onViewClicked, which branches on the view id. Each clickable view is also kept in a
 * field of this class so unbind can detach its listener. unbind clears everything and throws
 * IllegalStateException if called a second time.
 */
package com.sydevan.me.hardees.ui.home.location.addlocation;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydevan.me.ui.home.location.addlocation.DeliveryPickupFragment_ViewBinding;
import com.ksa.hardeesburger.fastfood.R;

public class HardeesDeliveryPickupFragment_ViewBinding extends DeliveryPickupFragment_ViewBinding {
    /**
     * Nulled in unbind and checked there, so it marks whether the bindings are still live.
     */
    public HardeesDeliveryPickupFragment target;

    /**
     * Kept only so unbind can remove each click listener.
     */
    public View tvTimeLabelView;
    public View ivDropDownArrowView;
    public View llScanQrView;
    public View ivQrView;
    public View frameUseScanQrView;
    public View llUseMyLocationView;
    public View ivGpsView;
    public View frameUseMyLocationView;
    public View ivBackView;
    public View btnPickupProceedView;
    public View btnUseMyCurrentLocationView;
    public View tvScanQrView;
    public View tvManualSubmitView;
    public View llManualInputContainerView;
    public View etManualStoreView;

    public HardeesDeliveryPickupFragment_ViewBinding(final HardeesDeliveryPickupFragment target, View source) {
        // The parent binding runs first and binds the views declared in DeliveryPickupFragment.
        super(target, source);
        this.target = target;

        target.tvPickupTime = Utils.findRequiredViewAsType(source, R.id.tv_pickup_time, "field 'tvPickupTime'", AppCompatTextView.class);
        target.clPickupTimeContainer = Utils.findRequiredViewAsType(source, R.id.cl_pickup_pickup_time_container, "field 'clPickupTimeContainer'", ConstraintLayout.class);
        // A single lookup serves both the field and the click listener, and the description names
        // both so a missing view produces a clear error.
        View view = Utils.findRequiredView(source, R.id.tv_time_label, "field 'tvTimeLabel' and method 'onViewClicked'");
        target.tvTimeLabel = Utils.castView(view, R.id.tv_time_label, "field 'tvTimeLabel'", AppCompatTextView.class);
        tvTimeLabelView = view;
        // Debouncing ignores a repeated click that arrives before the previous one has been
        // handled, so a double tap cannot run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvPickupTimeInstruction = Utils.findRequiredViewAsType(source, R.id.tv_pickup_time_instruction, "field 'tvPickupTimeInstruction'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.iv_drop_down_time_arrow, "field 'ivDropDownArrowImage' and method 'onViewClicked'");
        target.ivDropDownArrowImage = Utils.castView(view, R.id.iv_drop_down_time_arrow, "field 'ivDropDownArrowImage'", AppCompatImageView.class);
        ivDropDownArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // From here on, views are bound only for clicks and have no field on the fragment.
        view = Utils.findRequiredView(source, R.id.ll_scan_qr, "method 'onViewClicked'");
        llScanQrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_qr, "method 'onViewClicked'");
        ivQrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.frame_use_scan_qr, "method 'onViewClicked'");
        frameUseScanQrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_use_my_location, "method 'onViewClicked'");
        llUseMyLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_gps, "method 'onViewClicked'");
        ivGpsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.frame_use_my_location, "method 'onViewClicked'");
        frameUseMyLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pickup_proceed, "method 'onViewClicked'");
        btnPickupProceedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_use_my_current_location, "method 'onViewClicked'");
        btnUseMyCurrentLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_scan_qr, "method 'onViewClicked'");
        tvScanQrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_manual_submit, "method 'onViewClicked'");
        tvManualSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_manual_input_container, "method 'onViewClicked'");
        llManualInputContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // A click on the manual-store field takes the same path as its container; typing in it is
        // handled separately by the text watcher.
        view = Utils.findRequiredView(source, R.id.et_manual_store, "method 'onViewClicked'");
        etManualStoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HardeesDeliveryPickupFragment target = this.target;
        // Guards against a double unbind, because the fields below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's view fields are cleared so it holds no views after unbinding.
        target.tvPickupTime = null;
        target.clPickupTimeContainer = null;
        target.tvTimeLabel = null;
        target.tvPickupTimeInstruction = null;
        target.ivDropDownArrowImage = null;

        tvTimeLabelView.setOnClickListener(null);
        tvTimeLabelView = null;
        ivDropDownArrowView.setOnClickListener(null);
        ivDropDownArrowView = null;
        llScanQrView.setOnClickListener(null);
        llScanQrView = null;
        ivQrView.setOnClickListener(null);
        ivQrView = null;
        frameUseScanQrView.setOnClickListener(null);
        frameUseScanQrView = null;
        llUseMyLocationView.setOnClickListener(null);
        llUseMyLocationView = null;
        ivGpsView.setOnClickListener(null);
        ivGpsView = null;
        frameUseMyLocationView.setOnClickListener(null);
        frameUseMyLocationView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        btnPickupProceedView.setOnClickListener(null);
        btnPickupProceedView = null;
        btnUseMyCurrentLocationView.setOnClickListener(null);
        btnUseMyCurrentLocationView = null;
        tvScanQrView.setOnClickListener(null);
        tvScanQrView = null;
        tvManualSubmitView.setOnClickListener(null);
        tvManualSubmitView = null;
        llManualInputContainerView.setOnClickListener(null);
        llManualInputContainerView = null;
        etManualStoreView.setOnClickListener(null);
        etManualStoreView = null;

        // The parent is unbound last so that its own fields are cleared too.
        super.unbind();
    }
}
