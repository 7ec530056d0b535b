/*
 * Looks up every view the location fragment uses in the inflated layout, stores each in a field on
 * LocationFragment, and gives sixteen clickable views a debounced listener that forwards the tap
 * to the fragment's single onViewClicked(View) method. The constructor must run once on the UI
 * thread against the fragment's root view. unbind must then run once when that view goes away: it
 * clears the fragment's view fields and removes every listener recorded in this object's fields. A
 * second call to unbind throws.
 */
package com.sydevan.me.ui.home.location.addlocation;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.ksa.hardeesburger.fastfood.R;

/**
 * Binds the location screen's views and routes its clicks to onViewClicked. Each clicked view is
 * kept in a field so unbind can detach its listener.
 */
public class LocationFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It becomes null after unbind, which is how a repeated unbind is
     * detected.
     */
    public LocationFragment target;

    /**
     * Each of these fields holds a view that received a click listener, whether or not the
     * fragment has its own field for it, so that unbind can remove the listener. The views for
     * iv_marker, img_back and iv_drop_down are held only here.
     */
    public View ivMarkerView;
    public View rbDineInView;
    public View ivBackView;
    public View ivCrossView;
    public View ivFlagView;
    public View btnConfirmLocationView;
    public View tvChangeLocationView;
    public View ivFetchLocationView;
    public View tvPopupNoView;
    public View btnChangeCountryView;
    public View imgBackView;
    public View rbDeliveryView;
    public View rbPickupView;
    public View tvPopupYesView;
    public View ivDropDownView;
    public View tvLoginView;

    /**
     * The source is the root that the ids are searched under. If an id is missing from that tree,
     * or is bound to a view of another type, the ButterKnife lookup throws an
     * IllegalStateException whose message includes the description string. For that reason the
     * layout and the fragment's fields must be changed together.
     */
    @UiThread
    public LocationFragment_ViewBinding(final LocationFragment target, View source) {
        this.target = target;

        // This variable is reused for each clickable view: the view is found as a plain View, cast
        // for the fragment field, stored in a binding field, and then given its listener.
        View view;
        // Views that are not clickable use findRequiredViewAsType, which does the lookup and the
        // cast in one step.
        target.rgDelType = Utils.findRequiredViewAsType(source, R.id.rg_del_type, "field 'rgDelType'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.rb_delivery, "field 'rbDelivery' and method 'onViewClicked'");
        target.rbDelivery = Utils.castView(view, R.id.rb_delivery, "field 'rbDelivery'", RadioButton.class);
        rbDeliveryView = view;
        // DebouncingOnClickListener drops a click that follows another before clicks are
        // re-enabled on the main thread, so a double tap reaches onViewClicked only once. The
        // enable flag is shared by all such listeners, so a fast tap on a different view is
        // dropped as well.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener in this class calls the same method with the clicked view, so
                // onViewClicked has to branch on the view's id. The anonymous class holds a
                // reference to target, which is why unbind must detach it.
                target.onViewClicked(p0);
            }
        });
        // A RadioButton's performClick checks the button before it calls the listener, so by the
        // time onViewClicked runs, the tapped order-type button is already checked.
        view = Utils.findRequiredView(source, R.id.rb_pickup, "field 'rbPickup' and method 'onViewClicked'");
        target.rbPickup = Utils.castView(view, R.id.rb_pickup, "field 'rbPickup'", RadioButton.class);
        rbPickupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_dine_in, "field 'rbDineIn' and method 'onViewClicked'");
        target.rbDineIn = Utils.castView(view, R.id.rb_dine_in, "field 'rbDineIn'", RadioButton.class);
        rbDineInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The plain lookups from here on only assign fields and add no listener, so unbind only
        // needs to null them.
        target.tvDeliveryTypeLabel = Utils.findRequiredViewAsType(source, R.id.tv_delivery_type_label, "field 'tvDeliveryTypeLabel'", AppCompatTextView.class);
        target.consChooseLocation = Utils.findRequiredViewAsType(source, R.id.cons_choose_location, "field 'consChooseLocation'", ConstraintLayout.class);
        target.consConfirmLocation = Utils.findRequiredViewAsType(source, R.id.cons_confirm_location, "field 'consConfirmLocation'", ConstraintLayout.class);
        target.llDescription = Utils.findRequiredViewAsType(source, R.id.ll_description, "field 'llDescription'", LinearLayout.class);
        // vTriange, and later vSeparator, stay as plain View. No cast is made, so any view type
        // under those ids is accepted.
        target.vTriange = Utils.findRequiredView(source, R.id.v_triange, "field 'vTriange'");
        target.tvMarkerTitle = Utils.findRequiredViewAsType(source, R.id.tv_marker_title, "field 'tvMarkerTitle'", AppCompatTextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", AppCompatTextView.class);
        // tv_popup_no and tv_popup_yes are cast to AppCompatButton despite the tv prefix. The
        // layout must declare buttons under these ids, or the cast throws.
        view = Utils.findRequiredView(source, R.id.tv_popup_no, "field 'tvPopUpNo' and method 'onViewClicked'");
        target.tvPopUpNo = Utils.castView(view, R.id.tv_popup_no, "field 'tvPopUpNo'", AppCompatButton.class);
        tvPopupNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_popup_yes, "field 'tvPopUpYes' and method 'onViewClicked'");
        target.tvPopUpYes = Utils.castView(view, R.id.tv_popup_yes, "field 'tvPopUpYes'", AppCompatButton.class);
        tvPopupYesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tv_login is also required to be an AppCompatButton.
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
        target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", AppCompatButton.class);
        tvLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The cast accepts any subclass of AppCompatAutoCompleteTextView under this id,
        // StoreAutoCompleteView included.
        target.etSearchAddress = Utils.findRequiredViewAsType(source, R.id.et_search_address, "field 'etSearchAddress'", AppCompatAutoCompleteTextView.class);
        target.etBuildingName = Utils.findRequiredViewAsType(source, R.id.et_building_name, "field 'etBuildingName'", AppCompatEditText.class);
        target.etFlatNo = Utils.findRequiredViewAsType(source, R.id.et_flat_no, "field 'etFlatNo'", AppCompatEditText.class);
        target.tvTagLabel = Utils.findRequiredViewAsType(source, R.id.tv_tag_label, "field 'tvTagLabel'", AppCompatTextView.class);
        // rg_add_type and its four buttons get no click listener here. Any tag changes reach the
        // fragment only through listeners the fragment registers on these fields itself.
        target.rgAddType = Utils.findRequiredViewAsType(source, R.id.rg_add_type, "field 'rgAddType'", RadioGroup.class);
        target.rbOffice = Utils.findRequiredViewAsType(source, R.id.rb_office, "field 'rbOffice'", RadioButton.class);
        target.rbHome = Utils.findRequiredViewAsType(source, R.id.rb_home, "field 'rbHome'", RadioButton.class);
        target.rbHotel = Utils.findRequiredViewAsType(source, R.id.rb_hotel, "field 'rbHotel'", RadioButton.class);
        target.rbOther = Utils.findRequiredViewAsType(source, R.id.rb_other, "field 'rbOther'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.btn_confirm_location, "field 'btnConfirmLocation' and method 'onViewClicked'");
        target.btnConfirmLocation = Utils.castView(view, R.id.btn_confirm_location, "field 'btnConfirmLocation'", AppCompatButton.class);
        btnConfirmLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // iv_back here and img_back further down are separate ids. Each has its own listener and
        // is detached separately in unbind, and both lead to the same onViewClicked.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_cross, "field 'ivCross' and method 'onViewClicked'");
        target.ivCross = Utils.castView(view, R.id.iv_cross, "field 'ivCross'", AppCompatImageView.class);
        ivCrossView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_fetch_location, "field 'ivFetchLocation' and method 'onViewClicked'");
        target.ivFetchLocation = Utils.castView(view, R.id.iv_fetch_location, "field 'ivFetchLocation'", AppCompatImageView.class);
        ivFetchLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.clAddressContainer = Utils.findRequiredViewAsType(source, R.id.cl_address_container, "field 'clAddressContainer'", ConstraintLayout.class);
        target.clAddressContainerView = Utils.findRequiredViewAsType(source, R.id.cl_address_container_view, "field 'clAddressContainerView'", ConstraintLayout.class);
        target.clContainer = Utils.findRequiredViewAsType(source, R.id.cl_container, "field 'clContainer'", ConstraintLayout.class);
        // The id iv_flag goes into the fragment field ivCountryFlag, while its listener is held in
        // ivFlagView. Searching by one name will not find the others.
        view = Utils.findRequiredView(source, R.id.iv_flag, "field 'ivCountryFlag' and method 'onViewClicked'");
        target.ivCountryFlag = Utils.castView(view, R.id.iv_flag, "field 'ivCountryFlag'", AppCompatImageView.class);
        ivFlagView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_change_country, "field 'btnChangeCountry' and method 'onViewClicked'");
        target.btnChangeCountry = Utils.castView(view, R.id.btn_change_country, "field 'btnChangeCountry'", AppCompatButton.class);
        btnChangeCountryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.placeSearchCont = Utils.findRequiredViewAsType(source, R.id.place_search_cont, "field 'placeSearchCont'", RelativeLayout.class);
        target.flMapContainer = Utils.findRequiredViewAsType(source, R.id.fl_map_container, "field 'flMapContainer'", FrameLayout.class);
        target.tilFlatLabel = Utils.findRequiredViewAsType(source, R.id.til_flat_label, "field 'tilFlatLabel'", TextInputLayout.class);
        target.tilBuildingName = Utils.findRequiredViewAsType(source, R.id.til_building_name, "field 'tilBuildingName'", TextInputLayout.class);
        target.tilAddress = Utils.findRequiredViewAsType(source, R.id.til_address, "field 'tilAddress'", TextInputLayout.class);
        target.llNoResultPopup = Utils.findRequiredViewAsType(source, R.id.ll_no_result_popup, "field 'llNoResultPopup'", LinearLayout.class);
        target.tagScrollView = Utils.findRequiredViewAsType(source, R.id.tag_scroll_view, "field 'tagScrollView'", HorizontalScrollView.class);
        // tv_address is cast to AppCompatEditText, so it is an editable field despite the tv
        // prefix.
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", AppCompatEditText.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", AppCompatTextView.class);
        target.vSeparator = Utils.findRequiredView(source, R.id.v_separator, "field 'vSeparator'");
        target.tvPopUpTittle = Utils.findRequiredViewAsType(source, R.id.tv_no_result_popup_title, "field 'tvPopUpTittle'", AppCompatTextView.class);
        target.tvErrorLocation = Utils.findRequiredViewAsType(source, R.id.tv_error_location, "field 'tvErrorLocation'", AppCompatTextView.class);
        target.llOutSideOfPolygon = Utils.findRequiredViewAsType(source, R.id.ll_out_side_of_polygon, "field 'llOutSideOfPolygon'", LinearLayout.class);
        target.tvPopUpMsg = Utils.findRequiredViewAsType(source, R.id.tv_no_result_popup_msg, "field 'tvPopUpMsg'", AppCompatTextView.class);
        // tv_change_location must also be an AppCompatButton.
        view = Utils.findRequiredView(source, R.id.tv_change_location, "field 'tvChangeLocation' and method 'onViewClicked'");
        target.tvChangeLocation = Utils.castView(view, R.id.tv_change_location, "field 'tvChangeLocation'", AppCompatButton.class);
        tvChangeLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.addressLoginContainer = Utils.findRequiredViewAsType(source, R.id.address_login_container, "field 'addressLoginContainer'", LinearLayout.class);
        target.tvDropCartMsg = Utils.findRequiredViewAsType(source, R.id.tv_drop_cart_msg, "field 'tvDropCartMsg'", AppCompatTextView.class);
        // The last three ids get a listener but no fragment field. The layout must still contain
        // them, or binding throws even though the fragment never reads them.
        view = Utils.findRequiredView(source, R.id.iv_marker, "method 'onViewClicked'");
        ivMarkerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        imgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_drop_down, "method 'onViewClicked'");
        ivDropDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied to a local before the field is cleared, so the rest of the method can
        // still reach the fragment.
        LocationFragment target = this.target;
        // A second call fails here, instead of failing later on views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields lets the old view tree be released while the fragment
        // lives on. Fragment code that reads these fields after unbind gets null, so it has to run
        // before unbind or after the next bind.
        target.rgDelType = null;
        target.rbDelivery = null;
        target.rbPickup = null;
        target.rbDineIn = null;
        target.tvDeliveryTypeLabel = null;
        target.consChooseLocation = null;
        target.consConfirmLocation = null;
        target.llDescription = null;
        target.vTriange = null;
        target.tvMarkerTitle = null;
        target.tvDescription = null;
        target.tvPopUpNo = null;
        target.tvPopUpYes = null;
        target.tvLogin = null;
        target.etSearchAddress = null;
        target.etBuildingName = null;
        target.etFlatNo = null;
        target.tvTagLabel = null;
        target.rgAddType = null;
        target.rbOffice = null;
        target.rbHome = null;
        target.rbHotel = null;
        target.rbOther = null;
        target.btnConfirmLocation = null;
        target.ivBack = null;
        target.ivCross = null;
        target.ivFetchLocation = null;
        target.clAddressContainer = null;
        target.clAddressContainerView = null;
        target.clContainer = null;
        target.ivCountryFlag = null;
        target.btnChangeCountry = null;
        target.placeSearchCont = null;
        target.flMapContainer = null;
        target.tilFlatLabel = null;
        target.tilBuildingName = null;
        target.tilAddress = null;
        target.llNoResultPopup = null;
        target.tagScrollView = null;
        target.tvAddress = null;
        target.tvLocation = null;
        target.vSeparator = null;
        target.tvPopUpTittle = null;
        target.tvErrorLocation = null;
        target.llOutSideOfPolygon = null;
        target.tvPopUpMsg = null;
        target.tvChangeLocation = null;
        target.addressLoginContainer = null;
        target.tvDropCartMsg = null;

        // Detaching each listener removes the reference the anonymous listener holds to target. It
        // also stops a late click from calling onViewClicked on a fragment whose view fields are
        // now null. Each field is nulled only after its listener has been removed.
        ivMarkerView.setOnClickListener(null);
        ivMarkerView = null;
        rbDineInView.setOnClickListener(null);
        rbDineInView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivCrossView.setOnClickListener(null);
        ivCrossView = null;
        ivFlagView.setOnClickListener(null);
        ivFlagView = null;
        btnConfirmLocationView.setOnClickListener(null);
        btnConfirmLocationView = null;
        tvChangeLocationView.setOnClickListener(null);
        tvChangeLocationView = null;
        ivFetchLocationView.setOnClickListener(null);
        ivFetchLocationView = null;
        tvPopupNoView.setOnClickListener(null);
        tvPopupNoView = null;
        btnChangeCountryView.setOnClickListener(null);
        btnChangeCountryView = null;
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        rbDeliveryView.setOnClickListener(null);
        rbDeliveryView = null;
        rbPickupView.setOnClickListener(null);
        rbPickupView = null;
        tvPopupYesView.setOnClickListener(null);
        tvPopupYesView = null;
        ivDropDownView.setOnClickListener(null);
        ivDropDownView = null;
        // tvLogin is the last of the sixteen. Any clickable view added to the constructor needs
        // its own pair of lines here, or its listener keeps the fragment reachable after unbind.
        tvLoginView.setOnClickListener(null);
        tvLoginView = null;
    }
}
