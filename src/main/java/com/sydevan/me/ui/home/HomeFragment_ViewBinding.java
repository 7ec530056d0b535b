/*
 * Fills HomeFragment's view fields from the inflated layout and gives each clickable view a
 * debounced listener that calls onViewsClicked, which must tell the views apart by id. Every
 * clickable view is also kept in one of this binding's own fields, including three that have no
 * fragment field: the country name, the flag and the change-country button. This lets unbind
 * detach every listener. Construction needs the full layout, since any missing id or wrong type
 * throws. unbind nulls the fragment's fields and detaches the listeners, and it works once.
 */
package com.sydevan.me.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.ksa.hardeesburger.fastfood.R;

/**
 * Binds the home screen's views and routes the clicks listed in onViewsClicked's @OnClick to it.
 */
public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to detect a second call.
     */
    public HomeFragment target;

    /**
     * Fourteen references, one per clickable view, used only by unbind to remove listeners.
     */
    public View viewTvDeliverTo;
    public View viewTvTag;
    public View viewTvAddress;
    public View viewIvMenu;
    public View viewFbCart;
    public View viewBtnChangeLocation;
    public View viewClToolbar;
    public View viewIvPromoClose;
    public View viewClPromo;
    public View viewTvCountryName;
    public View viewIvFlag;
    public View viewBtnRetry;
    public View viewBtnChangeCountry;
    public View viewClScanQr;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        // Reused for each clickable view in turn: the view is found, cast to the field's type,
        // stored here, and then given its listener.
        View view;
        // Views without a click handler are looked up and type-checked in one step.
        target.tbFloatingMenu = Utils.findRequiredViewAsType(source, R.id.ll_floating_menu, "field 'tbFloatingMenu'", TabLayout.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        // The description names both the field and the method, so a failure message tells what
        // needed the view.
        view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onViewsClicked'");
        // castView throws IllegalStateException if iv_menu is not an ImageView.
        target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
        viewIvMenu = view;
        // Each clickable view gets its own listener instance, and all of them forward the tapped
        // view to the same onViewsClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
        // ivLocation is a plain field; taps near the location go through the address views bound
        // next.
        target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", AppCompatImageView.class);
        // tv_deliver_to, tv_tag and tv_address each call onViewsClicked, which sees which one was
        // tapped through the view passed in.
        view = Utils.findRequiredView(source, R.id.tv_deliver_to, "field 'tvDeliverTo' and method 'onViewsClicked'");
        target.tvDeliverTo = Utils.castView(view, R.id.tv_deliver_to, "field 'tvDeliverTo'", AppCompatTextView.class);
        viewTvDeliverTo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tag, "field 'tvTag' and method 'onViewsClicked'");
        target.tvTag = Utils.castView(view, R.id.tv_tag, "field 'tvTag'", AppCompatTextView.class);
        viewTvTag = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
        // The id is tv_address but the fragment field is tvAdress; the description string follows
        // the field name.
        view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAdress' and method 'onViewsClicked'");
        target.tvAdress = Utils.castView(view, R.id.tv_address, "field 'tvAdress'", AppCompatTextView.class);
        viewTvAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
        // The change-location button is bound like the address views, with its own stored
        // reference for unbind.
        view = Utils.findRequiredView(source, R.id.btn_change_location, "field 'btnChangeLocation' and method 'onViewsClicked'");
        target.btnChangeLocation = Utils.castView(view, R.id.btn_change_location, "field 'btnChangeLocation'", AppCompatButton.class);
        viewBtnChangeLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
        // collapsingToolbar and tabLayout get no listener, so unbind only nulls them.
        target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        // The promo container and its close button are both clickable. A tap on the close button
        // consumes the click, so onViewsClicked receives iv_promo_close, not cl_promo.
        view = Utils.findRequiredView(source, R.id.cl_promo, "field 'clPromo' and method 'onViewsClicked'");
        target.clPromo = Utils.castView(view, R.id.cl_promo, "field 'clPromo'", ConstraintLayout.class);
        viewClPromo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
        // The promo banner image is only a field; taps on it reach cl_promo if it sits inside that
        // container.
        target.ivPromoBanner = Utils.findRequiredViewAsType(source, R.id.iv_promo_banner, "field 'ivPromoBanner'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_promo_close, "field 'ivPromoClose' and method 'onViewsClicked'");
        target.ivPromoClose = Utils.castView(view, R.id.iv_promo_close, "field 'ivPromoClose'", AppCompatImageView.class);
        viewIvPromoClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
        // The list and the no-internet layout are plain fields; only the retry button gets a click
        // handler.
        target.rvHome = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'rvHome'", RecyclerView.class);
        target.rlNoInternetError = Utils.findRequiredViewAsType(source, R.id.rl_no_internet_error, "field 'rlNoInternetError'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onViewsClicked'");
        target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", AppCompatButton.class);
        viewBtnRetry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
        // tvCartCount is a plain field; taps on the cart go through fbCart.
        target.tvCartCount = Utils.findRequiredViewAsType(source, R.id.tv_cart_count, "field 'tvCartCount'", AppCompatTextView.class);
        // fb_cart must be a FloatingActionButton, or castView throws.
        view = Utils.findRequiredView(source, R.id.fb_cart, "field 'fbCart' and method 'onViewsClicked'");
        target.fbCart = Utils.castView(view, R.id.fb_cart, "field 'fbCart'", FloatingActionButton.class);
        viewFbCart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
        // The fragment field is clScanQR while the binding field is viewClScanQr; both hold the
        // cl_scan_qr view.
        view = Utils.findRequiredView(source, R.id.cl_scan_qr, "field 'clScanQR' and method 'onViewsClicked'");
        target.clScanQR = Utils.castView(view, R.id.cl_scan_qr, "field 'clScanQR'", ConstraintLayout.class);
        viewClScanQr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
        // The whole toolbar is clickable. A tap on any other clickable view inside it goes only to
        // that view.
        view = Utils.findRequiredView(source, R.id.cl_toolbar, "field 'clToolbar' and method 'onViewsClicked'");
        target.clToolbar = Utils.castView(view, R.id.cl_toolbar, "field 'clToolbar'", ConstraintLayout.class);
        viewClToolbar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
        // vpBackground and tbDeliveryType are only looked up and type-checked.
        target.vpBackground = Utils.findRequiredViewAsType(source, R.id.vp_background, "field 'vpBackground'", ViewPager2.class);
        target.tbDeliveryType = Utils.findRequiredViewAsType(source, R.id.tb_delivery_type, "field 'tbDeliveryType'", TabLayout.class);
        // No fragment field: only the binding keeps this view, so that its listener can be cleared
        // later.
        view = Utils.findRequiredView(source, R.id.tv_country_name, "method 'onViewsClicked'");
        viewTvCountryName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
        // The flag is bound like the country name, to the same onViewsClicked with no fragment
        // field.
        view = Utils.findRequiredView(source, R.id.iv_flag, "method 'onViewsClicked'");
        viewIvFlag = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
        // The last clickable view. Every view given a listener in this constructor must also
        // appear in unbind, or its listener outlives the binding.
        view = Utils.findRequiredView(source, R.id.btn_change_country, "method 'onViewsClicked'");
        viewBtnChangeCountry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // Throws on a second unbind, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Set to null first, so any later call fails at the check above.
        this.target = null;

        // Nulling the fragment's fields keeps it from holding views of a layout that is being torn
        // down.
        target.tbFloatingMenu = null;
        target.appbar = null;
        target.ivMenu = null;
        target.ivLocation = null;
        target.tvDeliverTo = null;
        target.tvTag = null;
        target.tvAdress = null;
        target.btnChangeLocation = null;
        target.collapsingToolbar = null;
        target.tabLayout = null;
        target.clPromo = null;
        target.ivPromoBanner = null;
        target.ivPromoClose = null;
        target.rvHome = null;
        target.rlNoInternetError = null;
        target.btnRetry = null;
        target.tvCartCount = null;
        target.fbCart = null;
        target.clScanQR = null;
        target.clToolbar = null;
        target.vpBackground = null;
        target.tbDeliveryType = null;

        // Each listener is detached before its reference is dropped, because every listener holds
        // the fragment.
        viewTvDeliverTo.setOnClickListener(null);
        viewTvDeliverTo = null;
        viewTvTag.setOnClickListener(null);
        viewTvTag = null;
        viewTvAddress.setOnClickListener(null);
        viewTvAddress = null;
        viewIvMenu.setOnClickListener(null);
        viewIvMenu = null;
        viewFbCart.setOnClickListener(null);
        viewFbCart = null;
        viewBtnChangeLocation.setOnClickListener(null);
        viewBtnChangeLocation = null;
        viewClToolbar.setOnClickListener(null);
        viewClToolbar = null;
        viewIvPromoClose.setOnClickListener(null);
        viewIvPromoClose = null;
        viewClPromo.setOnClickListener(null);
        viewClPromo = null;
        viewTvCountryName.setOnClickListener(null);
        viewTvCountryName = null;
        viewIvFlag.setOnClickListener(null);
        viewIvFlag = null;
        viewBtnRetry.setOnClickListener(null);
        viewBtnRetry = null;
        viewBtnChangeCountry.setOnClickListener(null);
        viewBtnChangeCountry = null;
        // Each of the fourteen references is set in the constructor, so none is null here. A new
        // clickable view needs both steps, or this line would throw NullPointerException.
        viewClScanQr.setOnClickListener(null);
        viewClScanQr = null;
    }
}
