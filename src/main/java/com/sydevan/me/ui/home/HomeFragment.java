/*
 * Runs the home screen: a header with the current delivery address or pickup store, a tab strip of
 * delivery types, a RecyclerView of home widgets, a promo banner, a cart badge, and the routing of
 * deep links and intents. LiveData observers registered in setupViewModelAndObservers feed methods
 * such as updateHomeWidgets, applyAddress, applyStore and updateCartCount. Those methods share the
 * fields homeWidgets, menuItems, promoItems, pendingOrderUid and reorderInfo, and each adapter
 * refresh resubmits all of them together. Location moves through permission, device fix, country
 * polygon and reverse geocode to checkStoreForLocation, whose failures become dialogs, held back
 * while the promo banner is on screen. Navigation goes to the host activity, which onAttach
 * requires to implement HomeNavigationHost.
 */
package com.sydevan.me.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydevan.me.App;
import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.db.entity.HomeWidgets;
import com.sydevan.me.data.model.ActionTaskData;
import com.sydevan.me.data.model.AddressSubType;
import com.sydevan.me.data.model.AddressTypeConfig;
import com.sydevan.me.data.model.ContrySpecificValidation;
import com.sydevan.me.data.model.DeepLinkPickupData;
import com.sydevan.me.data.model.Event;
import com.sydevan.me.data.model.FailureResponse;
import com.sydevan.me.data.model.HomeMenuSyncProgressModel;
import com.sydevan.me.data.model.PendingOrderUIDTO;
import com.sydevan.me.data.model.SavedAddress;
import com.sydevan.me.data.model.Services;
import com.sydevan.me.data.model.Store;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.data.model.homeresponse.CtaAction;
import com.sydevan.me.data.model.homeresponse.HomeJsonData;
import com.sydevan.me.data.model.homeresponse.Medium;
import com.sydevan.me.data.model.qrPickUp.StoreQRPopupData;
import com.sydevan.me.ui.adapter.HomeImageSliderAdapter;
import com.sydevan.me.ui.home.menu.cart.CartFragment;
import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment;
import com.sydevan.me.ui.home.sidemenu.SideMenuBaseFragment;
import com.sydevan.me.ui.home.viewholders.WhatsNewViewHolder;
import com.sydevan.me.util.AppConstants;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.ksa.hardeesburger.fastfood.R;
import com.plateform.permissionutil.constants.PermissionConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

import app.base.core.shared.common.classes.ActivityUtils;
import app.base.core.shared.common.classes.AddressViewModel;
import app.base.core.shared.common.classes.AppLogger;
import app.base.core.shared.common.classes.AppModuleHolder;
import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.BaseActivity;
import app.core.common.shared.support.helpers.BaseFragment;
import app.base.core.shared.common.classes.CartItem;
import app.base.core.shared.common.classes.CartItem2;
import app.base.core.shared.common.classes.CartItemModel;
import app.base.core.shared.common.classes.CartRepository;
import app.base.core.shared.common.classes.CartViewModel;
import app.base.core.shared.common.classes.CartViewModel2;
import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.DataObserver;
import app.core.common.shared.support.helpers.DeliveryInstructionsDialog;
import app.base.core.shared.common.classes.DialogUtils;
import app.base.core.shared.common.classes.DrawableUtils;
import app.base.core.shared.common.classes.ErrorLogger;
import app.base.core.shared.common.classes.GeoPolygonUtils;
import app.base.core.shared.common.classes.GeocodeResult;
import app.base.core.shared.common.classes.GlideImageLoader;
import app.core.common.shared.support.helpers.HomeAdapter;
import app.core.common.shared.support.helpers.HomeMenuData;
import app.core.common.shared.support.helpers.HomeSpanSizeLookup;
import app.base.core.shared.common.classes.HomeViewModel;
import app.base.core.shared.common.classes.ImageRequest;
import app.base.core.shared.common.classes.LocationClientProvider;
import app.base.core.shared.common.classes.LocationPermissionListener;
import app.base.core.shared.common.classes.LocationResultListener;
import app.base.core.shared.common.classes.LocationViewModel;
import app.core.common.shared.support.helpers.PendingLocationResult;
import app.base.core.shared.common.classes.PermissionHelper;
import app.base.core.shared.common.classes.PromoImageListener;
import app.base.core.shared.common.classes.RepositoryProvider;
import app.base.core.shared.common.classes.ResourceProvider;
import app.core.common.shared.support.helpers.StoreResultObserver;
import app.base.core.shared.common.classes.StringUtils;
import app.base.core.shared.common.classes.ViewModelFactoryProvider;

/**
 * Home screen fragment. It receives device locations and permission results through the two
 * location interfaces and widget taps through HomeAdapter.Listener. Most fields are public and
 * mutable, and the observer callbacks below read and write them as shared state, so the order in
 * which the callbacks run matters.
 */
public class HomeFragment extends SideMenuBaseFragment implements LocationResultListener, HomeAdapter.Listener, LocationPermissionListener {


    /**
     * With no arguments, linkType, categoryId and productId stay 0, so dispatchLinkAction matches
     * no case and only clears the first-launch flag.
     */
    public static BaseFragment newInstance(){
        return new HomeFragment();
    }

    /**
     * Pickup deep link being handled. It is filled from the "deepLinkData" argument (link type 13)
     * or built from intent extras (link type 14), and processDeepLink and fetchDeepLinkStore read
     * it afterwards.
     */
    public DeepLinkPickupData deepLinkPickupData;

    @BindView(R.id.ll_floating_menu)
    public TabLayout tbFloatingMenu;

    @BindView(R.id.appbar)
    public AppBarLayout appbar;

    @BindView(R.id.iv_menu)
    public ImageView ivMenu;

    @BindView(R.id.iv_location)
    public AppCompatImageView ivLocation;

    @BindView(R.id.tv_deliver_to)
    public AppCompatTextView tvDeliverTo;

    @BindView(R.id.tv_tag)
    public AppCompatTextView tvTag;

    /**
     * Header address line. applyAddress, applyStore, displayLocation, showLocationPrompt and
     * resolveCountry write it, and closePromo reads it back as the address of a held-back failure.
     */
    @BindView(R.id.tv_address)
    public AppCompatTextView tvAdress;

    @BindView(R.id.btn_change_location)
    public AppCompatButton btnChangeLocation;

    @BindView(R.id.collapsing_toolbar)
    public CollapsingToolbarLayout collapsingToolbar;

    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;

    /**
     * Its visibility works as state. While it is VISIBLE, showFailureMessage and
     * showCountryConflict show nothing, and closePromo later replays what they skipped.
     */
    @BindView(R.id.cl_promo)
    public ConstraintLayout clPromo;

    @BindView(R.id.iv_promo_banner)
    public AppCompatImageView ivPromoBanner;

    @BindView(R.id.iv_promo_close)
    public AppCompatImageView ivPromoClose;

    public HomeImageSliderAdapter imageSliderAdapter;

    public HomeAdapter homeAdapter;

    public LinearLayoutManager layoutManager;

    @BindView(R.id.rv_home)
    public RecyclerView rvHome;

    /**
     * Shown by handleMenuSync when the last menu sync reported no internet. While it is visible,
     * showAttributesDialog returns early and showCountryConflict stays silent.
     */
    @BindView(R.id.rl_no_internet_error)
    public RelativeLayout rlNoInternetError;

    @BindView(R.id.btn_retry)
    public AppCompatButton btnRetry;

    @BindView(R.id.tv_cart_count)
    public AppCompatTextView tvCartCount;

    @BindView(R.id.fb_cart)
    public FloatingActionButton fbCart;

    /**
     * Each reference is non-null while its dialog exists. A non-null qrPopupDialog also stops
     * showQrPopup from opening a second popup.
     */
    public Dialog qrPopupDialog,failureDialog,autoApplyDialog;

    public DeliveryInstructionsDialog menuDialog;

    public Medium promoMedium;

    @BindView(R.id.cl_scan_qr)
    public ConstraintLayout clScanQR;

    @BindView(R.id.cl_toolbar)
    public ConstraintLayout clToolbar;

    @BindView(R.id.vp_background)
    public ViewPager2 vpBackground;

    @BindView(R.id.tb_delivery_type)
    public TabLayout tbDeliveryType;

    /**
     * Delivery sub-types that have a tab, sorted, and index-aligned with the tabs of
     * tbDeliveryType. setupDeliveryTabs rebuilds it, and the tab listener, selectDeliveryTab and
     * indexOfAddressType look entries up by tab position.
     */
    public ArrayList<AddressSubType> addressSubTypes;

    public TabLayout.OnTabSelectedListener tabSelectionListener;
    /**
     * Widget list last shown, already filtered and without the large banner. Every submitItems
     * call passes a fresh copy of it.
     */
    public List<HomeWidgets> homeWidgets = new ArrayList<>();
    /**
     * Best-seller and what's-new products. Both stay null until their observers deliver data and
     * are passed to the adapter as they are.
     */
    public List<CartItemModel> menuItems = null,promoItems = null;
    public PendingOrderUIDTO pendingOrderUid = null;
    /**
     * Counts failed order fetches since the last observeOrders call. checkPendingOrder acts only
     * while the count is below 2.
     */
    public int retryCount;

    public LocationViewModel qrPickUpViewModel;

    public HomeViewModel homeViewModel;
    public HomeNavigationHost host;
    /**
     * hasCartItems mirrors the last cart count being above zero. hasPendingData is true while a
     * location failure waits to be shown after the promo closes.
     */
    public boolean hasCartItems,hasPendingData = false;

    public CartViewModel2 orderViewModel;

    /**
     * lastOrderInfo is the newest previous order that matches the current menu. reorderInfo is the
     * order shown in the reorder widget, and null hides that widget.
     */
    public OrderInfo lastOrderInfo,reorderInfo = null;
    public FailureResponse lastFailureResponse;
    /**
     * Address and force flag of a held-back country conflict. closePromo replays it through
     * showCountryConflict when the address is non-null.
     */
    private String pendingConflictAddress;
    private boolean pendingConflictForce;

    public List<CartItem2> cartItems;

    /**
     * Non-empty only when the fragment was created with reorder data. handleReorder acts on it
     * once and then clears it.
     */
    public String deepLinkSource = "";

    public boolean hasReorderData;


    /**
     * Callback for the country dialogs. With a chosen country it switches the country through the
     * view model. On success it stores currency, reloads everything through
     * onDeliveryCountryChanged, then stores the Arabic name and redraws the list. A null result
     * only shows a toast.
     */
    public final void onCountryConfirmed(ContrySpecificValidation spec) {
        if(spec != null && getView() != null) {

            showProgressDialog();

            // The observer is bound to the view lifecycle, so a result that arrives after the view
            // is destroyed is dropped.
            homeViewModel.switchCountry(spec.getCountry()).observe(getViewLifecycleOwner(), defCountry -> {

                hideProgressDialog();

                if (defCountry != null) {

                    // The currency is written before onDeliveryCountryChanged starts the menu
                    // reload.
                    AppComponent.getInstance().getPreferences().setCurrency(spec.getCurrency());

                    homeViewModel.changeCountryDoneClickedFirebaseEvent(homeViewModel.getDefaultCountry(), spec.getCountry(),"ChangeCountryDialogOnHome", "Confirm", false);

                    onDeliveryCountryChanged(spec.getCountry());

                    AppComponent.getInstance().getPreferences().setCountryNameAr(spec.getCountryAr());

                    homeAdapter.refreshRecycler(rvHome);

                } else {
                    showShortToast(getString(R.string.txt_something_went_wrong));
                }
            });
        }else{
            // No country chosen, or no view. If the no-internet layout is showing, clicking retry
            // starts the menu sync again.
            if(rlNoInternetError != null && rlNoInternetError.getVisibility() == View.VISIBLE) {
                btnRetry.performClick();
            }
        }
    }

    /**
     * Shows a server failure that carries a heading and a non-empty attribute list as a dialog.
     * Any other failure becomes a toast of its message. Only one failure dialog exists at a time:
     * the old one is dismissed and replaced. Nothing is shown while the activity is finishing or
     * the no-internet layout is visible.
     */
    public final void showAttributesDialog(FailureResponse failureResponse) {

        if (failureResponse.getHeading() == null || failureResponse.getAttributesList() == null || failureResponse.getAttributesList().size() == 0) {

            showShortToast(failureResponse.getMessage());

            return;
        }

        dismissFailureDialog();

        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (rlNoInternetError != null && rlNoInternetError.getVisibility() == View.VISIBLE)
            return;

        failureDialog = null;

        failureDialog = new Dialog(getActivity());

        // Attribute callback. REDIRECTION opens the attribute's action as a deep link. The other
        // type with the notify-me action updates the address type. Every other type is ignored.
        DialogUtils.showFailureDialog(failureDialog,failureResponse, getActivity(),(attr, extra, extra2) -> {

            if(attr.getType().equalsIgnoreCase("REDIRECTION")) {

                if(host != null) {
                    host.openDeepLink(attr.getAction());
                }

                return;
            }
            if(attr.getType().equalsIgnoreCase("CLEVER_TAP")) {

                if(attr.getAction().equalsIgnoreCase("clevertap-notify-me"))

                    homeViewModel.updateAddressType();

                return;
            }
        });
    }

    /**
     * Empty hook, run in onViewCreated before the list and observers are set up. Subclasses can
     * override it.
     */
    public void setupHooks() {}


    /**
     * Refreshes the cart in the full-menu container when that container holds the cart or checkout
     * screen. Any other fragment there is left alone.
     */
    public final void refreshFullMenuFragment() {

        if (getActivity() != null) {

            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);

            if (fragment instanceof CartFragment) {

                ((CartFragment) fragment).requestCartRefresh();

            } else if (fragment instanceof CheckOutFragment) {

                ((CheckOutFragment) fragment).refreshCart();
            }
        }
    }

    /*
     * Sets the visibility of the no internet error layout.
     */
    public void setNoInternetVisibility(int visibility) {

        // Has no null check, so it may only be called while the views are bound. Its caller,
        // handleMenuSync, runs from a view-lifecycle observer.
        rlNoInternetError.setVisibility(visibility);
    }

    /**
     * Deep-link target. onCreate reads it from arguments, handleLink sets it, and intent events
     * overwrite it. dispatchLinkAction consumes it.
     */
    public int linkType,categoryId,productId;

    /**
     * The keys "linkType", "category_id" and "product_id" match the ones onCreate reads back.
     */
    public static BaseFragment newInstanceForLink(int linkType, int categoryId, int productId) {

        HomeFragment fragment = new HomeFragment();

        Bundle args = new Bundle();
        args.putInt("linkType", linkType);
        args.putInt("category_id", categoryId);
        args.putInt("product_id",productId);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The bundle is used unchanged. onCreate reads the same link keys, and link type 13 also reads
     * a "deepLinkData" parcelable from it.
     */
    public static BaseFragment newInstanceWithArgs(Bundle args) {

        HomeFragment fragment = new HomeFragment();

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Stores the reorder payload and sets "data" to true. onCreate copies them into deepLinkSource
     * and hasReorderData, and handleReorder later acts on them.
     */
    public static BaseFragment newInstanceForData(String data) {

        HomeFragment fragment = new HomeFragment();

        Bundle args = new Bundle();
        args.putString(AppConstants.reorderData, data);
        args.putBoolean("data", true);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Turns the numeric linkType into one host navigation or dialog. For example, linkType 3 with
     * categoryId 12 and productId 40 calls openProductWithCategory(12, 40). Codes with no case,
     * such as 0, 10 or 17, do nothing. onViewCreated passes false, so the host is not told the
     * link was handled. handleLink and intent events pass true.
     */
    public void dispatchLinkAction(boolean isLocationFound) {

        switch (linkType) {

            case 1:

                host.openDeepLinkScreen();
                break;
            case 2:

                host.openCategoryById(categoryId);
                break;
            case 3:

                host.openProductWithCategory(categoryId,productId);
                break;
            case 4:

                host.openCartScreen();
                break;
            case 5:

                // Asynchronous: the product opens later, if at all, when observeDataItems gets its
                // event.
                observeDataItems();
                break;
            case 6:

                host.openDeepLinkPage();
                break;
            case 7:

                host.openDeepLinkSection();
                break;
            case 8:

                host.openDelivery(true,0.0f,0);
                break;
            case 9:

                // The side menu is collapsed first so the dialog is not opened behind it.
                if(host != null)
                    host.collapseSideMenu();

                DialogUtils.showAutoApplyDialog(getActivity());

                break;
            case 11:

                reorderCartAction();
                break;
            case 12:

                host.openSubMenu(categoryId, productId);
                break;
            case 13:

                // Needs the "deepLinkData" parcelable in the arguments. It goes down the QR path,
                // which processDeepLink only follows when QR stores are enabled.
                if (getArguments() != null && getArguments().containsKey("deepLinkData")) {

                    deepLinkPickupData = getArguments().getParcelable("deepLinkData");

                    processDeepLink(true, false);
                }
                break;
            case 14:

                // deepLinkPickupData was already built from the intent extras before dispatch.
                // This link type is also excluded from onLinkHandled below.
                processDeepLink(false,true);
                break;
            case 15:

                // Same as tapping the scan-QR area: the selected tab is opened again as a switch.
                selectDeliveryTab(tbDeliveryType.getSelectedTabPosition(), true);
                break;
            case 16:

                // Adds another observer each time this case runs. Events already handled are
                // skipped, so one pending order opens its detail once.
                orderViewModel.getPendingOrderUidData().observe(getViewLifecycleOwner(), event -> {

                    if (event != null && !event.isAlreadyHandled()) {

                        PendingOrderUIDTO orderUIDTO = event.getData();

                        if (orderUIDTO != null)
                            host.openOrderDetail(orderUIDTO.getOrderId(), false,false);
                    }
                });
                break;
            case 18:

                if(host != null) {
                    host.collapseSideMenu();
                }

                DialogUtils.showConfirmDialog(getActivity(), new DialogUtils.DialogCallback() {
                    @Override
                    public void onNegativeBtnClick() {
                        host.confirmAction();

                    }

                    @Override
                    public void onPositiveBtnClick() {
                        host.confirmAction();
                    }
                });
                break;
        }

        // Link type 14 is left out because its store fetch finishes later, asynchronously.
        if(linkType != 14 &&  isLocationFound) {

            if(host != null) {

                host.onLinkHandled();
            }
        }
        // Runs for every link type, including ones with no case.
        AppPreferences.getInstance().setAppFirstTimeLaunch(false);
    }

    /**
     * Entry point for links that arrive while the fragment is live. It overwrites all three fields
     * before dispatching with location treated as found.
     */
    public void handleLink(int linkType, int categoryId, int productId) {

        this.linkType = linkType;

        this.categoryId = categoryId;

        this.productId = productId;

        dispatchLinkAction(true);
    }

    /*
     * Observes and updates the state of the promo banner.
     */
    public void observePromoBanner() {

        // Each medium event is shown at most once. When a banner is shown, the update check waits
        // until closePromo. When there is no new event, the update check runs now.
        homeViewModel.getMediumEvents().observe(getViewLifecycleOwner(), event->{

            if (event != null && !event.isAlreadyHandled()) {

                promoMedium = event.getData();

                // The banner appears only when the view model reports isBannerExpired() as true.
                if(promoMedium != null && homeViewModel.isBannerExpired()) {

                    clPromo.setVisibility(View.VISIBLE);

                    ImageRequest<Drawable> request;

                    // The media URL is relative; the configured image base URL is prepended.
                    request = GlideImageLoader.with(ivPromoBanner)

                            .load(AppPreferences.getInstance().getImageBaseUrl() + promoMedium.getMediaUrl());

                    request.addListener(new PromoImageListener(this));

                    request.into(ivPromoBanner);

                    // hasPendingData is cleared before closePromo so a held-back failure is not
                    // shown on top of the screen the banner opens.
                    ivPromoBanner.setOnClickListener(v -> {

                        hasPendingData = false;

                        closePromo();

                        homeViewModel.onProductBannerClick(promoMedium);
                    });

                }
            }else{

                checkAppUpdate();
            }
        });
    }
    @OnClick
    public void onViewClicked(){}

    @Override
    public void onLocationSuggestions(List<CtaAction> suggestions) {
    }

    /*
     * Updates the data when delivery country is changed
     */
    public void onDeliveryCountryChanged(String isoCode) {

        resetDeliveryState();

        AppComponent.getInstance().getPreferences().setCountry(isoCode);

        host.resetMenuState();

        host.clearState();

        loadMenu();

        refreshSideMenu();

        tbDeliveryType.removeAllTabs();

        setupDeliveryTabs();

        // Despite its name, hideRetryButton hides the scan-QR layout.
        hideRetryButton();

        homeViewModel.changeCountry();

        homeViewModel.syncMenu(hasCartItems);

        refreshAll();

    }

    /**
     * Each call adds an observer to the cart event. Data "1" shows the update dialog while the
     * activity is alive and logs "Skip". Any other value logs "Normal".
     */
    public void checkAppUpdate() {

        homeViewModel.getCartEvent().observe(getViewLifecycleOwner(), event->{

            if(event != null && !event.isAlreadyHandled()) {

                String menuSync = event.getData();

                if(menuSync.equalsIgnoreCase("1") && getActivity() != null && !getActivity().isFinishing()) {

                    AppLogger.log("HomeFragment","checkForAppUpdate: Connected");

                    DialogUtils.showUpdateDialog(getActivity(),2);
                }

                homeViewModel.logEvent(menuSync.equalsIgnoreCase("1") ? "Skip" : "Normal");

            }
        });
    }

    /**
     * Waits for the saved addresses. Without location permission it calls fetchLocationAndUpdate
     * with a null location, which only shows the prompt and observes orders. With permission it
     * asks for a fix, and PendingLocationResult receives the fix together with the address list.
     */
    public void checkLocationPermission() {

        homeViewModel.getAddresses().observe(getViewLifecycleOwner(), addressList -> {

            hideProgressDialog();

            if(!PermissionHelper.hasPermission(getActivity(), PermissionConstant.PermissionType.LOCATION)){

                fetchLocationAndUpdate(addressList!=null ? addressList.size() : 0,null);
            }else{

                LocationClientProvider.Companion.getInstance(getActivity()).fetchLocation(new PendingLocationResult(this,addressList));
            }
        });
    }

    /**
     * Both adapters are null-checked because this can run before onViewCreated creates
     * homeAdapter.
     */
    public void releaseAdapters() {

        if(imageSliderAdapter != null)
            imageSliderAdapter.clearAll();
        if(homeAdapter != null)
            homeAdapter.clearCache();
    }

    /**
     * Refreshes the side menu on any non-null profile. Each call registers one more observer.
     */
    public void observeProfileUpdates() {

        homeViewModel.getProfile().observe(getViewLifecycleOwner(), locRes -> {

            if(locRes != null) {

                refreshSideMenu();
            }
        });
    }

    /**
     * Debounces tab handling: a selection within 1000 ms of the last handled one is ignored. The
     * clock starts at construction. A tap at 5000 ms is handled and sets the time to 5000, and a
     * tap at 5600 ms (600 ≤ 1000) is dropped.
     */
    public long lastTabTime = System.currentTimeMillis();
    /**
     * Set just before a programmatic selectTab. onTabSelected then restyles the tab but skips
     * navigation and clears the flag.
     */
    public boolean isSwitchingTab = false;


    /**
     * Asks the view model whether a menu is served at these coordinates. On success with DELIVERY
     * as the default and no address text, the header text is filled by reverse geocoding. For
     * pickup defaults with no saved address, an offered store is registered. On failure the menu
     * is reloaded and the response code picks the dialog: 409 conflict, 411 forced conflict, 457
     * attribute dialog, 400 address or generic failure. Other codes only reload.
     */
    public void checkStoreForLocation(double lat, double lng, String address, int id, final int areaId, boolean confirmationRequired) {

        homeViewModel.checkMenuAvailability(lat, lng, id, areaId, confirmationRequired).observe(getViewLifecycleOwner(), fetchRes -> {

            if (fetchRes.isSuccessful()) {

                if (fetchRes != null && fetchRes.getData() != null) {

                    final String addressType = homeViewModel.getDefaultAddressType();

                    if (addressType.equalsIgnoreCase("DELIVERY")) {

                        if (StringUtils.isEmpty(address))
                            resolveCountry(lat, lng, null, false);

                    } else if(homeViewModel.getSavedAddress() == null && fetchRes.getData().getStore() != null && (fetchRes.getData().getStore().getServices() == null || isServiceAvailable(addressType, fetchRes.getData().getStore().getServices()))){

                        // The store takes the default type as both sub-type and type. STORE and
                        // CARHOP are then saved with the type "PICKUP", while DINEIN and DRIVETHRU
                        // keep their own type.
                        fetchRes.getData().getStore().setAddressSubType(addressType);

                        fetchRes.getData().getStore().setAddressType(addressType);

                        if(addressType.equalsIgnoreCase("STORE") || addressType.equalsIgnoreCase("CARHOP")) {

                            fetchRes.getData().getStore().setAddressType("PICKUP");
                        }

                        homeViewModel.savePickupStore(fetchRes.getData().getStore());

                        // StoreResultObserver receives this fragment and the availability result
                        // to finish the registration.
                        homeViewModel.registerStoreAddress(false, fetchRes.getData().getStore()).observe(getViewLifecycleOwner(), new StoreResultObserver(this,fetchRes));
                    }
                }

                if(fetchRes.getData() != null && fetchRes.getData().getStore() != null && !fetchRes.getData().getStore().isOnline()) {

                    AppLogger.debug("HomeFragment", "checkForNewMenu: started fetching menu for " + fetchRes.getData().getMenuId());
                }

            } else {

                // The menu is reloaded and synced before any failure dialog, so the screen still
                // gets a menu for the current state.
                loadMenu();

                homeViewModel.syncMenu(false);

                if (fetchRes.getFailureResponse().getCode() == 409) {

                    showConfirmFailure(lat, lng, address, false, fetchRes.getFailureResponse().getMessage());

                } else if (fetchRes.getFailureResponse().getCode() == 411) {

                    showConfirmFailure(lat, lng, address, true, fetchRes.getFailureResponse().getMessage());

                } else if (fetchRes.getFailureResponse().getCode() == 457) {

                    showAttributesDialog(fetchRes.getFailureResponse());

                } else if (fetchRes.getFailureResponse().getCode() == 400) {
                    // A 400 becomes an address-specific dialog only when it has attributes and a
                    // heading. Otherwise it goes to the generic failure handler.
                    if (fetchRes.getFailureResponse().getAttributesList() != null && fetchRes.getFailureResponse().getAttributesList().size() != 0 && fetchRes.getFailureResponse().getHeading() != null) {
                        showAddressFailure(lat, lng, address, fetchRes.getFailureResponse());
                    } else {
                        handleFailure(fetchRes.getFailureResponse());
                    }
                }
            }
        });
    }

    public final void setupTabListener() {

        // A new listener instance is built on every setupDeliveryTabs call. The previous one is
        // the one handed to removeOnTabSelectedListener at the start of setupDeliveryTabs.
        tabSelectionListener = null;

        tabSelectionListener = new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Selection styling and navigation need a custom view and a non-empty sub-type
                // list, and they apply only to enabled sub-types.
                View customView = tab.getCustomView();

                if (customView != null && addressSubTypes != null && addressSubTypes.size() > 0) {

                    if(addressSubTypes.get(tab.getPosition()).isEnable()) {

                        TextView title = customView.findViewById(R.id.tv_tab_text);

                        AppCompatImageView icon = customView.findViewById(R.id.iv_tab_image);

                        icon.setBackground(DrawableUtils.getDrawable(tbDeliveryType.getContext(), R.drawable.tab_selected_stroke));

                        title.setTextColor(ResourceProvider.Companion.getInstance(App.getInstance()).getColor(R.color.black));

                        title.setCompoundDrawablePadding(0);

                        // The alternate image, when set, replaces the normal icon while the tab is
                        // selected.
                        if(!StringUtils.isEmpty(addressSubTypes.get(tab.getPosition()).getImageAlt())) {

                            loadImage(icon, addressSubTypes.get(tab.getPosition()).getImageAlt());
                        }

                        if(!isSwitchingTab) {

                            if(System.currentTimeMillis() - lastTabTime > 1000) {

                                selectDeliveryTab(tab.getPosition(),false);

                                lastTabTime = System.currentTimeMillis();
                            }
                        }else{

                            isSwitchingTab = false;
                        }
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                // Reselecting a tab opens its flow again under the same 1000 ms debounce.
                // isSwitchingTab is not checked here.
                if(System.currentTimeMillis() - lastTabTime > 1000) {

                    selectDeliveryTab(tab.getPosition(),false);

                    lastTabTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the unselected background, text colour and normal image. This undoes
                // what onTabSelected and the default-tab setup applied.
                View customView = tab.getCustomView();

                if(customView != null) {
                    TextView title = customView.findViewById(R.id.tv_tab_text);

                    AppCompatImageView icon = customView.findViewById(R.id.iv_tab_image);

                    icon.setBackground(DrawableUtils.getDrawable(tbDeliveryType.getContext(), R.drawable.shape_tab_icon_rounded));

                    title.setTextColor(ResourceProvider.Companion.getInstance(App.getInstance()).getColor(R.color.colorTabTextUnselected));

                    title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                    if(!StringUtils.isEmpty(addressSubTypes.get(tab.getPosition()).getImage())) {

                        loadImage(icon, addressSubTypes.get(tab.getPosition()).getImage());
                    }
                }
            }
        };

        tbDeliveryType.addOnTabSelectedListener(tabSelectionListener);
    }

    /**
     * Processes the deep link data to initiate appropriate dialogs and flows.
     *
     * @param data The deep link data to process.
     */
    public final void showDeepLinkDialogs(DeepLinkPickupData data){

        // If an auto-apply dialog is already showing, the method returns at once. Extra details
        // are then not stored and the cart is not refreshed either.
        if(data != null && !StringUtils.isEmpty(data.getAutoApplyCoupon())) {

            if(autoApplyDialog != null && autoApplyDialog.isShowing())
                return;

            autoApplyDialog = null;

            autoApplyDialog = DialogUtils.showAutoApplyDialog(getActivity());
        }

        if(data != null && !StringUtils.isEmpty(data.getExtraDetails())) {

            // Extra details are stored in preferences for later screens. refreshFullMenuFragment
            // then runs so an open cart or checkout picks up the new state.
            AppPreferences.getInstance().setDeepLinkExtraDetails(data.getExtraDetails());
        }

        refreshFullMenuFragment();
    }
    /*
     * Updates the home screen for the given device location.
     */
    public void fetchLocationAndUpdate(int addressesSize, Location location) {

        observeOrders();

        showLocationPrompt();

        if(PermissionHelper.hasPermission(getActivity(),PermissionConstant.PermissionType.LOCATION) && location != null) {

            boolean isInsidePolygon = GeoPolygonUtils.containsLocation(location.getLatitude(), location.getLongitude(), ErrorLogger.getCountryPolygon(ErrorLogger.findCountryByCode(AppComponent.getInstance().getPreferences().getCountry().toUpperCase())), true);

            if (AppPreferences.getInstance().isMultiCountryEnabled() && !isInsidePolygon) {

                homeViewModel.onLocationChanged(location);

            } else {

                if (addressesSize > 0) {

                    displayLocation(location);

                    homeViewModel.applyAddress(true, false);

                    homeViewModel.getAddressFromAllAddresses(location).observe(this, adr -> applyAddress(adr, true));
                }
            }
        }
    }

    public final void selectTabByType(String type) {

        // Types match case-insensitively. indexOf gives the position of the first equal entry,
        // which is also its tab position because the list and tabs are aligned. No match selects
        // nothing.
        for (AddressSubType subType : addressSubTypes) {

            if (type.equalsIgnoreCase(subType.getType())) {

                TabLayout.Tab tab = tbDeliveryType.getTabAt(addressSubTypes.indexOf(subType));

                if (tab != null && !tab.isSelected()) {

                    // Set before selectTab so the listener restyles the tab without starting
                    // navigation.
                    isSwitchingTab = true;

                    tbDeliveryType.selectTab(tab, true);
                }
            }
        }
    }

    /**
     * Shows a provisional header text for the coordinates at once. resolveCountry, with the
     * country check off, may replace it with the geocoded address when the country matches.
     */
    public final void displayLocation(Location location) {

        tvAdress.setText(ErrorLogger.getAddressText(location.getLatitude(), location.getLongitude()));

        btnChangeLocation.setText(getString(R.string.change));

        tvDeliverTo.setText(getString(R.string.deliver_to).toUpperCase());

        tvTag.setText(null);

        resolveCountry(location.getLatitude(), location.getLongitude(), null, false);
    }

    @Override
    public void onMediumTapped(Medium medium, HomeJsonData jsonData) {

        homeViewModel.onMediumTapped(medium, jsonData);
    }

    /**
     * Clears the pending-order and reorder widgets. Each call resubmits the adapter twice.
     */
    public void resetDeliveryState() {

        refreshPendingOrder(null);

        refreshCartView(null);
    }


    /*
     * Applies the given Addresses data to the UI
     */
    public final void applyAddress(Address adr, boolean fetchStore) {

        if (getView() == null) {
            return;
        }

        if (adr != null && adr.getAddressLabel() != null) {

            // translateAddressLabel maps the stored label to a localized one, and anything unknown
            // becomes "other".
            tvTag.setText(translateAddressLabel(adr.getAddressLabel()).toUpperCase());

            tvDeliverTo.setText(getString(R.string.deliver_to).toUpperCase());

            tvAdress.setText(String.format(ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.address_format),adr.getBuildingName(), adr.getFlatNumber(), adr.getAreaName()));

            if (fetchStore) {

                checkStoreForLocation(adr.getLatitude(), adr.getLongitude(), String.format(ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.address_format),adr.getBuildingName(), adr.getFlatNumber(), adr.getAreaName()), 0, 0, false);
            }

            refreshHomeData();


            btnChangeLocation.setText(getString(R.string.change));

            // indexOfAddressType returns 0 when DELIVERY is absent, so the first tab is selected
            // in that case.
            TabLayout.Tab tab = tbDeliveryType.getTabAt(indexOfAddressType("DELIVERY"));

            if (tab != null && !tab.isSelected()) {

                isSwitchingTab = true;

                tbDeliveryType.selectTab(tab, true);
            }


        } else {

            showLocationPrompt();

        }
    }

    /*
     * Closes the promotional banner.
     */
    public void closePromo() {

        clPromo.setVisibility(View.GONE);

        // A failure held back while the promo covered the screen is shown now. A country conflict
        // uses its own address, and any other failure uses the header address text.
        if(hasPendingData && pendingConflictAddress != null)
            showCountryConflict(pendingConflictAddress, pendingConflictForce);
        else if(hasPendingData)
            showFailureMessage(tvAdress.getText().toString(),lastFailureResponse);

        // Runs after every close. While the banner was showing, observePromoBanner had postponed
        // the update check.
        checkAppUpdate();
    }
    /*
     * Applies location data obtained from a geocode to update an address.
     */
    public final void applyGeocodedLocation(com.sydevan.me.data.model.geocoder.Location location) {

        if (location != null && ErrorLogger.getCountryPolygon(ErrorLogger.findCountryByCode(AppComponent.getInstance().getPreferences().getCountry().toUpperCase())) != null) {

            boolean isInsidePolygon = GeoPolygonUtils.containsLocation(location.getLat(), location.getLng(), ErrorLogger.getCountryPolygon(ErrorLogger.findCountryByCode(AppComponent.getInstance().getPreferences().getCountry().toUpperCase())), true);

            if (AppPreferences.getInstance().isMultiCountryEnabled() && !isInsidePolygon) {

                if (AppPreferences.getInstance().isMultiCountryEnabled() && ErrorLogger.findCountryByLatLng(new LatLng(location.getLat(), location.getLng())) == null) {

                    showLocationPrompt();

                } else {

                    resolveCountry(location.getLat(), location.getLng(), ErrorLogger.findCountryByLatLng(new LatLng(location.getLat(), location.getLng())), true);
                }

            } else {

                btnChangeLocation.setText(getString(R.string.change));

                tvDeliverTo.setText(getString(R.string.deliver_to).toUpperCase());

                tvTag.setText(null);

                checkStoreForLocation(location.getLat(), location.getLng(), "", 0, 0, false);
            }
        }
    }

    /**
     * Handles the event when the current location is received.
     *
     * @param location The Location object representing the received location.
     */
    @Override
    public void onLocationReceived(Location location) {

        if(getView() == null || getActivity() == null)
            return;

        boolean hasCountryPolygon = ErrorLogger.getCountryPolygon(ErrorLogger.findCountryByCode(AppComponent.getInstance().getPreferences().getCountry().toUpperCase())) != null;

        if (AppPreferences.getInstance().isMultiCountryEnabled() && !hasCountryPolygon) {

            if (AppPreferences.getInstance().isMultiCountryEnabled() && ErrorLogger.findCountryByLatLng(new LatLng(location.getLatitude(), location.getLongitude())) == null) {

                showLocationPrompt();

            } else {

                homeViewModel.changeCountryDoneClickedFirebaseEvent(homeViewModel.getDefaultCountry(), ErrorLogger.findCountryByLatLng(new LatLng(location.getLatitude(), location.getLongitude())).getCountry(),"ChangeCountryDialogOnHome", "LocationAutoDetected", false);

                resolveCountry(location.getLatitude(), location.getLongitude(), ErrorLogger.findCountryByLatLng(new LatLng(location.getLatitude(), location.getLongitude())), true);
            }

        }else{

            homeViewModel.fetchNearbyStores(location.getLatitude(), location.getLongitude()).observe(getViewLifecycleOwner(), cl -> {

                // An empty geocoded address ends the callback with no change.
                if(!StringUtils.isEmpty(cl.getAddress())) {

                    if (cl != null && cl.getCountryCode().equalsIgnoreCase(AppPreferences.getInstance().getCountry())) {

                        SavedAddress savedAddress = homeViewModel.getSavedAddress();

                        // A saved choice that has not expired for the current delivery type is
                        // kept as it is.
                        if (savedAddress == null || ActivityUtils.hasExpired(savedAddress.getTime(), homeViewModel.getDeliveryTypeCode())) {

                            if (homeViewModel.checkLocation()) {

                                homeViewModel.getAddressFromAllAddresses(location).observe(this, address -> {
                                    if (address != null) {

                                        applyAddress(address, true);
                                    } else {

                                        // No saved address is near the fix, so the store check
                                        // runs with confirmation required.
                                        checkStoreForLocation(location.getLatitude(), location.getLongitude(), "", 0, 0, true);
                                    }
                                });
                            } else {

                                checkStoreForLocation(location.getLatitude(), location.getLongitude(), "", 0, 0, true);

                            }
                        }

                    } else if (ErrorLogger.findCountryByCode(cl.getCountryCode()) != null) {

                        // The country-change offer is throttled by a stored timestamp and count.
                        // It appears only after hasExpired reports the window is over.
                        if (ActivityUtils.hasExpired(homeViewModel.getTimestamp(), homeViewModel.getCount())) {

                            homeViewModel.changeCountryDoneClickedFirebaseEvent(homeViewModel.getDefaultCountry(), ErrorLogger.findCountryByCode(cl.getCountryCode()).getCountry(),"ChangeCountryDialogOnHome", "LocationAutoDetected", false);

                            showCountryChange(ErrorLogger.findCountryByCode(cl.getCountryCode()), cl);
                        }
                    }
                }
            });
        }
    }


    /**
     * Performs a reorder action for the given order information and order type.
     *
     * @param lastOrderInfo The order information for the reorder.
     * @param type          The order type.
     */
    public final void reorderOrder(OrderInfo lastOrderInfo, int type) {

        showProgressDialog();

        homeViewModel.createCart(lastOrderInfo).observe(getViewLifecycleOwner(), statusCode -> {

            hideProgressDialog();

            if (statusCode != null) {

                if (statusCode == 1 || type == 3) {

                    host.openReorderCart(type);

                } else if (statusCode == 2) {

                    host.openReorder(type, reorderTotalAmount, lastOrderInfo.getFoodInstr() == null ? "" : lastOrderInfo.getFoodInstr());
                }

            }
        });
    }

    /*
     * Displays location prompt on the UI
     */
    public void showLocationPrompt() {
        tvTag.setText(null);
        btnChangeLocation.setText(ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.select));
        tvDeliverTo.setText(ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.select_location).toUpperCase());
        tvAdress.setText(ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.get_accurate_pricing_and_menu_listing));

        refreshHomeData();
    }

    /**
     * Opens the order tracking screen for a specific order.
     *
     * @param orderId The ID of the order to track.
     */
    public final void showOrderTracking(String orderId) {

        // Tracking opens only with the quick-reorder flag at 1 and a non-null id. Otherwise the
        // shortcuts are refreshed, and only on API level 25 or higher.
        if(AppPreferences.getInstance().getQuickReorderEnabled() == 1 && orderId != null) {

            host.openTrackOrder(orderId);
        }else{

            if (Build.VERSION.SDK_INT >= 25) {

                ErrorLogger.refreshShortcuts(getActivity());
            }
        }
    }

    /*
     * Updates the home widgets with the provided menu item data.
     */
    public final void updateHomeWidgets(HomeMenuData item) {

        if(item == null)
            return;

        if (item.getWidgets() == null) return;

        List<HomeWidgets> supportedWidgets = new ArrayList<>();

        for (int i = 0; i < item.getWidgets().size(); i++) {

            if (item.getWidgets().get(i).getJsonData().getWidgetType().equalsIgnoreCase("EXPLORE_MENU") ||
                    item.getWidgets().get(i).getJsonData().getWidgetType().equalsIgnoreCase("BEST_SELLERS") ||
                    item.getWidgets().get(i).getJsonData().getWidgetType().equalsIgnoreCase("BANNER_MEDIUM") ||
                    item.getWidgets().get(i).getJsonData().getWidgetType().equalsIgnoreCase("WHATS_NEW") ||
                    item.getWidgets().get(i).getJsonData().getWidgetType().equalsIgnoreCase("BANNER_SMALL") ||
                    item.getWidgets().get(i).getJsonData().getWidgetType().equalsIgnoreCase("HOME_TRACKORDER_BASIC")
                    || item.getWidgets().get(i).getJsonData().getWidgetType().equalsIgnoreCase("BANNER_LARGE_305x158")
                    || item.getWidgets().get(i).getJsonData().getWidgetType().equalsIgnoreCase("BANNER_VIDEO")
                    || item.getWidgets().get(i).getJsonData().getWidgetType().equalsIgnoreCase("CONTACTLESS_DELIVERY")
                    || item.getWidgets().get(i).getJsonData().getWidgetType().equalsIgnoreCase("REORDER_BASIC")
                    || item.getWidgets().get(i).getJsonData().getWidgetType().equalsIgnoreCase("WHATS_NEW_WITHOUT_PRICE")
                    || item.getWidgets().get(i).getJsonData().getWidgetType().equalsIgnoreCase("BEST_SELLERS_WITHOUT_PRICE")
            ) {

                supportedWidgets.add(item.getWidgets().get(i));
            }
        }

        item.setWidgets(supportedWidgets);

        // The index is taken after filtering, so it points into the filtered list removed from
        // below.
        int removeBannerIndex = extractBannerIndex(item.getWidgets());

        if (bannerWidget != null) onMediaLoaded(bannerWidget.getJsonData().getMedia());

        List<HomeWidgets> updatedWidgets = item.getWidgets();

        if (updatedWidgets != null) {

            if (removeBannerIndex >= 0) updatedWidgets.remove(removeBannerIndex);

            homeWidgets = updatedWidgets;

            // The adapter receives a copy, so later changes to homeWidgets do not reach it until
            // the next submitItems.
            homeAdapter.submitItems(new ArrayList<>(homeWidgets),menuItems,promoItems, pendingOrderUid,reorderInfo);

        }

        // Results come back through the observers that call onMenuItems and onPromoItemsLoaded.
        homeViewModel.loadBestSellers(homeWidgets);

        homeViewModel.loadWhatsNew(homeWidgets);
    }

    @Override
    public void onCtaTapped(CtaAction cta, HomeJsonData data) {

        homeViewModel.onActionTapped(cta,data);
    }

    /**
     * Dismisses the failure dialog if it is currently visible.
     */
    public final void dismissFailureDialog() {

        if(this.failureDialog != null && this.failureDialog.isShowing())
           this.failureDialog.dismiss();
    }
    /*
     * Updates the cart count displayed on the UI.
     */
    public void updateCartCount(int count) {

        if(count > 0) {

            hasCartItems = true;

            fbCart.setVisibility(View.VISIBLE);

            tvCartCount.setVisibility(View.VISIBLE);

            tvCartCount.setText(String.valueOf(count));

        } else {

            hasCartItems = false;

            fbCart.setVisibility(View.GONE);

            tvCartCount.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses any currently displayed dialogs or popups.
     */
    public final void dismissDialogs() {

        if (qrPopupDialog != null && qrPopupDialog.isShowing()) {
            qrPopupDialog.dismiss();
            qrPopupDialog = null;
        }

        if(menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
            menuDialog = null;
        }

        // The auto-apply dialog is dismissed and dropped, which lets the next showDeepLinkDialogs
        // create a new one.
        if(autoApplyDialog != null) {

            autoApplyDialog.dismiss();
            autoApplyDialog = null;
        }
    }
    /*
     * Applies the theme of the given medium.
     */
    public void applyBackgroundTheme(Medium medium) {

        if(getActivity() != null && getActivity() instanceof BaseActivity &&  medium != null && medium.getBgColorCode() != null && !medium.getBgColorCode().isEmpty()) {

            ((BaseActivity) getActivity()).setStatusBarColor(Color.parseColor(medium.getBgColorCode()),(medium.getTheme().equalsIgnoreCase("dark")));

            collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.white,null));
        }
    }

    /**
     * A NO_INTERNET_ERROR result, compared case-insensitively, closes any failure dialog and shows
     * the offline layout. Any other result, including a null error, hides it.
     */
    public final void handleMenuSync(HomeMenuSyncProgressModel menuSync) {

        if("NO_INTERNET_ERROR".equalsIgnoreCase(menuSync.getError())) {

            dismissFailureDialog();

            setNoInternetVisibility(View.VISIBLE);

        } else {

            setNoInternetVisibility(View.GONE);
        }
    }


    /*
     * Sets up delivery tabs based on available delivery and address sub-types.
     */
    public final void setupDeliveryTabs(){

        if (tabSelectionListener != null)
        {
            tbDeliveryType.removeOnTabSelectedListener(tabSelectionListener);
        }

        tbDeliveryType.removeAllTabs();

        List<AddressTypeConfig> config = homeViewModel.getAddressTypes();

        // Sub-types from every config entry are merged, then sorted by their natural order.
        addressSubTypes = new ArrayList<>();

        if (config != null && config.size() > 0) {

            for (int i = 0; i < config.size(); i++) {

                if (config.get(i).getSubType() != null && config.get(i).getSubType().size() > 0) {

                    addressSubTypes.addAll(config.get(i).getSubType());

                }
            }

            if (addressSubTypes.size() > 0) {

                Collections.sort(addressSubTypes);

                List<AddressSubType> nonVisibleItems = new ArrayList<>();

                for (int i = 0; i < addressSubTypes.size(); i++) {

                    if(addressSubTypes.get(i).isVisibleOnHome()) {

                        TabLayout.Tab tab = tbDeliveryType.newTab();

                        tab.setCustomView(R.layout.layout_custom_view);

                        View customView = tab.getCustomView();

                        if (customView != null) {

                            TextView title = customView.findViewById(R.id.tv_tab_text);

                            AppCompatImageView icon = customView.findViewById(R.id.iv_tab_image);

                            title.setText(addressSubTypes.get(i).getLocalizedName());

                            loadImage(icon, addressSubTypes.get(i).getImage());

                            // Each tab is appended at the end, so its position equals the number
                            // of visible sub-types before it.
                            tbDeliveryType.addTab(tab, tbDeliveryType.getTabCount());

                            // A disabled tab stays visible at half opacity, and touchBlocker
                            // consumes its touches so it can never be selected.
                            if(!addressSubTypes.get(i).isEnable()) {

                                tab.getCustomView().setAlpha(.5f);

                                tab.getCustomView().setOnTouchListener(touchBlocker);
                            }

                            //Select tab
                            if (addressSubTypes.get(i).isDefault()) {

                                icon.setBackground(DrawableUtils.getDrawable(tbDeliveryType.getContext(), R.drawable.tab_selected_stroke));

                                title.setTextColor(ResourceProvider.Companion.getInstance(App.getInstance()).getColor(R.color.black));

                                title.setCompoundDrawablePadding(0);

                                tbDeliveryType.selectTab(tab);

                                if(!StringUtils.isEmpty(addressSubTypes.get(i).getImageAlt())) {

                                    loadImage(icon, addressSubTypes.get(i).getImageAlt());
                                }
                            }
                        }
                    }else{

                        nonVisibleItems.add(addressSubTypes.get(i));
                    }
                }

                // Non-visible sub-types are removed only after the loop. Removing them inside the
                // index loop would skip the element after each removal. Afterwards every remaining
                // entry has a tab in the same order, so addressSubTypes.get(tab.getPosition()) in the tab
                // listener depends on this list and the tab strip staying index-aligned.
                addressSubTypes.removeAll(nonVisibleItems);

                // Two to four tabs fill the strip in fixed mode. One tab, or five and more, scroll
                // and are centered. For example, 3 tabs give fixed mode and 5 give scrollable.
                if (tbDeliveryType.getTabCount() <= 4 && tbDeliveryType.getTabCount() != 1)
                {
                    tbDeliveryType.setTabMode(TabLayout.MODE_FIXED);
                    tbDeliveryType.setTabGravity(TabLayout.GRAVITY_FILL);
                }
                else
                {
                    tbDeliveryType.setTabMode(TabLayout.MODE_SCROLLABLE);
                    tbDeliveryType.setTabGravity(TabLayout.GRAVITY_CENTER);
                }
            }
        }

        setupTabListener();
    }

    /*
     * Blocks touches on disabled tabs and shows a not-available message.
     */
    public final View.OnTouchListener touchBlocker = (v, event) -> {
        if (event.getAction() == MotionEvent.ACTION_UP) {

            showShortToast(ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.txt_this_feature_is_not_available));
        }

        return true;
    };

    /*
     * Refreshes the home data in the homeViewModel.
     */
    public void refreshHomeData() {

        AppComponent.getInstance().getCartManager().refreshCart();

        homeViewModel.loadBestSellers(homeWidgets);

        homeViewModel.loadWhatsNew(homeWidgets);
    }

    /*
     * Reloads the home data and UI components.
     */
    public void reloadHome() {

        homeViewModel.checkEtag();

        homeViewModel.refreshMenuLive();

        refreshSideMenu();
    }

    /**
     * Set by storeReorderTotal and read by reorderOrder, which passes it to host.openReorder.
     */
    public float reorderTotalAmount;

    /**
     * Stores the reorder total amount from the provided OrderInfo object.
     *
     * @param orderInfo The OrderInfo object containing the reorder total amount.
     */
    public final void storeReorderTotal(OrderInfo orderInfo) {

        reorderTotalAmount = orderInfo.getReorderTotalAmount();
    }
    /*
     * Shows an address-specific failure message and handles associated UI elements.
     */
    public final void showAddressFailure(double latitude, double longitude, String address, FailureResponse failureResponse){

        hasPendingData = true;

        lastFailureResponse = failureResponse;

        pendingConflictAddress = null;

        if(StringUtils.isEmpty(address)){

            homeViewModel.fetchNearbyStores(latitude, longitude).observe(getViewLifecycleOwner(),cl -> showFailureMessage(cl.getAddress(), failureResponse));

        } else {

            showFailureMessage(address, failureResponse);

        }
    }

    /**
     * Records a pending country conflict. lastFailureResponse is cleared so closePromo does not
     * show an older failure. With an empty address, the geocoded address is stored and shown
     * whatever hasReorderData is. A given address is stored and shown only when hasReorderData is
     * true. Otherwise nothing is stored, and closePromo finds no failure to show.
     */
    public final void showConfirmFailure(double latitude, double longitude, String address, boolean force, String message){

        hasPendingData = true;

        lastFailureResponse = null;

        pendingConflictForce = force;

        pendingConflictAddress = hasReorderData ? address : null;

        if(StringUtils.isEmpty(address)){

            homeViewModel.fetchNearbyStores(latitude, longitude).observe(getViewLifecycleOwner(),cl -> {
                pendingConflictAddress = cl.getAddress();
                showCountryConflict(cl.getAddress(), force);
            });

        }else{

            if(hasReorderData)
                showCountryConflict(address, force);
        }
    }

    @Override
    public void onPromoItems(List<CartItemModel> promoItems, HomeJsonData jsonData) {

        homeViewModel.saveProducts(promoItems,jsonData);
    }
    /*
     * Checks if there is a pending order and adjusts UI accordingly.
     */
    public final void checkPendingOrder(int counter) {

        if(counter < 2) {

            homeViewModel.fetchPreviousOrders().observe(getViewLifecycleOwner(), res->{

                if (res.isSuccessful() && res.getData() != null && res.getData().getOrderList().size() > 0) {

                    if(res.getData().getOrderList().get(0).getMenuId() == homeViewModel.getMenuId() && res.getData().getOrderList().get(0).getMenuTemplateId() == homeViewModel.getMenuTempId()) {

                        lastOrderInfo = res.getData().getOrderList().get(0);

                        handleReorder(lastOrderInfo);

                        showOrderTracking(lastOrderInfo.getOrderId());

                        if (AppPreferences.getInstance().getReorderEnabled() == 1) {

                            reorderInfo = lastOrderInfo;

                            refreshPendingOrder(null);

                            refreshCartView(reorderInfo);
                        }
                    }else {

                        reorderInfo = null;

                        refreshCartView(null);

                        if (Build.VERSION.SDK_INT >= 25) {

                            ErrorLogger.refreshShortcuts(getActivity());
                        }
                    }
                } else {

                    reorderInfo = null;
                }
            });
        }
    }

    /**
     * Resets the retry counter and watches active orders. A non-empty list clears the reorder
     * widget. Otherwise, with either reorder flag on, each emission calls checkPendingOrder with
     * the current count and then increments it. A failure, another failure, then a third emission
     * calls checkPendingOrder with 0, 1, then 2, and the last does nothing.
     */
    public void observeOrders(){

        retryCount = 0;

        orderViewModel.fetchOrders().observe(getViewLifecycleOwner(), fetchRes -> {

            if (fetchRes != null && fetchRes.isSuccessful() && fetchRes.getData() != null && fetchRes.getData().getOrderList() != null && fetchRes.getData().getOrderList().size() > 0) {

                refreshCartView(null);

                if (Build.VERSION.SDK_INT >= 25) {

                    ErrorLogger.refreshShortcuts(getActivity());
                }
            } else if (AppPreferences.getInstance().getReorderEnabled() == 1 || AppPreferences.getInstance().getQuickReorderEnabled() == 1) {

                checkPendingOrder(retryCount);

                retryCount++;
            }
        });
    }

    /**
     * Orders without a status are ignored. Otherwise the selection is saved under "HomePage"
     * before the status screen opens.
     */
    @Override
    public void onOrderTapped(OrderInfo orderInfo) {

        if(orderInfo != null && orderInfo.getStatus() != null) {

            homeViewModel.saveSelection("HomePage",orderInfo.getOrderId());

            host.openOrderStatus(orderInfo, orderInfo.getStatus());
        }
    }

    /**
     * The request code is not checked. A fix is requested only when there is no saved choice or it
     * has expired, and it arrives in onLocationReceived.
     */
    @Override
    public void onPermissionGranted(int requestCode) {

        SavedAddress savedAddress = homeViewModel.getSavedAddress();

        if ( savedAddress == null || ActivityUtils.hasExpired(savedAddress.getTime(),homeViewModel.getDeliveryTypeCode())) {

            LocationClientProvider.Companion.getInstance(getActivity()).fetchLocation(this);
        }
    }

    /**
     * Adjusts the toolbar's appearance based on the app bar position.
     */
    @Override
    public void onToolbarScrolled() {

        // Only runs once the large banner has media. At the fully expanded position (y == 0), the
        // status bar takes the theme of the medium the background pager is showing. Any other
        // offset gives a white, light status bar.
        if(vpBackground != null && bannerWidget != null && bannerWidget.getJsonData().getMedia().size() > 0) {

            if(appbar.getY() == 0) {

                applyBackgroundTheme(bannerWidget.getJsonData().getMedia().get(vpBackground.getCurrentItem()));

            } else {

                ((BaseActivity)getActivity()).setStatusBarColor(getResources().getColor(R.color.white,null),false);
            }
        }
    }

    /**
     * Returns the index of the address type within the list of available address types.
     *
     * @param addressType The address type to find the index for.
     * @return The index of the address type, or 0 if not found or the list is empty.
     */
    public int indexOfAddressType(String addressType) {

        // The match is case-insensitive and the first match wins. For [STORE, DELIVERY] and
        // "delivery" the result is 1. Because 0 is also the not-found value, callers then act on
        // the first tab.
        int index = 0;

        if (addressSubTypes != null && addressSubTypes.size() > 0) {

            for (int i = 0; i < addressSubTypes.size(); i++) {

                if (addressSubTypes.get(i) != null)
                {
                    if (addressSubTypes.get(i).getType().equalsIgnoreCase(addressType))
                    {
                        index = i;

                        break;
                    }
                }
            }
        }

        return index;
    }

    @Override
    public void onToggleChanged(boolean show, int menuId) {}


    /**
     * Opens reorder actions for the given order.
     *
     * @param reOrderType The type of reorder action.
     * @param order The order information for the reorder.
     */
    public final void reorderAndNavigate(int reOrderType, OrderInfo order) {

        homeViewModel.setReorderAddress(order);

        storeReorderTotal(order);

        reorderOrder(order, reOrderType);
    }

    /**
     * Loads an image into the provided AppCompatImageView.
     *
     * @param img        The AppCompatImageView where the image will be loaded.
     * @param imageUrl   The URL of the image to be loaded.
     */
    public final void loadImage(AppCompatImageView img,String imageUrl){

        // imageUrl is a relative path; the configured image base URL is prepended.
        GlideImageLoader.with(this)

                .load(AppPreferences.getInstance().getImageBaseUrl() + imageUrl)

                .into(img);
    }

    /**
     * Fetches the deep link store and handles the result.
     */
    public final void fetchDeepLinkStore(boolean isStoreId) {

        if(getView() == null || deepLinkPickupData == null)
            return;

        showProgressDialog();

        homeViewModel.getPickupDialogList(deepLinkPickupData.getStoreId(), deepLinkPickupData.isStoreId(),deepLinkPickupData.getType()).observe(getViewLifecycleOwner(),new DeepLinkStoreObserver(this,isStoreId));
    }

    /**
     * Observes data items based on the provided product ID and navigates accordingly.
     */
    public final void observeDataItems(){

        // A product opens unless its type is "simple", or "configurable" with an inSide of 0. For
        // example, configurable with inSide 2 opens and configurable with 0 does not. Any other
        // type opens. Handled events are skipped.
        homeViewModel.getProductEvent(productId).observe(getViewLifecycleOwner(), event -> {

            if (event != null && !event.isAlreadyHandled()) {

                CartItemModel model = event.getData();

                if (model != null && !model.getProduct().getTypeId().equalsIgnoreCase("simple")
                        && (!model.getProduct().getTypeId().equalsIgnoreCase("configurable") || model.getProduct().getInSide() != 0)) {

                    host.openProduct(model, "");
                }
            }
        });
    }

    @Override
    public void onProductClicked(CartItemModel model, HomeJsonData jsonData) {

        // The tap is logged with the widget data, and the widget's title is passed as the product
        // source.
        homeViewModel.onProductTapped(model,jsonData);

        host.openProduct(model,jsonData.getTitle());
    }

    /*
     * Processes the deep link data and initiates the appropriate actions.
     */
    public final void processDeepLink(boolean hasQR,boolean hasDeepLink){

        if ((deepLinkPickupData != null
                && !StringUtils.isEmpty(deepLinkPickupData.getCountryId())
                && !StringUtils.isEmpty(deepLinkPickupData.getStoreId()) &&
                !StringUtils.isEmpty(deepLinkPickupData.getType()))
                && deepLinkPickupData.getCountryId().equalsIgnoreCase(AppPreferences.getInstance().getCountryId())) {

            if (hasQR && AppPreferences.getInstance().getEnableQrStore() != 1) {

                return;
            }

            homeViewModel.resetDeepLinkState();

            fetchDeepLinkStore(hasDeepLink);
        }

        AppPreferences.getInstance().setAppFirstTimeLaunch(false);
    }

    public void loadMenu() {

        // Shows the global progress indicator before observing the menu sync.
        AppComponent.getInstance().showHideProgress(true,"");

        // An earlier sync's last state is handed over at once; only this sync's states count.
        HomeMenuSyncProgressModel earlierSync = AppComponent.getInstance().getMenuSyncProgress().getValue();

        AppComponent.getInstance().getMenuSyncProgress().observe(getViewLifecycleOwner(), menuSync ->{

            if(menuSync == earlierSync)
                return;

            // The observer removes itself after the first finished state, so each loadMenu call
            // handles one sync. removeObservers drops every observer this view lifecycle has on
            // that LiveData.
            if(menuSync.isProgress()) {

                showMenuProgressDialog();
            }else{

                hideMenuProgressDialog();

                handleMenuSync(menuSync);

                AppComponent.getInstance().getMenuSyncProgress().removeObservers(getViewLifecycleOwner());
            }
        });
    }


    /**
     * bannerWidget must already be set, since its section name is logged with the tap.
     */
    @Override
    public void onMediumClick(Medium medium) {

        homeViewModel.onMediumTapped(medium,bannerWidget);

        homeViewModel.onMediumClick(medium);

        homeViewModel.logBannerEvent(medium,bannerWidget.getSectionName());
    }

    /**
     * First large banner from the latest widget list. It stays from an earlier list when a newer
     * one has no banner.
     */
    public HomeWidgets bannerWidget;

    /**
     * Returns the position of the first BANNER_LARGE_305x158 widget and sorts its media in place.
     * Returns -1 when there is none, and bannerWidget then keeps its earlier value.
     */
    public final int extractBannerIndex(List<HomeWidgets> widgets) {

        int index = -1;

        for (int i = 0; i < widgets.size(); i++) {

            if (widgets.get(i).getJsonData().getWidgetType().equalsIgnoreCase("BANNER_LARGE_305x158")) {

                index = i;

                // The media are sorted in place, so background pager positions index the sorted
                // list that onToolbarScrolled reads.
                if(widgets.get(i).getJsonData().getMedia() != null)
                    Collections.sort(widgets.get(i).getJsonData().getMedia());

                bannerWidget = widgets.get(index);

                break;
            }
        }
        return index;
    }


    /**
     * Runs when the selected address text changes. If the view model asks for a new location,
     * location updates stop and the header returns to the select state. Location permission is
     * then requested with request code 100 and this fragment as listener, so a grant arrives in
     * onPermissionGranted.
     */
    public void handleLocationRequest(String prefillText) {

        if(homeViewModel.shouldRequestLocation(prefillText)) {

            LocationClientProvider.Companion.getInstance(getActivity()).stopLocationUpdates();

            tvTag.setText(null);
            tvAdress.setText(null);
            tvDeliverTo.setText(getString(R.string.select_location));
            tvAdress.setText(getString(R.string.get_accurate_pricing_and_menu_listing));

            PermissionHelper.requestPermission(getActivity(), PermissionConstant.PermissionType.LOCATION,100,this);

            refreshHomeData();
        }

    }

    @Override
    public void onProductBannerClick(Medium medium) {

        homeViewModel.onMediumTapped(medium,bannerWidget);

        homeViewModel.onProductBannerClick(medium);

        homeViewModel.logBannerEvent(medium,bannerWidget.getSectionName());
    }

    /**
     * Handles the reorder action for the provided order information.
     *
     * @param orderInfo The order information to be reordered.
     */
    public void handleReorder(OrderInfo orderInfo) {

        if(deepLinkSource != null && deepLinkSource.length() > 0) {

            homeViewModel.reOrderEvent("HomePage",lastOrderInfo,1,"Nil","view");

            if(AppPreferences.getInstance().getQuickReorderEnabled() == 1) {

                reorderAndNavigate(1, orderInfo);

            }else{

                homeViewModel.createCart(orderInfo).observe(getViewLifecycleOwner(), statusCode -> host.openCartScreen());
            }
            deepLinkSource = "";
        }
    }

    /**
     * Shows a pickup store in the header and selects its tab. With isRestore, the store is saved,
     * the menu is reloaded and synced, and availability is checked again at the store's
     * coordinates. The sub-type picks the header label. An unknown sub-type leaves the previous
     * label in place.
     */
    public void applyStore(Store store,boolean isRestore) {

        int type = 0;

        if(isRestore) {

            homeViewModel.savePickupStore(store);

            loadMenu();

            homeViewModel.syncMenu(false);
        }

        tvTag.setText(store.getLocalizedName().toUpperCase());

        switch (store.getAddressSubType()) {
            case "STORE":
                type = 0;
                break;
            case "CARHOP":
                type = 1;
                break;
            case "DINEIN":
                type = 2;
                break;
            case "DRIVETHRU":
                type = 3;
                break;
            default:
                type = -1;
                break;
        }

        switch (type) {
            case 0:
                tvDeliverTo.setText(getString(R.string.pickup_from).toUpperCase());//STORE
                break;
            case 1:
                tvDeliverTo.setText(getString(R.string.carhop).toUpperCase());//CARHOP
                break;
            case 2:
                tvDeliverTo.setText(getString(R.string.dine_in).toUpperCase());//DINEIN
                break;
            case 3:
                tvDeliverTo.setText(getString(R.string.drive_through_home).toUpperCase());//DRIVETHRU
                break;
        }
        tvAdress.setText(store.getLocalizedAddress());

        if(isRestore) {

            checkStoreForLocation(store.getLocation().getLatitude(), store.getLocation().getLongitude(), store.getLocalizedAddress(), store.getStoreId(), store.getAreaId(), false);
        }

        btnChangeLocation.setText(getString(R.string.change));

        refreshHomeData();

        // Type DINEIN selects DINEIN. Otherwise sub-type STORE or DRIVETHRU selects that tab, and
        // every other sub-type falls back to CARHOP. Example: type PICKUP with sub-type DRIVETHRU
        // selects DRIVETHRU.
        TabLayout.Tab tab = tbDeliveryType.getTabAt(indexOfAddressType(store.getAddressType().equals("DINEIN") ? "DINEIN" : (store.getAddressSubType().equalsIgnoreCase("STORE") ? "STORE" : (store.getAddressSubType().equalsIgnoreCase("DRIVETHRU") ? "DRIVETHRU" : "CARHOP"))));

        if (tab != null && !tab.isSelected()) {

            isSwitchingTab = true;

            tbDeliveryType.selectTab(tab);
        }
    }

    @Override
    public void onMediumAction(Medium medium, HomeWidgets widget) {

        homeViewModel.onMediumTapped(medium,widget);

        homeViewModel.onHeroBannerClick(medium);
    }

    /**
     * On resume, if the shared cart-review state reports progress as true, the menu progress
     * dialog is hidden.
     */
    public void checkMenuProgress() {

        if (AppComponent.getInstance().getCartReview().getValue() != null && AppComponent.getInstance().getCartReview().getValue().getProgress() != null && AppComponent.getInstance().getCartReview().getValue().getProgress()) {

            hideMenuProgressDialog();
        }
    }

    public void onAddressSelected(Address address) {

        applyAddress(address, true);
    }

    public boolean isPromoVisible() {

        return clPromo.getVisibility() == View.VISIBLE;
    }

    /**
     * The dialog opens only while this fragment is the one in the full-menu container and the app
     * config has data. Confirming it goes to onCountryConfirmed.
     */
    public final void showCountryChange(ContrySpecificValidation validation, GeocodeResult cl) {

        if (getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container) instanceof HomeFragment
                && AppComponent.getInstance().getConfigManager().getAppConfig().getData() != null) {

            DialogUtils.showCountryChangeDialog(getActivity(), getString(R.string.change_country), getString(R.string.you_seem_to_be_away_from), AppComponent.getInstance().getConfigManager().getAppConfig().getData().getContrySpecificValidation(), hasCartItems, cl.getCountryCode(), validation, this::onCountryConfirmed);
        }
    }

    @Override
    public void onMediumSelected(Medium medium, HomeJsonData jsonData) {

        homeViewModel.onMediumTapped(medium, jsonData);
    }



    /**
     * Each pickup sub-type is available when its service flag is non-zero. STORE with a tak of 0
     * gives false. A null service, or a sub-type with no case such as DELIVERY, counts as
     * available.
     */
    public final boolean isServiceAvailable(String addressSubType, Services service){

        boolean isApplicable = true;

        if(service != null){


            switch (addressSubType) {

                case "STORE":

                    isApplicable = service.getTak() == 0 ? false : true;

                    break;
                case "CARHOP":

                    isApplicable = service.getCarHop() == 0 ? false : true;

                    break;
                case "DINEIN":

                    isApplicable = service.getDin() == 0 ? false : true;

                    break;
                case "DRIVETHRU":

                    isApplicable = service.getDriveThru() == 0 ? false : true;

                    break;
            }
        }

        return isApplicable;
    }


    /**
     * Shows the country selection dialog.
     */
    public final void showWelcomeCountry(){

        closeMenu();

        if (AppComponent.getInstance().getConfigManager().getAppConfig() != null && AppComponent.getInstance().getConfigManager().getAppConfig().getData() != null)
            DialogUtils.showWelcomeDialog(getActivity(), getString(R.string.welcome_to_kfc), getString(R.string.now_you_can_order_in_the_following_countries_using_this_app_please_select_the_country_where_you_want_to_place_the_order), getString(R.string.change_country), AppComponent.getInstance().getConfigManager().getAppConfig().getData().getContrySpecificValidation(), hasCartItems,false,false,false,false,this::onCountryConfirmed);
    }

    /**
     * Opens the delivery flow for the tab at the given position.
     *
     * @param position The index of the delivery tab to select.
     * @param isSwitchingTriggered Indicates whether the method is triggered by tab switching.
     */
    public final void selectDeliveryTab(int position, boolean isSwitchingTriggered){

        // A DELIVERY tab reached by switching opens the default pickup screen through
        // openDefaultType, while a direct tap opens the delivery tab. Pickup tabs pass the
        // switching flag to the host as its restore flag. A disabled or missing sub-type opens the
        // default pickup screen only when switching.
        if (addressSubTypes != null && addressSubTypes.size() > 0 && addressSubTypes.get(position).isEnable()) {

            switch (addressSubTypes.get(position).getType()) {

                case "DELIVERY":

                    if(isSwitchingTriggered) {

                        openDefaultType(isSwitchingTriggered);
                    }else{

                        host.openDeliveryTab();
                    }

                    break;
                case "STORE":

                    host.openStore(isSwitchingTriggered);

                    break;
                case "DINEIN":

                    host.openDineIn(isSwitchingTriggered);

                    break;
                case "CARHOP":

                    host.openCarhop(isSwitchingTriggered);

                    break;
                case "DRIVETHRU":

                    host.openDriveThru(isSwitchingTriggered);
                    break;
            }

            // Logged only for switches, not for direct taps.
            if (isSwitchingTriggered) homeViewModel.saveLanguage("OnHome","Click");
        }else{

            if(isSwitchingTriggered) {

                openDefaultType(isSwitchingTriggered);
            }
        }
    }

    /**
     * Cancelled in onDestroyView through cancelTimer.
     */
    public Timer refreshTimer;
    /**
     * Cancels the scheduled refresh timer.
     */
    public void cancelTimer() {

        if (refreshTimer != null) {

            refreshTimer.cancel();
        }
    }

    public final void openCartFromFailure(FailureResponse failureResponse){

        // A chosen attribute's action opens as a link through the host. A null attribute does
        // nothing.
        DialogUtils.showServerFailure(failureResponse,getActivity(),(attributes, fromForce, fromRetry) -> {

            if (attributes != null) {

                host.openCtaLink(attributes.getAction());
            }
        });

    }

    public final void openCategory(int categoryId){

        host.openCategoryById(categoryId);
    }

    /*
     * Opens the pickup flow for the default address type.
     */
    public final void openDefaultType(boolean isSwitchingTriggered) {

        int type;

        switch (homeViewModel.getDefaultPickupScreenType()) {
            case "STORE":
                type = 0;
                break;
            case "DRIVETHRU":
                type = 3;
                break;
            case "CARHOP":
                type = 1;
                break;
            case "DINEIN":
                type = 2;
                break;
            default:
                type = -1;
                break;
        }

        switch (type) {
            case 0:
                host.openStore(true);
                break;
            case 1:
                host.openCarhop(true);
                break;
            case 2:
                host.openDineIn(true);
                break;
            case 3:
                host.openDriveThru(true);
                break;
        }
    }

    /*
     * Resolves the country of the given coordinates and updates the address or asks for a country change.
     */
    public final void resolveCountry(Double latitude, Double longitude, ContrySpecificValidation validation, boolean checkCountry) {

        homeViewModel.fetchNearbyStores(latitude, longitude).observe(getViewLifecycleOwner(), cl -> {

            if (!StringUtils.isEmpty(cl.getAddress())) {

                if (checkCountry && validation != null && validation.getShortCountryName().equalsIgnoreCase(cl.getCountryCode())
                        && ActivityUtils.hasExpired(homeViewModel.getTimestamp(), homeViewModel.getCount())) {

                    showCountryChange(validation, cl);

                } else if (!checkCountry && AppPreferences.getInstance().getCountry().equalsIgnoreCase(cl.getCountryCode())) {

                    tvAdress.setText(cl.getAddress());
                }

                homeViewModel.setSelectedAddressText(null);
            }
        });
    }

    /**
     * Registers the store, then applies it and picks the follow-up dialog. data must be non-null,
     * since its coupon and type are read. A drive-thru type, or skipQR, goes straight to the
     * deep-link dialogs. Otherwise the QR popup shows first. The result, success or failure, is
     * logged under "qr_code".
     */
    public final void openStore(boolean isRestore,DeepLinkPickupData data,Store store,boolean skipQR){

        if(getView() == null)
            return;

        homeViewModel.registerStoreAddress(isRestore, store).observe(getViewLifecycleOwner(), fetchRes -> {

            if(fetchRes != null) {

                hideProgressDialog();

                if (fetchRes.isSuccessful()) {

                    // The server id is copied onto the store before it is applied and saved.
                    store.setId(fetchRes.getData().getId());

                    applyStore(store, false);

                    homeViewModel.savePickupStore(store);

                    if (!StringUtils.isEmpty(data.getAutoApplyCoupon())) {

                        AppPreferences.getInstance().setCouponCode(data.getAutoApplyCoupon());
                    }

                    if(data.getType() != null && data.getType().equalsIgnoreCase("driveThru")) {

                        showDeepLinkDialogs(data);

                    }else if (!skipQR) {

                            showQrPopup(data,store);

                    } else {

                        showDeepLinkDialogs(data);
                    }
                    qrPickUpViewModel.saveStoreSuccess(store,"qr_code");
                } else {

                    handleFailure(fetchRes.getFailureResponse());
                    qrPickUpViewModel.saveFailedStore(store,"qr_code",fetchRes.getFailureResponse());
                }
            }
        });
    }

    /**
     * Reorder the  cart items
     */
    public final void reorderCartAction(){

        // The reorder is started through the order view model before the cart screen opens.
        orderViewModel.reorderProduct(productId);

        host.openCartScreen();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 9001 with resultCode -1, which is Activity.RESULT_OK, asks for a fix, and
        // the fix arrives in onLocationReceived.
        if (requestCode == 9001 && resultCode == -1) {

            LocationClientProvider.Companion.getInstance(getActivity()).fetchLocation(this);
        }
    }

    /**
     * The host activity must implement HomeNavigationHost, or attaching throws. Every host call in
     * this fragment relies on the reference set here.
     */
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        if (!(context instanceof HomeNavigationHost)) {

            throw new IllegalStateException(context.getResources().getString(R.string.host_must_implement_iloginhost));
        }

        host = (HomeNavigationHost) context;
    }

    /**
     * The locale is applied before any view is inflated. The link and reorder arguments are copied
     * into fields here, and dispatchLinkAction and handleReorder read those fields later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getActivity() != null) {

            ((BaseActivity) getActivity()).applyLocale(AppPreferences.getInstance().getLanguage());
        }

        if (getArguments() != null && getArguments().containsKey("linkType")) {

            linkType = getArguments().getInt("linkType");
        }

        if (getArguments() != null && getArguments().containsKey("category_id")) {

            categoryId = getArguments().getInt("category_id");
        }

        if (getArguments() != null && getArguments().containsKey("product_id")) {

            productId = getArguments().getInt("product_id");
        }

        if (getArguments() != null && getArguments().containsKey(AppConstants.reorderData)) {

            deepLinkSource = getArguments().getString(AppConstants.reorderData);

            // The "data" flag is read only together with the reorder payload.
            if (getArguments().containsKey("data")) {

                hasReorderData = getArguments().getBoolean("data");
            }
        }
    }

    /**
     * Cancels the timer and closes dialogs so none outlive the view. The other fields keep their
     * values.
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();

        cancelTimer();

        dismissDialogs();

        dismissFailureDialog();
    }

    /**
     * Forwarded so PermissionHelper can call onPermissionGranted on this listener.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PermissionHelper.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {

        super.onResume();

        checkMenuProgress();
    }

    /**
     * Order matters. The adapter exists before setupRecyclerView attaches it. The view models are
     * created in setupViewModelAndObservers before homeViewModel is first used. dispatchLinkAction
     * runs after that, because link types 15 and 16 need the tabs and view models.
     * setupDeliveryTabs reads the address types from the view model.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        homeAdapter = new HomeAdapter(getDisplayMetrics().widthPixels,this,new HomeSpanSizeLookup());

        ((BaseActivity) Objects.requireNonNull(getActivity())).applyLocale(AppPreferences.getInstance().getLanguage());

        setupHooks();

        setupRecyclerView();

        setupViewModelAndObservers();

        hideRetryButton();

        homeViewModel.applyAddress(true,true);

        observePromoBanner();

        observeOrders();

        // Passing false keeps the host from being told the link is handled, since no location is
        // known yet.
        dispatchLinkAction(false);

        loadMenu();

        setupDeliveryTabs();
    }

    @OnClick({2131363272, 2131363611, 2131363191, 2131362539, 2131362276, 2131361930, 2131362103, 2131362564,
            2131362087, 2131363252, 2131362511, 2131361959, 2131361928, 2131362091})
    public void onViewsClicked(View view) {

        // One handler for the header, retry, scan-QR, cart, country, side-menu and promo-close
        // views. Ids with no case do nothing.
        switch (view.getId()) {
            case R.id.btn_change_country:

                if (AppComponent.getInstance().getConfigManager().getAppConfig() != null && AppComponent.getInstance().getConfigManager().getAppConfig().getData() != null) {

                    DialogUtils.showWelcomeDialog(getActivity(), getString(R.string.welcome_to_kfc), getString(R.string.now_you_can_order_in_the_following_countries_using_this_app_please_select_the_country_where_you_want_to_place_the_order), getString(R.string.change_country), AppComponent.getInstance().getConfigManager().getAppConfig().getData().getContrySpecificValidation(), hasCartItems,false,false,true,false,this::onCountryConfirmed);
                }
                break;
            // Every part of the header opens the location picker, after resetting the side menu
            // and logging the tap.
            case R.id.btn_change_location:
            case R.id.rl_toolbar:
            case R.id.tv_address:
            case R.id.tv_deliver_to:
            case R.id.tv_tag:

                resetSideMenu();

                homeViewModel.trackChangeLocation();

                host.openLocationPicker();
                break;
            case R.id.btn_retry:

                loadMenu();

                homeViewModel.syncMenu(false);
                break;
            case R.id.cl_scan_qr:

                selectDeliveryTab(tbDeliveryType.getSelectedTabPosition(), true);
                break;
            case R.id.fb_cart:

                host.openCartScreen();
                break;
            case R.id.iv_flag:
            case R.id.tv_country_name:

                homeViewModel.changeClickedFirebaseEvent("ChangeCountryDialogOnHome", "SideMenu");

                showWelcomeCountry();
                break;
            case R.id.iv_menu:

                homeViewModel.fireScreenEvent("Side Menu");

                if (isSideMenuOpen()) {

                    closeMenu();
                    break;
                }

                openSideMenu();
                break;
            case R.id.iv_promo_close:

                closePromo();
                break;
            default:
                break;
        }
    }

    /**
     * Wires the list to homeAdapter and sends every app bar offset change to onToolbarScrolled.
     * When scrolling stops, each visible what's-new row learns whether it is fully on screen. With
     * items 2 to 6 visible and 3 to 5 fully visible, rows at 3 to 5 get true and rows at 2 or 6
     * get false.
     */
    public void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getContext());
        rvHome.setLayoutManager(layoutManager);
        rvHome.setAdapter(homeAdapter);
        homeAdapter.attachLayoutManager(layoutManager);
        appbar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> onToolbarScrolled());
        rvHome.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null) {
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    int lastVisible = layoutManager.findLastVisibleItemPosition();
                    int firstCompletelyVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastCompletelyVisible = layoutManager.findLastCompletelyVisibleItemPosition();
                    for (int i = firstVisible; i <= lastVisible; i++) {
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                        if (holder instanceof WhatsNewViewHolder) {
                            if (i >= firstCompletelyVisible && i <= lastCompletelyVisible) {
                                homeAdapter.updateWhatsNewHolder(holder, true);
                            } else {
                                homeAdapter.updateWhatsNewHolder(holder, false);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates the three view models and registers every observer that drives the screen. Location
     * and home data go to the header methods, menu data to updateHomeWidgets, and orders and cart
     * counts to the adapter and badge. Failures go to handleFailure, and intent events go to
     * dispatchLinkAction.
     */
    public void setupViewModelAndObservers() {

        AppComponent helper = AppComponent.getInstance();

        RepositoryProvider provider = new RepositoryProvider(new AddressViewModel(helper));

        qrPickUpViewModel = new ViewModelFactoryProvider(getActivity(), AppModuleHolder.getInstance().getRepositories()).get(LocationViewModel.class);


        homeViewModel = new ViewModelFactoryProvider(getActivity(),provider).get(HomeViewModel.class);

        homeViewModel.fireScreenEvent("Home");

        homeViewModel.captureCurrentScreen(getActivity(), HomeFragment.class.getSimpleName());

        homeViewModel.fireScreenViewCustomEvent(HomeFragment.class.getSimpleName());

        CartRepository cartRepository = new CartRepository(new CartViewModel(helper));

        orderViewModel = new ViewModelFactoryProvider(this,cartRepository).get(CartViewModel2.class);

        homeViewModel.getSelectedAddressText().observe(getViewLifecycleOwner(),this::handleLocationRequest);

        // While the inactive state is true, a touch listener on the root view consumes every touch
        // and blocks the screen. False removes it.
        homeViewModel.getInactive().observe(getViewLifecycleOwner(), toggleState -> {

            if (toggleState != null && !toggleState.isAlreadyHandled())
            {
                boolean state = toggleState.getData();

                if (getView() != null) {

                    if (state)
                    {
                        getView().setOnTouchListener((v, event) -> {

                            AppLogger.debug("HomeFragment","setupViewModelAndObservers: "+event);

                            return true;
                        });

                    }
                    else
                    {
                        getView().setOnTouchListener(null);
                    }
                }
            }
        });

        homeViewModel.getMenuMediator().observe(getViewLifecycleOwner(), jsonData -> {

            if (jsonData != null) {

                updateHomeWidgets(jsonData.getData());
            }
        });

        // Country-specific data arriving rebuilds the tabs, then setupSelectedTab reselects the
        // saved type. The reselect runs after the rebuild because it looks up positions in the new
        // list.
        homeViewModel.getDeliveryLabel().observe(getViewLifecycleOwner(), deliveryFlag ->{

            if (deliveryFlag != null && deliveryFlag.equals("COUNTRY_SPECIFIC_DATA"))
            {
                hideRetryButton();

                setupDeliveryTabs();

                setupSelectedTab();

            }
        });

        homeViewModel.loadDeliveryLabel();

        orderViewModel.getPendingOrderEvents().observe(getViewLifecycleOwner(),(pendingOrderUID -> {

            // A pending order is shown only when checkLocation reports true.
            if (pendingOrderUID != null && !pendingOrderUID.isAlreadyHandled() && homeViewModel.checkLocation()) {

                refreshPendingOrder(pendingOrderUID.getData());
            }
        }));

        homeViewModel.getBestSellers().observe(getViewLifecycleOwner(), menuEntries -> onMenuItems(menuEntries.getData()));

        homeViewModel.getWhatsNew().observe(getViewLifecycleOwner(), whatsNew -> onPromoItemsLoaded(whatsNew.getData()));

        homeViewModel.refreshMenuLive();

        orderViewModel.getCartCountEvents().observe(getViewLifecycleOwner(),(count -> {

            if (count != null && !count.isAlreadyHandled()) {

                updateCartCount(count.getData());
            }
        }));

        homeViewModel.getActionTask().observe(getViewLifecycleOwner(), cartCta -> handleActionTask(cartCta.getData()));

        // Addresses from the home address LiveData only update the header. Addresses from the
        // query LiveData also trigger a store check.
        homeViewModel.getHomeAddress().observe(getViewLifecycleOwner(), address -> applyAddress(address,false));

        homeViewModel.getStore().observe(getViewLifecycleOwner(), storeData -> applyStore(storeData,false));

        homeViewModel.getQueryAddress().observe(getViewLifecycleOwner(), addressData -> {

            if (addressData != null) {

                applyAddress(addressData,true);
            }
        });

        homeViewModel.getFailureResponseLiveData().observe(getViewLifecycleOwner(), event -> {

            // Progress is hidden even for events already handled, and only unhandled ones reach
            // handleFailure.
            hideProgressDialog();

            if(!event.isAlreadyHandled())
                handleFailure(event.getData());
        });

        orderViewModel.getFailureResponseLiveData().observe(getViewLifecycleOwner(), event -> {

            hideProgressDialog();

            if(!event.isAlreadyHandled())
                handleFailure(event.getData());
        });

        homeViewModel.getLocation().observe(getViewLifecycleOwner(), this::applyGeocodedLocation);

        homeViewModel.getCartItemEvent().observe(getViewLifecycleOwner(),(cartItemEvent -> {

            if (cartItemEvent != null && !cartItemEvent.isAlreadyHandled())
            {
                CartItemModel model = cartItemEvent.getData();

                if (model != null)
                {
                    host.openProduct(model,"herobanner");

                    homeViewModel.resetCartItem();
                }
            }
        }));

        homeViewModel.getProfile().observe(getViewLifecycleOwner(), userUpdated -> {

            if (userUpdated != null && userUpdated.size() > 0){

                refreshSideMenu();
            }
        });

        homeViewModel.getPendingOrderMediator().observe(getViewLifecycleOwner(), new DataObserver<Event<PendingOrderUIDTO>>() {
            @Override
            public void onChanged(Event<PendingOrderUIDTO> event) {
                if (event != null && !event.isAlreadyHandled())
                {
                    PendingOrderUIDTO orderUIDTO = event.getData();

                    if (orderUIDTO != null && host != null)
                    {
                        host.openOrderStatus(orderUIDTO.getOrderInfo(),orderUIDTO.getStatus());
                    }
                }
            }
        });

        qrPickUpViewModel.getIntentEvents().observe(getViewLifecycleOwner(),intentEvent -> {

            if (intentEvent != null && !intentEvent.isAlreadyHandled()) {

                // Handled 200 ms later on a main-thread Handler. linkType defaults to -1 when the
                // extra is missing, and -1 matches no dispatch case.
                new Handler().postDelayed(() -> {

                    Intent intent = intentEvent.getData();

                    if(intent != null) {

                        linkType = intent.getIntExtra("linkType", -1);

                        if (linkType == 14) {

                            boolean isStoreID = true;

                            String storeId = intent.getStringExtra("storeId");

                            String subMenuId = intent.getStringExtra("submenuId");

                            // Without "storeId", the store number comes from "sdmStoreNo", then
                            // from "sdmStoreno", and isStoreID becomes false.
                            if(StringUtils.isEmpty(storeId)){

                                isStoreID = false;

                                storeId = intent.getStringExtra("sdmStoreNo");

                                if(StringUtils.isEmpty(storeId)) {

                                    storeId = intent.getStringExtra("sdmStoreno");
                                }

                            }

                            deepLinkPickupData = new DeepLinkPickupData(intent.getStringExtra("type"), intent.getStringExtra("countryId"), storeId, intent.getStringExtra("autoApplyCoupon"), intent.getStringExtra("extraDetails"), isStoreID,subMenuId == null ? "" : subMenuId,intent.getStringExtra("UXType"));
                        }else{

                            // Category and product ids are overwritten only when the intent
                            // carries them, so earlier values survive otherwise.
                            if (intent.hasExtra("category_id"))
                                categoryId = intent.getIntExtra("category_id", 0);

                            if (intent.hasExtra("product_id"))
                                productId = intent.getIntExtra("product_id", 0);

                            if((linkType == 4 || linkType == 9 || linkType == 18)) {

                                // For link types 4, 9 and 18, a coupon extra that is present but
                                // empty applies "", and a missing extra applies nothing.
                                if (intent.hasExtra("autoApplyCoupon")) {

                                    String couponId = intent.getStringExtra("autoApplyCoupon");

                                    if (!StringUtils.isEmpty(couponId)) {

                                        host.applyCoupon(couponId);

                                    } else {

                                        host.applyCoupon("");
                                    }
                                }
                            }
                        }

                        dispatchLinkAction(true);
                    }
                }, 200);
            }
        });

        observeProfileUpdates();

        // Keeps the latest cart item list in cartItems.
        AppComponent.getInstance().getCartManager().getCartItems().observe(getViewLifecycleOwner(),cart -> cartItems = cart);

        AppComponent.getInstance().getCartManager().getCartItems().observe(getViewLifecycleOwner(), cartItems -> this.cartItems = cartItems);

    }

    /**
     * Routes an action task by its type string. For "product", the action's category id goes to
     * loadCartItem, and the item opens later through the cart-item observer with source
     * "herobanner". Video URLs are relative to the base URL. Unknown types and a null task do
     * nothing.
     */
    public final void handleActionTask(ActionTaskData action){

        if(action == null)
            return;

        switch (action.getType()) {
            case "favourite":

                host.openCategoryById(action.getCategoryId());

                break;
            case "cart":

                host.openCartScreen();

                break;
            case "product":

                homeViewModel.loadCartItem(action.getCategoryId());

                break;
            case "category":

                host.openCategoryById(action.getCategoryId());

                break;
            case "pickup_carhop":

                host.openCarhop(false);

                break;
            case "pickup_store":

                host.openPickupStore(false);

                break;
            case "video":

                if(action.getVideoUrl() != null) {

                    host.openVideo(homeViewModel.getBaseUrl() + action.getVideoUrl());
                }
                break;
            case "menu":

                host.openMenu();
                break;
        }
    }

    /**
     * Each branch accepts one Arabic spelling or the English word, compared case-insensitively,
     * and returns the matching localized string. "OFFICE" gives the office string, and an unknown
     * label such as "Gym" gives "other".
     */
    public final String translateAddressLabel(String localizedName) {

        String label = ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.other);

        if (localizedName.equalsIgnoreCase("المنزل") || localizedName.equalsIgnoreCase("home")) {

            label = ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.home);

        } else if (localizedName.equalsIgnoreCase("المكتب") || localizedName.equalsIgnoreCase("Office")) {

            label = ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.office);

        } else if (localizedName.equalsIgnoreCase("آخر") || localizedName.equalsIgnoreCase("Other")) {

            label = ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.other);

        } else if (localizedName.equalsIgnoreCase("الفندق") || localizedName.equalsIgnoreCase("Hotel")) {

            label = ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.hotel);
        }

        return label;
    }

    /**
     * A null list is ignored and the previous products stay on screen.
     */
    public final void onMenuItems(List<CartItemModel> menuEntries) {

        if (menuEntries == null) {

            return;
        }

        menuItems = menuEntries;

        homeAdapter.submitItems(new ArrayList<>(homeWidgets),menuItems,promoItems,pendingOrderUid,reorderInfo);
    }

    /**
     * Sets the reorder widget order. A null order first resets the adapter's widget list, then
     * submits, which removes the reorder row.
     */
    public final void refreshCartView(OrderInfo orderInfo) {

        this.reorderInfo = orderInfo;

        if (this.reorderInfo != null) {

            homeAdapter.submitItems(new ArrayList<>(homeWidgets),menuItems,promoItems,pendingOrderUid, this.reorderInfo);

        }else{

            homeAdapter.setHomeWidgets(homeWidgets);

            homeAdapter.submitItems(new ArrayList<>(homeWidgets),menuItems,promoItems,pendingOrderUid, this.reorderInfo);
        }
    }

    /**
     * Same pattern for the pending-order widget: a null value resets the widgets before the
     * submit.
     */
    public final void refreshPendingOrder(PendingOrderUIDTO pendingOrderUid) {

        this.pendingOrderUid = pendingOrderUid;

        if (this.pendingOrderUid != null) {

            homeAdapter.submitItems(new ArrayList<>(homeWidgets),menuItems,promoItems,this.pendingOrderUid,reorderInfo);
        }else{

            homeAdapter.setHomeWidgets(homeWidgets);

            homeAdapter.submitItems(new ArrayList<>(homeWidgets),menuItems,promoItems,this.pendingOrderUid,reorderInfo);
        }
    }

    /**
     * Without popup data from preferences, the deep-link dialogs open at once. While a popup
     * reference exists no new popup opens. A positive answer clears the reference and continues
     * with the deep-link dialogs. A negative answer leaves both as they are.
     */
    public final void showQrPopup(final DeepLinkPickupData data,Store store){

        StoreQRPopupData qrPopupData = AppPreferences.getInstance().getStoreQrPopupData();

        if (qrPopupData == null) {

            showDeepLinkDialogs(data);
        }else{

            if(qrPopupDialog != null)
                return;

            qrPopupDialog = DialogUtils.showQrPopupDialog(getActivity(), qrPopupData, store, new DialogUtils.DialogCallback() {
                @Override
                public void onPositiveBtnClick() {

                    qrPopupDialog = null;

                    showDeepLinkDialogs(data);
                }

                @Override
                public void onNegativeBtnClick() {}
            });
        }
    }

    /**
     * A null list is ignored, like in onMenuItems.
     */
    public final void onPromoItemsLoaded(List<CartItemModel> promoItemz) {

        if (promoItemz == null) {
            return;
        }

        promoItems = promoItemz;

        homeAdapter.submitItems(new ArrayList<>(homeWidgets),menuItems,promoItems,pendingOrderUid,reorderInfo);
    }

    /**
     * Does nothing while the instructions dialog is showing. After 500 ms it checks again that the
     * fragment is still added and visible before showing the dialog. Submitted instructions go
     * onto the store, which is then opened without the QR popup.
     */
    public final void showQrDialogDelayed(boolean isRestore,DeepLinkPickupData data,Store store) {
        if (menuDialog != null && menuDialog.isShowing())
        {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if(getActivity() == null || getActivity().isFinishing() || !isAdded() || !isVisible())
                    return;

                menuDialog = DialogUtils.showDeliveryInstructionsDialog(getActivity(),store,(delvIns)-> {

                    menuDialog = null;

                    showProgressDialog();

                    store.setDeliveryInstructions(delvIns);

                    openStore(isRestore,data,store,true);

                    // The sub-menu id must be one to nine digits, so the largest value,
                    // 999,999,999, still fits in an int for parseInt.
                    if(!StringUtils.isEmpty(data.getSubMenuId()) && data.getSubMenuId().matches("\\d{1,9}")) {

                        openCategory(Integer.parseInt(data.getSubMenuId()));
                    }
                });
            }
        }, 500);
    }


    /**
     * Hides progress, then observes addresses, profile and orders again. Each observe adds new
     * observers.
     */
    public void refreshAll() {

        hideProgressDialog();

        checkLocationPermission();

        observeProfileUpdates();

        observeOrders();
    }

    public final void hideRetryButton() {

        clScanQR.setVisibility(View.GONE);
    }

    /**
     * Reselects the tab for the saved choice: delivery type 1 uses the store's sub-type, 2 is
     * DELIVERY, 4 is DINEIN and 5 is DRIVETHRU. Other codes select nothing. With no saved choice,
     * the view model's default type is used.
     */
    public void setupSelectedTab() {

        SavedAddress savedAddress = homeViewModel.getSavedAddress();

        if (savedAddress != null) {

            switch (savedAddress.getDeliveryType()) {
                case 1:
                    //Store

                    if(savedAddress.getStore() != null)
                        selectTabByType(savedAddress.getStore().getAddressSubType());
                    break;
                case 2:
                    // Home delivery
                    selectTabByType("DELIVERY");
                    break;
                case 4:

                    selectTabByType("DINEIN");
                    break;
                case 5:

                    selectTabByType("DRIVETHRU");

                    break;
            }

        }
        // If no address type exists
        else {

            selectTabByType(homeViewModel.getDefaultAddressType());
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home;
    }

    /**
     * Shown only while this fragment is the one in the full-menu container, the address is
     * non-empty, the promo is hidden and a failure exists. Otherwise it is dropped here, and
     * hasPendingData is left for closePromo.
     */
    public final void showFailureMessage(String address,FailureResponse failureResponse){

        if (getActivity() == null || getActivity().isFinishing())
            return;

        if (getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container) instanceof HomeFragment) {

            if(!StringUtils.isEmpty(address) && clPromo.getVisibility() != View.VISIBLE && failureResponse != null) {

                openCartFromFailure(failureResponse);
            }
        }
    }

    @Override
    public void onCtaClicked(CtaAction cta) {

        homeViewModel.onCtaClick(cta);
    }

    @Override
    public void onCtaSelected(CtaAction cta) {

        homeViewModel.onCtaTapped(cta);
    }

    /**
     * Type 3 makes reorderOrder open the reorder cart for any non-null status.
     */
    @Override
    public void onReorderClicked() {

        homeViewModel.reOrderEvent("HomePage",lastOrderInfo,3,"Reorder","Click");

        reorderAndNavigate(3, lastOrderInfo);
    }

    /**
     * Shown only with the offline layout hidden, this fragment in the container, a non-empty
     * address and no promo. hasPendingData is cleared only when the dialog actually opens. The
     * negative button opens the location picker, the positive one confirms.
     */
    public final void showCountryConflict(String address, boolean fromCandS) {

        if (rlNoInternetError.getVisibility() == View.GONE && getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container) instanceof HomeFragment
                && !StringUtils.isEmpty(address) && clPromo.getVisibility() != View.VISIBLE) {

            hasPendingData = false;

            DialogUtils.showCountryConflictDialog(getActivity(), new DialogUtils.DialogCallback() {
                @Override
                public void onNegativeBtnClick() {
                    host.openLocationPicker();
                }

                @Override
                public void onPositiveBtnClick() {
                    host.confirmAction();
                }
            }, address);
        }
    }

    @Override
    public void onUrlTapped(String url) {
        host.openUrl(url);
    }

    @Override
    public void onProductDetailClicked(CartItemModel model, HomeJsonData jsonData) {

        homeViewModel.onProductTapped(model, jsonData);

        host.openItemDetail(model);
    }

    public void onFragmentReady() {}


    public final void onMediaLoaded(List<Medium> mediums) {

    }

    /**
     * Navigation contract the hosting activity must implement. onAttach enforces it, and this
     * fragment sends every screen change through it.
     */
    public interface HomeNavigationHost {

        void openLocationPicker();

        /**
         * reorderMinAmount receives reorderTotalAmount from reorderOrder.
         */
        void openReorder(int type,float reorderMinAmount,String instr);

        void openDeepLinkScreen();

        void openOrderDetail(String id, boolean isTransLink,boolean isFromTrackOrder);

        void openSavedAddress(String source);

        void openItemDetail(CartItemModel product);

        void openTrackOrder(String orderId);

        void openProduct(CartItemModel product,String source);

        void refreshMenu();

        /**
         * The restore flag is true from openDefaultType, the switching flag from
         * selectDeliveryTab, and false from action tasks.
         */
        void openCarhop(boolean isRestore);

        void applyCoupon(String couponCode);

        void openDeepLinkSection();

        void openCategoryById(int id);

        void openOrderStatus(OrderInfo orderInfo, OrderInfo.OrderStatus currentStatus);

        void openUrl(String url);

        void resetMenuState();

        void openDriveThru(boolean isRestore);

        void confirmAction();

        void clearState();

        void openDineIn(boolean isRestore);

        void onLinkHandled();

        void openProductWithCategory(int categoryId,int productId);

        void openPickupStore(boolean isHome);

        void openSearch();

        void openStore(boolean isRestore);

        void openSubMenu(int categoryId,int subMenuId);

        void openDeepLinkPage();

        void collapseSideMenu();

        void openCtaLink(String urlData);

        void openCartScreen();

        void openReorderCart(int type);

        /**
         * Link type 8 calls it with true, 0.0f and 0.
         */
        void openDelivery(boolean checkApplicable, float minAmount, int addressBookId);

        void openDeliveryTab();

        void openMenu();

        void openDeepLink(String action);

        void openVideo(String action);

        /**
         * Opens the product of a brand variant's home product row or hero banner; source names the row.
         */
        void showProductDetail(CartItem product, String source);

        /**
         * Opens the product of a brand variant's home what's-new row.
         */
        void onProductSelected(CartItem product);

        /**
         * Asks an unregistered user to log in, from the named screen.
         */
        void openLogin(String screen);

        void openNotificationCenter();

        void openNotificationSettings();
    }
}
