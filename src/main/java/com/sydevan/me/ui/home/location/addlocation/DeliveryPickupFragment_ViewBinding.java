/*
 * Wires the pickup fragment's layout to its fields and click handling. The constructor finds each
 * required view in the inflated source, assigns the typed ones to the fragment's fields, and gives
 * 13 views a debounced listener that forwards to onViewClicked. unbind undoes this. It clears the
 * fragment's fields, then detaches every listener through the views saved here. Calls must run
 * once in this order, constructor then unbind, and a second unbind throws because target is
 * already null.
 */
package com.sydevan.me.ui.home.location.addlocation;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.ksa.hardeesburger.fastfood.R;

/**
 * Binds the pickup screen's views and routes its clicks to onViewClicked. Each clicked view is kept
 * in a field so unbind can detach its listener.
 */
public class DeliveryPickupFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled at the start of unbind, so a null value means the bindings
     * were already cleared.
     */
    public DeliveryPickupFragment target;

    /**
     * Nine of these views have no field on the fragment, such as iv_back and iv_gps. For those,
     * this object holds the only reference needed to remove their listener later.
     */
    public View ivBackView;
    public View frameUseScanQrView;
    public View llScanQrView;
    public View ivQrView;
    public View tvScanQrView;
    public View etManualStoreView;
    public View llManualInputContainerView;
    public View tvManualSubmitView;
    public View frameUseMyLocationView;
    public View llUseMyLocationView;
    public View ivGpsView;
    public View btnUseMyCurrentLocationView;
    public View btnPickupProceedView;

    /**
     * Must run on the main thread. It touches views and sets their listeners. Each required lookup
     * fails immediately, quoting its description string, if the id is absent from source.
     */
    @UiThread
    public DeliveryPickupFragment_ViewBinding(final DeliveryPickupFragment target, View source) {
        this.target = target;

        // Reused for every view that gets a click listener, because its value is copied into a
        // saved field before the next lookup replaces it.
        View view;
        target.tvStorePickupTitle = Utils.findRequiredViewAsType(source, R.id.tv_store_pickup_title, "field 'tvStorePickupTitle'", AppCompatTextView.class);
        target.rgPickupMode = Utils.findRequiredViewAsType(source, R.id.rg_pickup_mode, "field 'rgPickupMode'", RadioGroup.class);
        target.rbPickupCarhop = Utils.findRequiredViewAsType(source, R.id.rb_pickup_carhop, "field 'rbPickupCarhop'", RadioButton.class);
        target.rbDineIn = Utils.findRequiredViewAsType(source, R.id.rb_dine_in, "field 'rbDineIn'", RadioButton.class);
        // StoreAutoCompleteView and QrCodeView come from this package, so they need no import.
        target.etCityAuto = Utils.findRequiredViewAsType(source, R.id.et_city_auto, "field 'etCityAuto'", StoreAutoCompleteView.class);
        target.etStoreAuto = Utils.findRequiredViewAsType(source, R.id.et_store_auto, "field 'etStoreAuto'", StoreAutoCompleteView.class);
        // Looked up once, then cast, so the same instance becomes both the fragment's typed field
        // and the listener's owner. The description names both roles, so a failure shows which
        // binding broke.
        view = Utils.findRequiredView(source, R.id.frame_use_scan_qr, "field 'frameUseScanQr' and method 'onViewClicked'");
        target.frameUseScanQr = Utils.castView(view, R.id.frame_use_scan_qr, "field 'frameUseScanQr'", FrameLayout.class);
        frameUseScanQrView = view;
        // Butterknife's debouncing listener drops further clicks from any debounced view until the
        // main thread re-enables them. A fast double tap therefore reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener in this constructor calls the same method with the clicked view.
                // onViewClicked must tell the 13 sources apart by their ids.
                target.onViewClicked(p0);
            }
        });
        // Bound as a field only. No click listener is attached, so unbind just nulls it.
        target.qrCodeView = Utils.findRequiredViewAsType(source, R.id.qr_code_view, "field 'qrCodeView'", QrCodeView.class);
        // The manual store field is clickable as well as editable. Its taps go through
        // onViewClicked like the buttons.
        view = Utils.findRequiredView(source, R.id.et_manual_store, "field 'etManualStore' and method 'onViewClicked'");
        target.etManualStore = Utils.castView(view, R.id.et_manual_store, "field 'etManualStore'", AppCompatEditText.class);
        etManualStoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_manual_submit, "field 'tvManualSubmit' and method 'onViewClicked'");
        target.tvManualSubmit = Utils.castView(view, R.id.tv_manual_submit, "field 'tvManualSubmit'", AppCompatTextView.class);
        tvManualSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Display-only views: titles, the store list and the instruction input with its helper
        // text. They get fields but no listeners.
        target.tvStoreDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_store_detail_title, "field 'tvStoreDetailTitle'", AppCompatTextView.class);
        target.rvStores = Utils.findRequiredViewAsType(source, R.id.rv_stores, "field 'rvStores'", RecyclerView.class);
        target.tilDeliveryInstructions = Utils.findRequiredViewAsType(source, R.id.til_delivery_instructions, "field 'tilDeliveryInstructions'", TextInputLayout.class);
        target.tvDeliveryInstructions = Utils.findRequiredViewAsType(source, R.id.tv_delivery_instructions, "field 'tvDeliveryInstructions'", AppCompatEditText.class);
        target.tvPickupDeliveryInstructionHelper = Utils.findRequiredViewAsType(source, R.id.tv_pickup_delivery_instruction_helper, "field 'tvPickupDeliveryInstructionHelper'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.btn_pickup_proceed, "field 'btnPickupProceed' and method 'onViewClicked'");
        target.btnPickupProceed = Utils.castView(view, R.id.btn_pickup_proceed, "field 'btnPickupProceed'", AppCompatButton.class);
        btnPickupProceedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // From here on, the descriptions mention only the method. These views exist solely as
        // click targets and are never stored on the fragment.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The scan-QR row, its icon and its label each get their own listener, so a tap anywhere
        // on the row reaches onViewClicked.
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
        view = Utils.findRequiredView(source, R.id.tv_scan_qr, "method 'onViewClicked'");
        tvScanQrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The container around the manual input is clickable separately from the edit text inside
        // it.
        view = Utils.findRequiredView(source, R.id.ll_manual_input_container, "method 'onViewClicked'");
        llManualInputContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The use-my-location frame, row, GPS icon and button all forward to onViewClicked.
        // Telling them apart is left to that method.
        view = Utils.findRequiredView(source, R.id.frame_use_my_location, "method 'onViewClicked'");
        frameUseMyLocationView = view;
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
        view = Utils.findRequiredView(source, R.id.btn_use_my_current_location, "method 'onViewClicked'");
        btnUseMyCurrentLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Subclasses overriding this must call super so the fields and listeners here are still
     * cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        // target is copied to a local and the field is cleared before any other work, so a
        // repeated call hits the exception rather than nulling fields twice.
        DeliveryPickupFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the fragment's references to the bound views, including the four that also have
        // listeners, so the fragment stops holding them after unbind.
        target.tvStorePickupTitle = null;
        target.rgPickupMode = null;
        target.rbPickupCarhop = null;
        target.rbDineIn = null;
        target.etCityAuto = null;
        target.etStoreAuto = null;
        target.frameUseScanQr = null;
        target.qrCodeView = null;
        target.etManualStore = null;
        target.tvManualSubmit = null;
        target.tvStoreDetailTitle = null;
        target.rvStores = null;
        target.tilDeliveryInstructions = null;
        target.tvDeliveryInstructions = null;
        target.tvPickupDeliveryInstructionHelper = null;
        target.btnPickupProceed = null;

        // Listeners are removed through the fields of this object because the fragment fields are
        // already null, and nine of the views never had one. Each field was set in the
        // constructor, so none is null here on the first call.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        frameUseScanQrView.setOnClickListener(null);
        frameUseScanQrView = null;
        llScanQrView.setOnClickListener(null);
        llScanQrView = null;
        ivQrView.setOnClickListener(null);
        ivQrView = null;
        tvScanQrView.setOnClickListener(null);
        tvScanQrView = null;
        etManualStoreView.setOnClickListener(null);
        etManualStoreView = null;
        llManualInputContainerView.setOnClickListener(null);
        llManualInputContainerView = null;
        tvManualSubmitView.setOnClickListener(null);
        tvManualSubmitView = null;
        frameUseMyLocationView.setOnClickListener(null);
        frameUseMyLocationView = null;
        llUseMyLocationView.setOnClickListener(null);
        llUseMyLocationView = null;
        ivGpsView.setOnClickListener(null);
        ivGpsView = null;
        btnUseMyCurrentLocationView.setOnClickListener(null);
        btnUseMyCurrentLocationView = null;
        // The proceed button comes last here, although it was bound in the middle. Order does not
        // matter because each removal is independent.
        btnPickupProceedView.setOnClickListener(null);
        btnPickupProceedView = null;
    }
}
