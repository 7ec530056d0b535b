/*
 * Wires a home fragment to its layout. The constructor looks up each required view, stores it in
 * the fragment's fields and attaches debounced click listeners that all forward to the fragment's
 * onViewsClicked. The clickable views are also kept on this object so that unbind can later remove
 * their listeners. unbind nulls the fragment's view fields and these references, and it may run
 * only once per binding; a second call throws. A missing id or a wrong view type makes the
 * constructor throw with a message naming the field or method.
 */
package com.sydevan.me.hardees.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.ksa.hardeesburger.fastfood.R;

/**
 * Binds the brand variant's home screen's views and routes the clicks listed in onViewsClicked's @OnClick to it.
 */
public class HardeesHomeFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, where a null value marks the binding as already released.
     */
    public HardeesHomeFragment target;

    /**
     * Clickable views kept only so unbind can clear their listeners. Three of them (country name,
     * flag and change country) have no matching fragment field.
     */
    public View viewFrameNc;
    public View viewIvMenu;
    public View viewLlPriceFloating;
    public View viewFbCart;
    public View viewBtnChangeLocation;
    public View viewIvPromoClose;
    public View viewClPromo;
    public View viewTvCountryName;
    public View viewIvFlag;
    public View viewBtnRetry;
    public View viewBtnChangeCountry;
    public View viewRlSelectLocation;
    public View viewRlSearch;
    public View viewClScanQr;
    public View viewIvSearch;

    @UiThread
    public HardeesHomeFragment_ViewBinding(final HardeesHomeFragment target, View source) {
        this.target = target;

        // Reused for each clickable view across its lookup, cast and listener registration.
        View view;
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        // Clickable views take two steps: findRequiredView returns the plain View used for the
        // listener, then castView checks the type for the fragment field. The description names
        // both field and method, so a failure reports both.
        view = Utils.findRequiredView(source, R.id.btn_change_location, "field 'btnChangeLocation' and method 'onViewsClicked'");
        target.btnChangeLocation = Utils.castView(view, R.id.btn_change_location, "field 'btnChangeLocation'", AppCompatButton.class);
        viewBtnChangeLocation = view;
        // The debouncing listener ignores a click that arrives before the previous one has reset,
        // so rapid repeat taps reach onViewsClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the tapped view, so onViewsClicked can tell the sources apart by id.
                target.onViewsClicked(p0);
            }
        });
        // The retry button shares the same handler as every other clickable view here.
        view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onViewsClicked'");
        target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", AppCompatButton.class);
        viewBtnRetry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
        // The promo container and its close icon (bound below) are separate click sources with
        // distinct ids.
        view = Utils.findRequiredView(source, R.id.cl_promo, "field 'clPromo' and method 'onViewsClicked'");
        target.clPromo = Utils.castView(view, R.id.cl_promo, "field 'clPromo'", ConstraintLayout.class);
        viewClPromo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
        // The fragment field is clScanQR while the holder is viewClScanQr. Keep both in step when
        // renaming.
        view = Utils.findRequiredView(source, R.id.cl_scan_qr, "field 'clScanQR' and method 'onViewsClicked'");
        target.clScanQR = Utils.castView(view, R.id.cl_scan_qr, "field 'clScanQR'", ConstraintLayout.class);
        viewClScanQr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
        // Views without handlers need only findRequiredViewAsType, which finds and casts in one
        // call and keeps no holder.
        target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        view = Utils.findRequiredView(source, R.id.fb_cart, "field 'fbCart' and method 'onViewsClicked'");
        target.fbCart = Utils.castView(view, R.id.fb_cart, "field 'fbCart'", FloatingActionButton.class);
        viewFbCart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
        target.frameDeliveryType = Utils.findRequiredViewAsType(source, R.id.frame_delivery_type, "field 'frameDeliveryType'", FrameLayout.class);
        // frameNc forwards clicks as well, even though frameDeliveryType above is bound without a
        // listener.
        view = Utils.findRequiredView(source, R.id.frame_nc, "field 'frameNc' and method 'onViewsClicked'");
        target.frameNc = Utils.castView(view, R.id.frame_nc, "field 'frameNc'", FrameLayout.class);
        viewFrameNc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
        target.ivBlackWhiteArrow = Utils.findRequiredViewAsType(source, R.id.iv_black_white_arrow, "field 'ivBlackWhiteArrow'", AppCompatImageView.class);
        target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onViewsClicked'");
        target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
        viewIvMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
        target.ivNotiHome = Utils.findRequiredViewAsType(source, R.id.iv_noti_home, "field 'ivNotiHome'", AppCompatImageView.class);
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
        // Both iv_search and rl_search forward to onViewsClicked, so that method has to handle
        // both ids.
        view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewsClicked'");
        target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", AppCompatImageView.class);
        viewIvSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
        target.llChangeButton = Utils.findRequiredViewAsType(source, R.id.ll_change_button, "field 'llChangeButton'", LinearLayout.class);
        // The price container is clickable as a whole. Its tvPrice and tvItem children are bound
        // below without listeners.
        view = Utils.findRequiredView(source, R.id.ll_price_floating, "field 'llPriceFloating' and method 'onViewsClicked'");
        target.llPriceFloating = Utils.castView(view, R.id.ll_price_floating, "field 'llPriceFloating'", LinearLayout.class);
        viewLlPriceFloating = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
        target.lottieStar = Utils.findRequiredViewAsType(source, R.id.lottie_star, "field 'lottieStar'", LottieAnimationView.class);
        // Bound as a plain field. The retry button inside it is what handles clicks.
        target.rlNoInternetError = Utils.findRequiredViewAsType(source, R.id.rl_no_internet_error, "field 'rlNoInternetError'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onViewsClicked'");
        target.rlSearch = Utils.castView(view, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
        viewRlSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_select_location, "field 'rlSelectLocation' and method 'onViewsClicked'");
        target.rlSelectLocation = Utils.castView(view, R.id.rl_select_location, "field 'rlSelectLocation'", RelativeLayout.class);
        viewRlSelectLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
        target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
        target.rvHome = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'rvHome'", RecyclerView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.tbDeliveryType = Utils.findRequiredViewAsType(source, R.id.tb_delivery_type, "field 'tbDeliveryType'", TabLayout.class);
        // The field tvAdress is bound to id tv_address. Renaming either side must keep this
        // pairing.
        target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAdress'", AppCompatTextView.class);
        target.tvCartCount = Utils.findRequiredViewAsType(source, R.id.tv_cart_count, "field 'tvCartCount'", AppCompatTextView.class);
        target.tvChangeText = Utils.findRequiredViewAsType(source, R.id.tv_change_text, "field 'tvChangeText'", AppCompatTextView.class);
        target.tvDeliverTo = Utils.findRequiredViewAsType(source, R.id.tv_deliver_to, "field 'tvDeliverTo'", AppCompatTextView.class);
        target.tvItem = Utils.findRequiredViewAsType(source, R.id.tv_item, "field 'tvItem'", AppCompatTextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", AppCompatTextView.class);
        target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", AppCompatTextView.class);
        // The last view-only binding. Only listener-only views follow.
        target.vpBackground = Utils.findRequiredViewAsType(source, R.id.vp_background, "field 'vpBackground'", ViewPager2.class);
        // These three views get a listener but no fragment field. Their description names only the
        // method, so a missing id reports onViewsClicked.
        view = Utils.findRequiredView(source, R.id.tv_country_name, "method 'onViewsClicked'");
        viewTvCountryName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_flag, "method 'onViewsClicked'");
        viewIvFlag = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClicked(p0);
            }
        });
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
        HardeesHomeFragment target = this.target;
        // Stops a second unbind, which would otherwise call setOnClickListener on holders that are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the state counts as unbound even if a later step throws.
        this.target = null;

        // Nulling every view field lets the fragment outlive its view without keeping the old
        // hierarchy reachable.
        target.appbar = null;
        target.btnChangeLocation = null;
        target.btnRetry = null;
        target.clPromo = null;
        target.clScanQR = null;
        target.collapsingToolbar = null;
        target.fbCart = null;
        target.frameDeliveryType = null;
        target.frameNc = null;
        target.ivBlackWhiteArrow = null;
        target.ivLocation = null;
        target.ivMenu = null;
        target.ivNotiHome = null;
        target.ivPromoBanner = null;
        target.ivPromoClose = null;
        target.ivSearch = null;
        target.llChangeButton = null;
        target.llPriceFloating = null;
        target.lottieStar = null;
        target.rlNoInternetError = null;
        target.rlSearch = null;
        target.rlSelectLocation = null;
        target.rlToolbar = null;
        target.rvHome = null;
        target.tabLayout = null;
        target.tbDeliveryType = null;
        target.tvAdress = null;
        target.tvCartCount = null;
        target.tvChangeText = null;
        target.tvDeliverTo = null;
        target.tvItem = null;
        target.tvPrice = null;
        target.tvTag = null;
        target.vpBackground = null;

        // Each anonymous listener captures the fragment, so removing it from the view breaks the
        // view-to-fragment link before the holder is dropped.
        viewFrameNc.setOnClickListener(null);
        viewFrameNc = null;
        viewIvMenu.setOnClickListener(null);
        viewIvMenu = null;
        viewLlPriceFloating.setOnClickListener(null);
        viewLlPriceFloating = null;
        viewFbCart.setOnClickListener(null);
        viewFbCart = null;
        viewBtnChangeLocation.setOnClickListener(null);
        viewBtnChangeLocation = null;
        viewIvPromoClose.setOnClickListener(null);
        viewIvPromoClose = null;
        viewClPromo.setOnClickListener(null);
        viewClPromo = null;
        // The three listener-only views still need their listeners cleared, because their holders
        // are the only references kept.
        viewTvCountryName.setOnClickListener(null);
        viewTvCountryName = null;
        viewIvFlag.setOnClickListener(null);
        viewIvFlag = null;
        viewBtnRetry.setOnClickListener(null);
        viewBtnRetry = null;
        viewBtnChangeCountry.setOnClickListener(null);
        viewBtnChangeCountry = null;
        viewRlSelectLocation.setOnClickListener(null);
        viewRlSelectLocation = null;
        viewRlSearch.setOnClickListener(null);
        viewRlSearch = null;
        viewClScanQr.setOnClickListener(null);
        viewClScanQr = null;
        // Each pair clears the listener before nulling the holder; in the reverse order the view
        // could no longer be reached.
        viewIvSearch.setOnClickListener(null);
        viewIvSearch = null;
    }
}
