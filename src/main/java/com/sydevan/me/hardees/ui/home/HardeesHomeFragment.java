/*
 * Drives the home screen: it lists the configured home widgets, tracks the chosen delivery or
 * pickup mode in a tab strip, keeps a floating cart bar and a notification badge current, and
 * sends deep links, offers and reorders to the navigation host. Most data arrives through
 * view-lifecycle observers on HomeViewModel, CartViewModel2 and LocationViewModel. The widget
 * list, menu products, category products, pending order and active order are kept in fields and
 * re-sent together to homeAdapter on every change. A location, from the device or a saved address,
 * passes a country-polygon check and geocoding, then reaches fetchStoreForLocation, whose failure
 * codes open area, attribute or promo-deferred dialogs. Call order matters: onAttach requires the
 * host, onCreate reads the link arguments, and onViewCreated builds and attaches the adapter and
 * registers observers before it starts address, order, menu and location loading.
 */
package com.sydevan.me.hardees.ui.home;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

import com.airbnb.lottie.LottieAnimationView;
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
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.SavedAddress;
import com.sydevan.me.data.model.Services;
import com.sydevan.me.data.model.Store;
import com.sydevan.me.data.model.UserModel;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.data.model.homeresponse.CtaAction;
import com.sydevan.me.data.model.homeresponse.HomeJsonData;
import com.sydevan.me.data.model.homeresponse.Medium;
import com.sydevan.me.data.model.marketing_consent.MarketingConsent;
import com.sydevan.me.data.model.marketing_consent.MarketingConsentStatus;
import com.sydevan.me.data.model.qrPickUp.StoreQRPopupData;
import com.sydevan.me.hardees.ui.home.menu.checkout.HardeesCheckOutFragment;
import com.sydevan.me.ui.adapter.HomeImageSliderAdapter;
import com.sydevan.me.ui.home.HomeFragment;
import com.sydevan.me.ui.home.menu.cart.CartFragment;
import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment;
import com.sydevan.me.ui.home.menu.menu.MenuFragment;
import com.sydevan.me.ui.home.viewholders.WhatsNewViewHolder;
import com.sydevan.me.util.AppConstants;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.ksa.hardeesburger.fastfood.R;
import com.plateform.notificationcenter.enums.EventServiceType;
import com.plateform.permissionutil.constants.PermissionConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import app.base.core.shared.common.classes.ActivityUtils;
import app.base.core.shared.common.classes.AddressFormatter;
import app.base.core.shared.common.classes.AddressViewModel;
import app.base.core.shared.common.classes.AnalyticsLogger;
import app.base.core.shared.common.classes.AnalyticsHub;
import app.base.core.shared.common.classes.ApiFactory;
import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.AppLogger;
import app.base.core.shared.common.classes.AppModuleHolder;
import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.BaseActivity;
import app.base.core.shared.common.classes.CartItem;
import app.base.core.shared.common.classes.CartItem2;
import app.base.core.shared.common.classes.CartRepository;
import app.base.core.shared.common.classes.CartViewModel;
import app.base.core.shared.common.classes.CartViewModel2;
import app.base.core.shared.common.classes.CountryChangeRunnable;
import app.base.core.shared.common.classes.DefaultWidgetFactory;
import app.base.core.shared.common.classes.DialogUtils;
import app.base.core.shared.common.classes.DrawableUtils;
import app.base.core.shared.common.classes.DriveThroughDialogListener;
import app.base.core.shared.common.classes.ErrorLogger;
import app.base.core.shared.common.classes.EventObserver;
import app.base.core.shared.common.classes.FragmentCallbacks;
import app.base.core.shared.common.classes.GeoPolygonUtils;
import app.base.core.shared.common.classes.GeocodeResult;
import app.base.core.shared.common.classes.GlideImageLoader;
import app.base.core.shared.common.classes.HomeAdapter;
import app.base.core.shared.common.classes.HomeLocationCallback;
import app.base.core.shared.common.classes.HomeViewModel;
import app.base.core.shared.common.classes.HomeWidgetAdapter;
import app.base.core.shared.common.classes.HomeWidgetsResponse;
import app.base.core.shared.common.classes.ImageRequest;
import app.base.core.shared.common.classes.IntentFactory;
import app.base.core.shared.common.classes.LocationClientProvider;
import app.base.core.shared.common.classes.LocationPermissionListener;
import app.base.core.shared.common.classes.LocationResultListener;
import app.base.core.shared.common.classes.LocationScreen;
import app.base.core.shared.common.classes.LocationViewModel;
import app.base.core.shared.common.classes.LoginFragment;
import app.base.core.shared.common.classes.NotificationViewModel;
import app.base.core.shared.common.classes.ObservableValue;
import app.base.core.shared.common.classes.PermissionHelper;
import app.base.core.shared.common.classes.ProgressCalculator;
import app.base.core.shared.common.classes.PromoImageListener;
import app.base.core.shared.common.classes.RepositoryProvider;
import app.base.core.shared.common.classes.ResourceProvider;
import app.base.core.shared.common.classes.ServiceProvider;
import app.base.core.shared.common.classes.SheetDialog;
import app.base.core.shared.common.classes.StoreResultListener;
import app.base.core.shared.common.classes.StringUtils;
import app.base.core.shared.common.classes.SyncTimer;
import app.base.core.shared.common.classes.ViewModelFactoryProvider;

public class HardeesHomeFragment extends LoginFragment implements LocationResultListener, HomeAdapter.HomeAdapterListener, LocationPermissionListener, FragmentCallbacks {

    /**
     * Deep-link type, taken from the arguments or from the latest intent event; handleLinkType
     * picks the screen from it.
     */
    public int linkType;
    public int categoryId;
    public int productId;
    /**
     * Time of the last accepted tab action, used for a 1000 ms debounce. Because it starts at
     * construction time, a tab selection within the first second opens nothing.
     */
    public long lastTabClickTime = System.currentTimeMillis();
    /**
     * Navigation host, set in onAttach; attaching fails if the context does not implement it.
     */
    public HomeFragment.HomeNavigationHost homeHost;
    public HomeViewModel homeViewModel;
    @BindView(R.id.appbar)
    public AppBarLayout appbar;
    @BindView(R.id.btn_change_location)
    public AppCompatButton btnChangeLocation;
    @BindView(R.id.btn_retry)
    public AppCompatButton btnRetry;
    @BindView(R.id.cl_promo)
    public ConstraintLayout clPromo;
    @BindView(R.id.cl_scan_qr)
    public ConstraintLayout clScanQR;
    @BindView(R.id.collapsing_toolbar)
    public CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.fb_cart)
    public FloatingActionButton fbCart;
    @BindView(R.id.frame_delivery_type)
    public FrameLayout frameDeliveryType;
    @BindView(R.id.frame_nc)
    public FrameLayout frameNc;
    @BindView(R.id.iv_black_white_arrow)
    public AppCompatImageView ivBlackWhiteArrow;
    @BindView(R.id.iv_location)
    public AppCompatImageView ivLocation;
    @BindView(R.id.iv_menu)
    public ImageView ivMenu;
    @BindView(R.id.iv_noti_home)
    public AppCompatImageView ivNotiHome;
    @BindView(R.id.iv_promo_banner)
    public AppCompatImageView ivPromoBanner;
    @BindView(R.id.iv_promo_close)
    public AppCompatImageView ivPromoClose;
    @BindView(R.id.iv_search)
    public AppCompatImageView ivSearch;
    @BindView(R.id.ll_change_button)
    public LinearLayout llChangeButton;
    @BindView(R.id.ll_price_floating)
    public LinearLayout llPriceFloating;
    @BindView(R.id.lottie_star)
    public LottieAnimationView lottieStar;
    @BindView(R.id.rl_no_internet_error)
    public RelativeLayout rlNoInternetError;
    @BindView(R.id.rl_search)
    public RelativeLayout rlSearch;
    @BindView(R.id.rl_select_location)
    public RelativeLayout rlSelectLocation;
    @BindView(R.id.rl_toolbar)
    public RelativeLayout rlToolbar;
    @BindView(R.id.rv_home)
    public RecyclerView rvHome;
    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;
    @BindView(R.id.tb_delivery_type)
    public TabLayout tbDeliveryType;
    @BindView(R.id.tv_address)
    public AppCompatTextView tvAdress;
    @BindView(R.id.tv_cart_count)
    public AppCompatTextView tvCartCount;
    @BindView(R.id.tv_change_text)
    public AppCompatTextView tvChangeText;
    @BindView(R.id.tv_deliver_to)
    public AppCompatTextView tvDeliverTo;
    @BindView(R.id.tv_item)
    public AppCompatTextView tvItem;
    @BindView(R.id.tv_price)
    public AppCompatTextView tvPrice;
    @BindView(R.id.tv_tag)
    public AppCompatTextView tvTag;
    @BindView(R.id.vp_background)
    public ViewPager2 vpBackground;
    public int cartItemCount = 0;
    /**
     * Kept so setupDeliveryTabs can detach the previous listener before it rebuilds the tabs.
     */
    public TabLayout.OnTabSelectedListener tabSelectedListener;

    public NotificationViewModel notificationViewModel;

    public LinearLayoutManager layoutManager;
    public HomeAdapter homeAdapter;
    public CartViewModel2 menuViewModel;
    public HomeImageSliderAdapter sliderAdapter;
    /**
     * The widget list and the four fields after it are sent together to homeAdapter.setData, so a
     * change to one part re-sends the others as they stand.
     */
    public List<HomeWidgets> homeWidgets = new ArrayList<>();
    public List<CartItem> menuProducts = null;
    public List<CartItem> categoryProducts = null;
    public PendingOrderUIDTO pendingOrder = null;
    public OrderInfo activeOrder = null;
    public String priceText;
    /**
     * Promo-deferral state. handleFailureCode and handleAddressFailure set these fields while the
     * promo overlay may cover the screen. hidePromo then shows the held failure: an area dialog
     * when pendingNoPromoAddress is set, otherwise pendingFailure.
     */
    public boolean showPromoOnFailure = false;
    public FailureResponse pendingFailure;
    private String pendingNoPromoAddress;
    private boolean pendingNoPromoIsError;
    /**
     * Set to the page after the current one and passed to vpBackground.setCurrentItem each time
     * the app bar goes from fully collapsed back to fully expanded.
     */
    public int bannerIndex = -1;
    /**
     * Set when the app bar fully collapses; the next full expansion moves the background banner
     * forward one page and clears it.
     */
    public boolean pendingScroll = false;
    public Timer autoSlideTimer;
    /**
     * First BANNER_VIDEO widget, found by findBannerVideo. Its media list drives the status bar
     * colour and the banner click events.
     */
    public HomeWidgets bannerVideoWidget;
    /**
     * Reorder request from the arguments. A non-empty value runs one reorder in
     * handlePendingReorder and is then reset to an empty string.
     */
    public String pendingAction = "";
    public LocationViewModel intentViewModel;

    //Dialogs
    public Dialog storeDialog;
    /**
     * storeDialog stops a second QR popup from opening and scanDialog a second table-number
     * dialog. confettiDialog holds the current coupon dialog and attributesDialog the attribute
     * failure dialog; dismissDialogs and dismissStoreDialog close them.
     */
    public Dialog confettiDialog;
    public SheetDialog scanDialog;
    public Dialog attributesDialog;

    /**
     * Read from the data argument only when reorder data is present. handleFailureCode keeps the
     * address and shows the area dialog at once only when this is true.
     */
    public boolean hasDeepLinkData;
    public DeepLinkPickupData deepLinkData;
    /**
     * Visible delivery sub types in tab order, rebuilt by setupDeliveryTabs; null until that
     * method runs with a valid slot.
     */
    public ArrayList<AddressSubType> addressSubTypes;

    public OrderInfo lastOrder;
    /**
     * Counts last-order fetches since the last fetchOrderStatus call; fetchLastOrder stops
     * fetching once it reaches 2.
     */
    public int retryCount;

    public Medium promoMedium;
    public List<CartItem> greatOfferProducts = new ArrayList<>();
    /**
     * Carries each new great-offer product list to its observer in setupViewModelAndObservers.
     */
    public ObservableValue<Event<List<CartItem>>> productsLiveData = new ObservableValue<>();
    /**
     * True while the cart holds items. updateCartFloating sets it, and it is passed to the country
     * dialogs and to syncMenu.
     */
    public boolean cartVisible;
    public float orderPrice;
    /**
     * Set before the consent dialog opens, so the dialog appears at most once per fragment
     * instance; nothing in this class resets it.
     */
    public volatile boolean consentDialogShown;
    public List<CartItem2> availableCountries;

    // Notification Count
    public ProgressCalculator notificationHelper;
    /**
     * Main-looper handler for the delayed notification refresh, created on first use and cleared
     * in onDestroy.
     */
    public Handler handler;

    public static LocationScreen newInstance() {
        return new HardeesHomeFragment();
    }

    /**
     * The three ints are stored under the keys that onCreate reads back into linkType, categoryId
     * and productId.
     */
    public static LocationScreen newDeepLinkInstance(int linkType, int categoryId, int productId) {
        HardeesHomeFragment homeFragment = new HardeesHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("linkType", linkType);
        bundle.putInt("category_id", categoryId);
        bundle.putInt("product_id", productId);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    public static LocationScreen newInstanceWithArgs(Bundle args) {
        HardeesHomeFragment fragment = new HardeesHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    public void initViews() {
    }

    /**
     * Forwards the result to PermissionHelper with this fragment as listener, so a location grant
     * ends in onPermissionGranted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults, this);
    }

    /**
     * Must run after the view exists, because every observer uses the view lifecycle owner.
     * onViewCreated calls it after setupRecyclerView, so homeAdapter is attached before the first
     * data arrives. HomeViewModel and LocationViewModel are requested with the activity,
     * CartViewModel2 with this fragment.
     */
    public void setupViewModelAndObservers() {
        homeViewModel = new ViewModelFactoryProvider(getActivity(), new RepositoryProvider(new AddressViewModel(AppComponent.getInstance()))).get(HomeViewModel.class);
        homeViewModel.fireScreenEvent("Home");
        homeViewModel.captureCurrentScreen(getActivity(), HomeFragment.class.getSimpleName());
        intentViewModel = new ViewModelFactoryProvider(getActivity(), AppModuleHolder.getInstance().getViewModelFactory()).get(LocationViewModel.class);
        menuViewModel = new ViewModelFactoryProvider(this, new CartRepository(new CartViewModel(AppComponent.getInstance()))).get(CartViewModel2.class);
        menuViewModel.fireScreenEvent("Menu");
        menuViewModel.captureCurrentScreen(getActivity(), MenuFragment.class.getSimpleName());
        // Each selected-address text goes to onLocationChanged, which asks HomeViewModel whether
        // to reset the header and request location permission.
        homeViewModel.getSelectedAddressText().observe(getViewLifecycleOwner(), this::onLocationChanged);
        // While the inactive flag is true, a touch listener that returns true is set on the root
        // view, so every touch on it is consumed and only logged; false removes the listener.
        // Handled events are skipped, and nothing happens once the view is gone.
        homeViewModel.getInactive().observe(getViewLifecycleOwner(), event -> {
            if (event != null && !event.isAlreadyHandled()) {
                boolean isBlocked = event.getData();
                if (getView() != null) {
                    if (isBlocked) {
                        getView().setOnTouchListener((v, evt) -> {
                            AppLogger.log("HomeFragment", "setupViewModelAndObservers: " + String.valueOf(evt));
                            return true;
                        });
                    } else
                        getView().setOnTouchListener(null);
                }
            }
        });
        homeViewModel.getMenuMediator().observe(getViewLifecycleOwner(), event -> {
            if (event != null) {
                handleHomeWidgets(event.getData());
            }
        });
        // Only the COUNTRY_SPECIFIC_DATA label acts. Tabs are rebuilt before selectAddressType
        // runs, because that method finds tabs through addressSubTypes, which setupDeliveryTabs
        // recreates.
        homeViewModel.getDeliveryLabel().observe(getViewLifecycleOwner(), datatype -> {
            if (datatype != null && datatype.equals("COUNTRY_SPECIFIC_DATA")) {
                setupDeliveryTabs();
                selectAddressType();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // The entity-tag check runs only when some other fragment occupies the
                    // full-menu container; with this fragment shown or the container empty it is
                    // skipped.
                    Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
                    if (fragment != null) {
                        if (!(fragment instanceof HardeesHomeFragment)) {
                            homeViewModel.checkEtag();
                        }
                    }
                }
                // The consent prompt is considered only when HomeViewModel reports a location. The
                // second argument is true when the user's guest value is 0.
                if (homeViewModel.checkLocation()) {
                    UserModel userModel = homeViewModel.getUser();
                    if (userModel != null) {
                        showMarketingConsent(userModel, userModel.getIsGuest() == 0);
                    }
                }
            }
        });
        // Requested after its observer is registered, so the emitted label reaches that observer.
        homeViewModel.loadDeliveryLabel();
        // An unhandled event is shown only when a location is set. Every other emission, including
        // handled or null events, clears the pending-order row through updatePendingOrder(null).
        menuViewModel.getPendingOrder().observe(getViewLifecycleOwner(), event -> {
            if (event != null && !event.isAlreadyHandled() && homeViewModel.checkLocation()) {
                updatePendingOrder(event.getData());
            } else {
                updatePendingOrder(null);
            }
        });
        homeViewModel.getMenuProducts().observe(getViewLifecycleOwner(), viewMenu -> {
            updateMenuProducts(viewMenu.getData());
        });
        productsLiveData.observe(getViewLifecycleOwner(), event -> {
            onGreatOffersChanged(event.getData());
        });

        homeViewModel.getCategoryProducts().observe(getViewLifecycleOwner(), viewMenu -> {
            updateCategoryProducts(viewMenu.getData());
        });
        // The current content of the cart-total LiveData is saved as the cart amount. It is then
        // formatted into the price label with the cart currency, replacing the raw text first put
        // in priceText.
        menuViewModel.getCartTotal().observe(getViewLifecycleOwner(), viewMenu -> {
            priceText = "" + String.valueOf(viewMenu.getData());
            Float itemPricevalue = menuViewModel.getCartTotal().getValue().peekContent();
            AppPreferences.getInstance().setCartAmount(itemPricevalue);
            Float customPriceInt = menuViewModel.getCartTotal().getValue().peekContent();
            priceText = StringUtils.formatPrice(customPriceInt);
            tvPrice.setText(ErrorLogger.formatPrice(ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.txt_product_price), AppComponent.getInstance().getCartManager().getCurrency(), priceText));
        });
        // A new count first updates the floating bar, which stores the count; updateCartItemText
        // then adds free items to it.
        menuViewModel.getCartCount().observe(getViewLifecycleOwner(), value -> {
            if (value != null && !value.isAlreadyHandled()) {
                int total = value.getData();
                updateCartFloating(total);
                updateCartItemText();
            }
        });
        menuViewModel.getCartUpdated().observe(getViewLifecycleOwner(), integer -> {
            if (integer != null) {
                updateCartItemText();
            }
        });

        homeViewModel.getActionTask().observe(getViewLifecycleOwner(), event -> onActionTaskReceived(event.getData()));
        homeViewModel.getHomeAddress().observe(getViewLifecycleOwner(), address -> showAddress(address, false));
        // Passing false limits applyStore to labels and tab selection. It does not save a menu
        // template, sync the menu or re-check the store.
        homeViewModel.getStore().observe(getViewLifecycleOwner(), store -> applyStore(store, false));
        homeViewModel.getQueryAddress().observe(getViewLifecycleOwner(), address -> {
            if (address != null)
                showAddress(address, true);
        });
        // The progress dialog is hidden for every failure event, but the failure is shown only for
        // an event not yet handled. A value LiveData replays to a new observer therefore does not
        // show the dialog twice.
        homeViewModel.getFailureResponseLiveData().observe(getViewLifecycleOwner(), failureEvent -> {
            hideProgressDialog();
            if (!failureEvent.isAlreadyHandled())
                handleFailure(failureEvent.getData());
        });
        menuViewModel.getFailureResponseLiveData().observe(getViewLifecycleOwner(), failureEvent -> {
            hideProgressDialog();
            if (!failureEvent.isAlreadyHandled())
                handleFailure(failureEvent.getData());
        });
        homeViewModel.getLocation().observe(getViewLifecycleOwner(), this::onGeocodedLocation);
        homeViewModel.getProfile().observe(getViewLifecycleOwner(), userModelListResult -> {
            if (userModelListResult != null) {
                refreshUserProfile();
                boolean isUserLoggedIn = false;
                //check data is guest or user
                if (userModelListResult.get(0) != null) {
                    AnalyticsLogger.trackLoggedIn(userModelListResult.get(0).getIsGuest());
                    showMarketingConsent(userModelListResult.get(0), userModelListResult.get(0).getIsGuest() == 0 ? true : isUserLoggedIn);
                }
            }
        });
        // Intents posted through openIntent arrive here and are processed after 200 ms on a new
        // Handler.
        intentViewModel.getIntentEvents().observe(getViewLifecycleOwner(), intentEvent -> {
            if (intentEvent != null && !intentEvent.isAlreadyHandled()) {
                new Handler().postDelayed(() -> {
                    Intent intent = intentEvent.getData();
                    if (intent != null) {
                        linkType = intent.getIntExtra("linkType", -1);
                        // For linkType 14 a pickup deep link is built from the extras. The store
                        // id falls back from storeId to sdmStoreNo and then to sdmStoreno, and
                        // isStoreId becomes false once a fallback is used; that flag travels with
                        // the data to getPickupDialogList. A null submenuId becomes an empty
                        // string.
                        if (linkType == 14) {
                            boolean isStoreId = true;
                            String storeId = intent.getStringExtra("storeId");
                            String subMenuId = intent.getStringExtra("submenuId");

                            if (StringUtils.isEmpty(storeId)) {
                                isStoreId = false;
                                storeId = intent.getStringExtra("sdmStoreNo");
                                if (StringUtils.isEmpty(storeId)) {
                                    storeId = intent.getStringExtra("sdmStoreno");
                                }
                            }

                            deepLinkData = new DeepLinkPickupData(intent.getStringExtra("type"), intent.getStringExtra("countryId"), storeId, intent.getStringExtra("autoApplyCoupon"), intent.getStringExtra("extraDetails"), isStoreId, subMenuId == null ? "" : subMenuId, intent.getStringExtra("UXType"));
                        } else {
                            // Other link types keep the previous category and product ids unless
                            // the intent carries new ones. For types 4, 9 and 18 a coupon extra is
                            // applied through the host, as an empty string when the extra is
                            // present but empty; without the extra nothing is applied.
                            if (intent.hasExtra("category_id")) {
                                categoryId = intent.getIntExtra("category_id", 0);
                            }
                            if (intent.hasExtra("product_id")) {
                                productId = intent.getIntExtra("product_id", 0);
                            }
                            if (linkType == 4 || linkType == 9 || linkType == 18) {
                                if (intent.hasExtra("autoApplyCoupon")) {
                                    String couponCode = intent.getStringExtra("autoApplyCoupon");
                                    if (!StringUtils.isEmpty(couponCode))
                                        homeHost.applyCoupon(couponCode);
                                    else
                                        homeHost.applyCoupon("");
                                }
                            }
                        }
                        // Passing true makes handleLinkType notify the host once the link is
                        // handled, for every type except 14.
                        handleLinkType(true);
                    }
                }, 200);
            }
        });

        observeUserProfile();
        // The cart manager's cart items are stored in availableCountries; confirmCountryChange
        // asks for confirmation only when this list is non-empty.
        AppComponent.getInstance().getCartManager().getCartItems().observe(getViewLifecycleOwner(), result -> {
            availableCountries = result;
        });
    }

    /**
     * Recomputes the icon tints and the status bar colour on every app bar offset change, but only
     * while this fragment is the one in the full-menu container.
     */
    public void setupAppBarListener() {
        appbar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            if (getActivity() != null) {
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
                if (fragment instanceof HardeesHomeFragment) {
                    // offset is 1 when the app bar is fully expanded and 0 when it is fully
                    // collapsed. With a scroll range of 400 and verticalOffset -100, offset = 1 -
                    // 100/400 = 0.75.
                    float offset = 1 - (Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange());
                    // ArgbEvaluator blends from the first colour at fraction 0 to the second at 1.
                    // The menu icon therefore goes from white when expanded to black when
                    // collapsed, and the location icon does the reverse.
                    ivMenu.setColorFilter((Integer) new ArgbEvaluator().evaluate(offset, DrawableUtils.getColor(getContext(), R.color.black), DrawableUtils.getColor(getContext(), R.color.white)));
                    ivLocation.setColorFilter((Integer) new ArgbEvaluator().evaluate(offset, DrawableUtils.getColor(getContext(), R.color.white), DrawableUtils.getColor(getContext(), R.color.black)));
                    // Above 0.6 (mostly expanded), the status bar takes the colour of the banner
                    // page on screen, provided the banner widget has media and the current page
                    // index falls inside it. At 0.6 or below it turns white.
                    if (offset > 0.6) {
                        if (vpBackground != null && bannerVideoWidget != null && bannerVideoWidget.getData().getMedia().size() > 0 && bannerVideoWidget.getData().getMedia().size() > vpBackground.getCurrentItem()) {
                            applyBannerColor(bannerVideoWidget.getData().getMedia().get(vpBackground.getCurrentItem()));
                        }
                    } else {
                        ((BaseActivity) getActivity()).setStatusBarColor(ResourceProvider.Companion.getInstance(App.getContext()).getColor(R.color.white), false);
                    }

                    // Exactly 0 means fully collapsed: the auto-slide timer stops and a pending
                    // scroll is noted. On the next exact return to 1 the background pager moves
                    // one page forward, e.g. from page 2 to page 3. The flag is then cleared, so
                    // partial scrolls do not advance it again.
                    if (offset == 0) {
                        cancelTimer();
                        pendingScroll = true;
                    } else if (offset == 1 && pendingScroll) {
                        pendingScroll = false;
                        bannerIndex = vpBackground.getCurrentItem() + 1;
                        vpBackground.setCurrentItem(bannerIndex);
                    }
                }
            }
        });
    }

    /**
     * ButterKnife binds this handler to the listed view ids. The switch dispatches on the clicked
     * view's id, and views that share a case share an action.
     */
    @OnClick({2131362331, 2131362539, 2131362685, 2131362276, 2131361930, 2131362564, 2131362087, 2131363252,
            2131362511, 2131361959, 2131361928, 2131362939, 2131362938, 2131362091, 2131362577})
    public void onViewsClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_change_country:
                // The country chosen in the dialog goes through confirmCountryChange, which may
                // ask for confirmation before switching.
                DialogUtils.showCountrySelectionDialog(getActivity(), getString(R.string.welcome_to_hardees), getString(R.string.now_you_can_order_in_the_following_countries_using_this_app_please_select_the_country_where_you_want_to_place_the_order), getString(R.string.done), AppComponent.getInstance().getConfigManager().getAppConfig().getData().getContrySpecificValidation(), cartVisible, false, false, true, false, this::confirmCountryChange);
                break;
            case R.id.btn_change_location:
            case R.id.rl_select_location:
                homeViewModel.trackChangeLocation();
                homeHost.openLocationPicker();
                break;
            case R.id.btn_retry:
                // fetchMenu registers its progress observer before syncMenu starts, so the new
                // sync's progress reaches that observer.
                fetchMenu();
                homeViewModel.syncMenu(false);
                break;
            case R.id.cl_scan_qr:
                startQrScan(true);
                break;
            case R.id.fb_cart:
            case R.id.ll_price_floating:
                // The hidden count text holds the last positive cart count set by
                // updateCartFloating, and it is sent with the click event.
                homeViewModel.trackCartClick(tvCartCount.getText().toString());
                homeHost.openCartScreen();
                break;
            case R.id.frame_nc:
                onNotificationClick();
                break;
            case R.id.tv_country_name:
            case R.id.iv_flag:
                homeViewModel.changeClickedFirebaseEvent("ChangeCountryDialogOnHome", "SideMenu");
                showCountryPicker();
                break;
            case R.id.iv_menu:
                homeViewModel.fireScreenEvent("Side Menu");
                if (isDrawerOpen()) {
                    closeDrawer();
                } else
                    openDrawer();
                break;
            case R.id.iv_promo_close:
                hidePromo();
                break;
            case R.id.iv_search:
            case R.id.rl_search:
                openSearch();
                break;
        }
    }

    /**
     * Used after a successful country switch: re-observes saved addresses and the profile, then
     * reloads order status.
     */
    public void refreshAfterCountrySwitch() {
        hideProgressDialog();
        observeSavedAddresses();
        observeUserProfile();
        fetchOrderStatus();
    }

    /**
     * Observed with the view lifecycle owner. The icon and badge change only
     * while the notification frame is visible; a count of 0 or less shows the "read" icon.
     */
    public final void observeNotifications() {
        // A null count is ignored. The count is applied only while frameNc is visible; while the
        // frame is hidden the badge keeps its previous state.
        notificationViewModel.getUnreadCount().observe(getViewLifecycleOwner(), count -> {
            if (count != null) {
                int intValue = count;
                if (frameNc != null && frameNc.getVisibility() == View.VISIBLE) {
                    if (intValue <= 0) {
                        ivNotiHome.setImageResource(R.drawable.ic_nc_home_read);
                    } else {
                        ivNotiHome.setImageResource(R.drawable.ic_nc_home_unread);
                    }
                    setNotificationCount(intValue);
                }
            }
        });
    }

    /**
     * Shows the failure in a dialog. A tapped call-to-action with a non-null value opens its
     * action link through the host; without one, nothing further happens.
     */
    public final void showPromoFailure(FailureResponse failureResponse) {
        DialogUtils.showFailureDialog(failureResponse, getActivity(), (cta, b, cMessage) -> {
            if (cta != null) {
                homeHost.openCtaLink(cta.getAction());
            }
        });
    }

    /**
     * Shows the failure only while this fragment is in the full-menu container, the address is
     * non-empty, the promo overlay is hidden and a failure object exists. Otherwise it is dropped
     * here, and hidePromo can show it later from pendingFailure.
     */
    public final void showPromoFailureIfNeeded(String address, FailureResponse failureResponse) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
            if (fragment instanceof HardeesHomeFragment && !StringUtils.isEmpty(address) && clPromo.getVisibility() != View.VISIBLE) {
                if (failureResponse != null) {
                    showPromoFailure(failureResponse);
                }
            }
        }
    }

    /**
     * Runs only while the notification frame is visible. After 800 ms on the main looper, the
     * helper's result for a cap of 30 is passed to fetchCount. The fetch is skipped if onDestroy
     * has already cleared the view model or the helper, and the handler is created once and
     * reused.
     */
    public void scheduleNotificationRefresh() {
        if (frameNc != null && frameNc.getVisibility() == View.VISIBLE) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            if (handler != null) {
                handler.postDelayed(() -> {
                    if (notificationViewModel != null && notificationHelper != null) {
                        int maxNotificationCount = 30;
                        int resolvedState = notificationHelper.calculate(maxNotificationCount);
                        notificationViewModel.fetchCount(resolvedState);
                    }
                }, 800);
            }
        }
    }

    public void updateFrameNc() {
        // The notification frame and the search icon swap places: the frame shows when
        // canDeliver(true) is true, and the search icon then hides. The notification center is
        // enabled from canDeliver(false), which is a separate check.
        frameNc.setVisibility(homeViewModel.canDeliver(true) ? View.VISIBLE : View.GONE);
        if (frameNc.getVisibility() == View.VISIBLE) {
            ivSearch.setVisibility(View.GONE);
        } else {
            ivSearch.setVisibility(View.VISIBLE);
        }
        setNotificationCenterEnabled(homeViewModel.canDeliver(false));
    }

    public final void handleMenuSyncProgress(HomeMenuSyncProgressModel homeMenuSyncProgressModel) {
        // Only the NO_INTERNET_ERROR code, in any case, closes the attributes dialog and reports
        // progress as visible; every other finished sync reports it as gone.
        if ("NO_INTERNET_ERROR".equalsIgnoreCase(homeMenuSyncProgressModel.getError())) {
            dismissStoreDialog();
            setProgressVisibility(View.VISIBLE);
        } else {
            setProgressVisibility(View.GONE);
        }
    }

    public void setProgressVisibility(int visibility) {
    }

    /**
     * Prompts at most once per fragment instance, guarded by consentDialogShown. All of these must
     * hold: the user has no marketing consent recorded, the second argument is true, stored
     * consent settings exist and are enabled, and they include dialog text. Each button sends a
     * MarketingConsentStatus with accepted set to true or false to HomeViewModel.
     */
    public final void showMarketingConsent(UserModel userModel, boolean isGuest) {
        MarketingConsent marketingConsent = AppPreferences.getInstance().getMarketingConsent();
        if ((userModel.getConsents() == null || userModel.getConsents().getMarketing() == null) && isGuest) {
            if (marketingConsent != null && marketingConsent.getEnabled()) {
                if (marketingConsent.getDialogBox() != null && !consentDialogShown) {
                    consentDialogShown = true;
                    DialogUtils.showMarketingConsentDialog(getContext(), new DialogUtils.DialogCallback() {
                        @Override
                        public void onPositiveBtnClick() {
                            MarketingConsentStatus marketingConsentStatus = new MarketingConsentStatus();
                            marketingConsentStatus.setAccepted(true);
                            homeViewModel.updateMarketingConsent(marketingConsentStatus);
                        }

                        @Override
                        public void onNegativeBtnClick() {
                            MarketingConsentStatus marketingConsentStatus = new MarketingConsentStatus();
                            marketingConsentStatus.setAccepted(false);
                            homeViewModel.updateMarketingConsent(marketingConsentStatus);
                        }
                    }, marketingConsent.getDialogBox().getMessage().getMsg(), marketingConsent.getDialogBox().getTitle().getMsg());
                }
            }
        }
    }

    public final void showQrPopupOrDeepLink(DeepLinkPickupData deepLinkData, Store store) {
        // The activity's cart badge is updated first. Without stored QR popup data the flow goes
        // straight to handleDeepLinkPickup. With data, the popup opens once, because a non-null
        // storeDialog makes later calls return, and the flow continues only when the positive
        // button clears it. The negative button takes no further step.
        if (getActivity() != null) {
            ((HardeesHomeActivity) getActivity()).updateCartBadge(AppPreferences.getInstance().getCartQuantity());
        }
        StoreQRPopupData storeQRPopupData = AppPreferences.getInstance().getStoreQrPopupData();
        if (storeQRPopupData == null) {
            handleDeepLinkPickup(deepLinkData);
        } else {
            if (storeDialog != null) return;
            storeDialog = DialogUtils.showStoreQrPopup(getActivity(), storeQRPopupData, store, new DialogUtils.DialogCallback() {
                @Override
                public void onPositiveBtnClick() {
                    storeDialog = null;
                    handleDeepLinkPickup(deepLinkData);
                }

                @Override
                public void onNegativeBtnClick() {

                }
            });
        }
    }

    /**
     * Needs a view, since the result is observed with its lifecycle owner. On success the server
     * id is copied into the store before the store is applied and saved as the pickup store. A
     * deep-link coupon is stored for the cart with source DEEPLINK, and any applied coupon is
     * cleared. isQrPopup false sends the flow through the QR popup check; true goes straight to
     * handleDeepLinkPickup. Failures go to handleFailure.
     */
    public final void fetchStoreAndProceed(boolean isGuest, DeepLinkPickupData deepLinkData, Store store, boolean isQrPopup) {
        if (getView() != null) {
            homeViewModel.registerStoreAddress(isGuest, store).observe(getViewLifecycleOwner(), result -> {
                if (result != null) {
                    hideProgressDialog();
                    if (result.isSuccessful()) {
                        store.setId(result.getData().getId());
                        applyStore(store, false);
                        homeViewModel.savePickupStore(store);
                        if (!StringUtils.isEmpty(deepLinkData.getAutoApplyCoupon())) {
                            AppPreferences.getInstance().setCouponCode(deepLinkData.getAutoApplyCoupon());
                            AppComponent.getInstance().getCartManager().setAppliedCoupon(null);
                            AppPreferences.getInstance().setCouponSource("DEEPLINK");
                        }
                        if (!isQrPopup) {
                            showQrPopupOrDeepLink(deepLinkData, store);
                        } else {
                            handleDeepLinkPickup(deepLinkData);
                        }
                        refreshCheckout(store);
                    } else {
                        handleFailure(result.getFailureResponse());
                    }
                }
            });
        }
    }

    /**
     * A coupon in the link replaces any earlier coupon dialog. UX type Confetti opens the confetti
     * dialog, whose buttons open the cart or confirm through the host; any other value opens the
     * coupon-applied dialog. Extra details are saved, and whichever cart or checkout screen is
     * open is then refreshed.
     */
    public final void handleDeepLinkPickup(DeepLinkPickupData deepLinkData) {
        if (deepLinkData != null && !StringUtils.isEmpty(deepLinkData.getAutoApplyCoupon())) {
            if (confettiDialog != null) {
                confettiDialog.dismiss();
                confettiDialog = null;
            }
            if (!StringUtils.isEmpty(deepLinkData.getUxType()) && deepLinkData.getUxType().equalsIgnoreCase("Confetti")) {
                confettiDialog = DialogUtils.showConfettiDialog(getActivity(), new DialogUtils.DialogCallback() {
                    @Override
                    public void onPositiveBtnClick() {
                        getHomeHost(HardeesHomeFragment.this).openCartScreen();
                    }

                    @Override
                    public void onNegativeBtnClick() {
                        getHomeHost(HardeesHomeFragment.this).confirmAction();
                    }
                });
            } else {
                confettiDialog = DialogUtils.showCouponAppliedDialog(getActivity());
            }

        }
        if (deepLinkData != null && !StringUtils.isEmpty(deepLinkData.getExtraDetails()))
            AppPreferences.getInstance().setDeepLinkExtraDetails(deepLinkData.getExtraDetails());
        openCartOrCheckout(deepLinkData);
    }

    /**
     * Routes the current linkType and the category and product ids to a screen. Values with no
     * case, such as 0, open nothing but still clear the first-launch flag.
     */
    public void handleLinkType(boolean isManual) {
        switch (linkType) {
            case 2:
                homeHost.openCategoryById(categoryId);
                break;
            case 3:
                homeHost.openProductWithCategory(categoryId, productId);
                break;
            case 4:
                homeHost.openCartScreen();
                break;
            case 5:
                openProductDetail();
                break;
            case 6:
                homeHost.openDeepLinkPage();
                break;
            case 7:
                homeHost.openDeepLinkSection();
                break;
            case 8:
                homeHost.openDelivery(true, 0.0F, 0);
                break;
            case 9:
                DialogUtils.showCouponAppliedDialog(getActivity());
                break;
            case 11:
                addProductToCart();
                break;
            case 12:
                homeHost.openSubMenu(categoryId, productId);
                break;
            case 13:
                // Type 13 reads the pickup data from the deepLinkData argument and runs the guest
                // deep-link path; without that key nothing opens.
                if (getArguments() != null && getArguments().containsKey("deepLinkData")) {
                    deepLinkData = (DeepLinkPickupData) getArguments().getParcelable("deepLinkData");
                    handleDeepLink(true, false);
                }
                break;
            case 14:
                // Type 14 uses the deepLinkData built from an intent and passes true as the
                // auto-login flag.
                handleDeepLink(false, true);
                break;
            case 18:
                DialogUtils.showConfettiDialog(getActivity(), new DialogUtils.DialogCallback() {
                    @Override
                    public void onPositiveBtnClick() {
                        getHomeHost(HardeesHomeFragment.this).openCartScreen();
                    }

                    @Override
                    public void onNegativeBtnClick() {
                        getHomeHost(HardeesHomeFragment.this).confirmAction();
                    }
                });
                break;

        }
        // The host is told the link was handled only for manual calls and for types other than 14.
        // Type 14 continues later, in the observer of the pickup store lookup.
        if (linkType != 14) {
            if (isManual && homeHost != null)
                homeHost.onLinkHandled();
        }
        AppPreferences.getInstance().setAppFirstTimeLaunch(false);
    }

    /**
     * Loads the product for productId and acts once per event. Simple products never open.
     * Configurable products open only when getInSide() is non-zero, and any other type opens.
     */
    public final void openProductDetail() {
        homeViewModel.getProduct(productId).observe(getViewLifecycleOwner(), productEvent -> {
            if (productEvent != null && !productEvent.isAlreadyHandled()) {
                CartItem cartItem = productEvent.getData();
                if (cartItem != null) {
                    if (!cartItem.getProduct().getTypeId().equalsIgnoreCase("simple")) {
                        if (cartItem.getProduct().getTypeId().equalsIgnoreCase("configurable") &&
                                cartItem.getProduct().getInSide() == 0)
                            return;
                        homeHost.showProductDetail(cartItem, "");
                    }
                }
            }
        });
    }

    public final void addProductToCart() {
        // Asks the cart view model to re-add the product, then opens the cart right away.
        menuViewModel.reorderProduct(productId);
        homeHost.openCartScreen();
    }

    public void refreshAdapters() {
        if (sliderAdapter != null) {
            sliderAdapter.refresh();
        }
        if (homeAdapter != null) {
            homeAdapter.refresh();
        }
    }

    /**
     * Checks whether a menu is available at the point and reacts to the mode. With DELIVERY as the
     * default address type, an empty address text starts the country check for the coordinates.
     * For pickup modes, and only when no address is saved yet, the returned store is tagged with
     * the mode and registered if its services allow that mode. isLogin is passed through to the
     * availability check.
     */
    public void fetchStoreForLocation(double latitude, double longitude, String address, int storeId, int areaId, boolean isLogin) {
        homeViewModel.checkMenuAvailability(latitude, longitude, storeId, areaId, isLogin).observe(getViewLifecycleOwner(), result -> {
            if (result.isSuccessful()) {
                if (result == null || result.getData() == null) return;
                String addressSubType = homeViewModel.getDefaultAddressType();
                if (addressSubType.equalsIgnoreCase("DELIVERY")) {
                    if (StringUtils.isEmpty(address))
                        checkCountryForLocation(latitude, longitude, null, false);
                    if (result.getData() != null && result.getData().getStore() != null && !result.getData().getStore().isOnline()) {
                        AppLogger.log("HomeFragment", "checkForNewMenu: started fetching menu for " + result.getData().getMenuId());
                    }
                } else {
                    if (homeViewModel.getSavedAddress() == null) {
                        if (result.getData().getStore() != null) {

                            boolean isAvailable = result.getData().getStore().getServices() == null || isServiceAvailable(addressSubType, result.getData().getStore().getServices());

                            if (isAvailable) {
                                result.getData().getStore().setAddressSubType(addressSubType);
                                result.getData().getStore().setAddressType(addressSubType);
                                // STORE and CARHOP both become address type PICKUP while the sub
                                // type keeps the mode; DINEIN and DRIVETHRU keep the mode as the
                                // type as well.
                                if (addressSubType.equalsIgnoreCase("STORE") || addressSubType.equalsIgnoreCase("CARHOP")) {
                                    result.getData().getStore().setAddressType("PICKUP");
                                }
                                homeViewModel.savePickupStore(result.getData().getStore());
                                homeViewModel.registerStoreAddress(false, result.getData().getStore()).observe(getViewLifecycleOwner(), new StoreResultListener(this, result));
                            }

                        }
                    }
                }
            } else {
                // Any failure reloads the menu first. Then 409 and 411 go to the area-not-served
                // path with isError false and true, and 457 to the attributes dialog. A 400 with
                // attributes and a heading goes to the address-failure path, and a bare 400 to
                // handleFailure. Other codes show nothing beyond the reload.
                fetchMenu();
                homeViewModel.syncMenu(false);
                if (result.getFailureResponse().getCode() == 409) {
                    handleFailureCode(latitude, longitude, address, false, result.getFailureResponse().getMessage());
                } else if (result.getFailureResponse().getCode() == 411) {
                    handleFailureCode(latitude, longitude, address, true, result.getFailureResponse().getMessage());
                } else if (result.getFailureResponse().getCode() == 457) {
                    showAttributesFailure(result.getFailureResponse());
                } else if (result.getFailureResponse().getCode() == 400) {
                    if (result.getFailureResponse().getAttributesList() != null && result.getFailureResponse().getAttributesList().size() != 0 && result.getFailureResponse().getHeading() != null) {
                        handleAddressFailure(latitude, longitude, address, result.getFailureResponse());
                    } else {
                        handleFailure(result.getFailureResponse());
                    }
                }
            }
        });
    }

    //check this specific area and service is available to order or not
    public final boolean isServiceAvailable(String type, Services services) {
        // Each mode maps to one service flag, and a value of 0 means unavailable: DINEIN with
        // getDin() equal to 0 gives false. DELIVERY, unknown modes and a null services object give
        // true.
        if (services != null) {
            switch (type) {
                case "CARHOP":
                    return services.getCarHop() != 0;
                case "STORE":
                    return services.getTak() != 0;
                case "DINEIN":
                    return services.getDin() != 0;
                case "DRIVETHRU":
                    return services.getDriveThru() != 0;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * The intent is posted to LocationViewModel and handled by the intent-event observer after its
     * 200 ms delay.
     */
    public void openIntent(String addressType) {
        Intent intent = IntentFactory.create(addressType);
        intentViewModel.postIntent(intent);
    }

    /**
     * Maps the saved delivery type code to a tab: 1 uses the saved store's sub type, 2 DELIVERY, 3
     * the default address type, 4 DINEIN and 5 DRIVETHRU. Other codes change nothing, and with no
     * saved address the default type is selected. Requires addressSubTypes from setupDeliveryTabs.
     */
    public void selectAddressType() {
        SavedAddress savedAddress = homeViewModel.getSavedAddress();
        if (savedAddress != null) {
            switch (savedAddress.getDeliveryType()) {
                case 1:
                    if (savedAddress.getStore() != null)
                        selectTabByType(savedAddress.getStore().getAddressSubType());
                    break;
                case 2:
                    selectTabByType("DELIVERY");
                    break;
                case 3:
                    selectTabByType(homeViewModel.getDefaultAddressType());
                    break;
                case 4:
                    selectTabByType("DINEIN");
                    break;
                case 5:
                    selectTabByType("DRIVETHRU");
                    break;
            }
        } else
            selectTabByType(homeViewModel.getDefaultAddressType());
    }

    /**
     * Refreshes the cart or checkout screen if one is in the full-menu container; checkout is
     * first marked as needing a refresh and then reloads its cart. Any other fragment is left
     * alone.
     */
    public final void openCartOrCheckout(DeepLinkPickupData deepLinkData) {
        if (getActivity() != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
            if (fragment instanceof CartFragment) {
                ((CartFragment) fragment).requestCartRefresh();
            } else if (fragment instanceof CheckOutFragment) {
                ((CheckOutFragment) fragment).refreshRequired = Boolean.TRUE;
                ((CheckOutFragment) fragment).refreshCart();

            }
        }
    }

    public void checkForAppUpdate() {
        // Shows the app update dialog when an unhandled cart event carries "1" and the activity is
        // not finishing.
        homeViewModel.getCartEvent().observe(getViewLifecycleOwner(), updateEvent -> {
            if (updateEvent != null && !updateEvent.isAlreadyHandled()) {
                if (updateEvent.getData().equalsIgnoreCase("1")) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        AppLogger.debug("HomeFragment", "checkForAppUpdate: Connected");
                        DialogUtils.showAppUpdateDialog(getActivity(), 2);
                    }
                }
            }
        });
    }

    /**
     * Reverse-geocodes the point and ignores empty addresses. The country change dialog opens only
     * for a country-instance call whose validation short name matches the geocoded country code
     * and whose throttle has expired per ActivityUtils.hasExpired. Each non-empty result also
     * clears the selected address text.
     */
    public final void checkCountryForLocation(Double latitude, Double longitude, ContrySpecificValidation contrySpecificValidation, boolean isCountryInstance) {
        homeViewModel.fetchNearbyStores(latitude, longitude).observe(getViewLifecycleOwner(), geocode -> {
            if (!StringUtils.isEmpty(geocode.getAddress())) {
                if (isCountryInstance && contrySpecificValidation != null && contrySpecificValidation.getShortCountryName().equalsIgnoreCase(geocode.getCountryCode()) && ActivityUtils.hasExpired(homeViewModel.getTimestamp(), homeViewModel.getCount())) {
                    showCountryChangeDialog(contrySpecificValidation, geocode);
                } else if (!isCountryInstance) {
                    AppPreferences.getInstance().getCountry().equalsIgnoreCase(geocode.getCountryCode());
                }
                homeViewModel.setSelectedAddressText(null);
            }
        });
    }

    /**
     * Runs once per pending action from the arguments and clears it afterwards. With quick reorder
     * set to 1 it reorders immediately. Otherwise it creates a cart from the order and opens the
     * cart screen when creation reports back.
     */
    public void handlePendingReorder(OrderInfo orderInfo) {
        if (pendingAction != null && pendingAction.length() > 0) {
            homeViewModel.reOrderEvent("HomePage", lastOrder, 1, "Nil", "view");
            if (AppPreferences.getInstance().getQuickReorderEnabled() == 1) {
                reorderFromInfo(1, orderInfo);
            } else {
                homeViewModel.createCart(orderInfo).observe(getViewLifecycleOwner(), aBoolean -> {
                    homeHost.openCartScreen();
                });
            }
            pendingAction = "";
        }
    }

    /**
     * The reorder address is set and orderPrice computed before reorder runs, because reorder
     * passes orderPrice to the host.
     */
    public final void reorderFromInfo(int reOrderType, OrderInfo lastOrder) {
        homeViewModel.setReorderAddress(lastOrder);
        setOrderPriceFromInfo(lastOrder);
        reorder(lastOrder, reOrderType);
    }

    /**
     * Hiding the promo is also the point where a failure held back during the promo is shown (an
     * area-not-served answer with its own address), and where the app-update check starts.
     */
    public void hidePromo() {
        // Called from the close button and from a promo tap.
        clPromo.setVisibility(View.GONE);
        if (showPromoOnFailure && pendingNoPromoAddress != null) {
            showNoPromoDialog(pendingNoPromoAddress, pendingNoPromoIsError);
        } else if (showPromoOnFailure) {
            showPromoFailureIfNeeded(tvAdress.getText().toString(), pendingFailure);
        }
        checkForAppUpdate();
    }

    public final void setupExtras() {
    }

    /**
     * Returns the index of the first BANNER_VIDEO widget and stores that widget in
     * bannerVideoWidget. A null list or no match returns 0 and leaves bannerVideoWidget unchanged.
     * For example, types [GREAT_OFFER, BANNER_VIDEO] give 1.
     */
    public final int findBannerVideo(List<HomeWidgets> homeWidgets) {
        if (homeWidgets == null) return 0;
        for (int i = 0; i < homeWidgets.size(); i++) {
            if (homeWidgets.get(i).getData().getWidgetType().equalsIgnoreCase("BANNER_VIDEO")) {
                bannerVideoWidget = homeWidgets.get(i);
                return i;
            }
        }
        return 0;
    }

    public final void onGreatOffersChanged(List<CartItem> products) {
    }

    /**
     * Stores the total HomeViewModel computes for the order; reorder later sends it to the host.
     */
    public final void setOrderPriceFromInfo(OrderInfo orderInfo) {
        orderPrice = homeViewModel.getTotal(orderInfo);
    }

    /**
     * Maps a saved address tag, in English or one of the listed Arabic forms, to a localized
     * label, ignoring case. For example, "office" gives the office string, and an unknown tag such
     * as "Gym" gives the other string.
     */
    public final String getAddressLabel(String addressLabel) {
        String label = ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.other);
        if (addressLabel.equalsIgnoreCase("المنزل") || addressLabel.equalsIgnoreCase("Home"))
            label = ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.home);
        else if (addressLabel.equalsIgnoreCase("المكتب") || addressLabel.equalsIgnoreCase("Office"))
            label = ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.office);
        else if (addressLabel.equalsIgnoreCase("آخر") || addressLabel.equalsIgnoreCase("Other"))
            label = ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.other);
        else if (addressLabel.equalsIgnoreCase("الفندق") || addressLabel.equalsIgnoreCase("Hotel"))
            label = ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.hotel);

        return label;
    }

    /**
     * The activity is cast to the home activity type, which shows search with this screen's name
     * as the source.
     */
    public final void openSearch() {
        ((HardeesHomeActivity) getActivity()).showSearch("HomeFragment");
    }

    /**
     * A null list is ignored. Each update re-sends all five data parts, with a fresh copy of the
     * widget list for the adapter.
     */
    public final void updateCategoryProducts(List<CartItem> products) {
        if (products == null) return;
        this.categoryProducts = products;
        homeAdapter.setData(new ArrayList<>(homeWidgets), menuProducts, categoryProducts, pendingOrder, activeOrder);
    }

    public final void updateMenuProducts(List<CartItem> products) {
        if (products == null) return;
        this.menuProducts = products;
        homeAdapter.setData(new ArrayList<>(homeWidgets), this.menuProducts, categoryProducts, pendingOrder, activeOrder);
    }

    /**
     * A pending order with status CANCELED or FAILED is handled like none: the row is cleared and
     * null is passed to the adapter, although the field keeps the object. Any other status is
     * passed on as it is.
     */
    public final void updatePendingOrder(PendingOrderUIDTO data) {
        this.pendingOrder = data;
        if (data != null) {
            if (!data.getStatus().getSt().equalsIgnoreCase("CANCELED") && !data.getStatus().getSt().equalsIgnoreCase("FAILED")) {
                homeAdapter.setData(new ArrayList<>(homeWidgets), menuProducts, categoryProducts, this.pendingOrder, activeOrder);
            } else {
                // The pending-order row is hidden before the adapter is refilled.
                homeAdapter.clearPendingOrder(homeWidgets);
                this.homeWidgets = homeWidgets;
                homeAdapter.setData(new ArrayList<>(homeWidgets), menuProducts, categoryProducts, null, activeOrder);
            }
        } else {
            homeAdapter.clearPendingOrder(homeWidgets);
            this.homeWidgets = homeWidgets;
            homeAdapter.setData(new ArrayList<>(homeWidgets), menuProducts, categoryProducts, this.pendingOrder, activeOrder);
        }
    }

    /**
     * A null order clears the field but leaves the adapter unchanged until the next data update.
     */
    public final void updateActiveOrder(OrderInfo data) {
        this.activeOrder = data;
        if (data != null) {
            homeAdapter.setData(new ArrayList<>(homeWidgets), menuProducts, categoryProducts, pendingOrder, activeOrder);
        }
    }

    /**
     * Applies only when the activity is a BaseActivity and the medium has a colour code. The theme
     * value "dark" sets the dark status bar flag, and the collapsing toolbar scrim is reset to
     * white.
     */
    public void applyBannerColor(Medium medium) {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            if (medium != null && medium.getBgColorCode() != null && !medium.getBgColorCode().isEmpty()) {
                ((BaseActivity) getActivity()).setStatusBarColor(Color.parseColor(medium.getBgColorCode()), medium.getTheme().equalsIgnoreCase("dark"));
                collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.white, null));
            }
        }
    }

    /**
     * Handles a device fix. Inside the current country's polygon, or with multi-country off, the
     * point is geocoded. In the same country, with no saved address or an expired one, a saved
     * address near the point is shown, or else the store check runs with isLogin true. In another
     * supported country with an expired throttle, the country change prompt opens. Outside the
     * polygon with multi-country on, a supported country at the point goes to the country check;
     * anything else shows the select-location prompt.
     */
    @Override
    public void onLocationReceived(Location location) {
        if (getView() == null) return;
        if (getActivity() == null) return;

        boolean isInside = false;
        // If the current country has no polygon, isInside stays false.
        if (ErrorLogger.getCountryPolygon(ErrorLogger.findCountryByCode(AppComponent.getInstance().getPreferences().getCountry().toUpperCase())) != null) {
            isInside = GeoPolygonUtils.containsLocation(location.getLatitude(), location.getLongitude(), ErrorLogger.getCountryPolygon(ErrorLogger.findCountryByCode(AppComponent.getInstance().getPreferences().getCountry().toUpperCase())), true);
        }

        if (!AppPreferences.getInstance().isMultiCountryEnabled() || isInside) {
            homeViewModel.fetchNearbyStores(location.getLatitude(), location.getLongitude()).observe(getViewLifecycleOwner(), geocode -> {
                if (!StringUtils.isEmpty(geocode.getAddress())) {
                    if (geocode != null && geocode.getCountryCode().equalsIgnoreCase(AppPreferences.getInstance().getCountry())) {
                        SavedAddress address = homeViewModel.getSavedAddress();
                        if (address == null || ActivityUtils.hasExpired(address.getTime(), homeViewModel.getDeliveryTypeCode())) {
                            if (homeViewModel.checkLocation()) {
                                homeViewModel.getAddressFromAllAddresses(location).observe(this, address1 -> {
                                    if (address1 != null)
                                        showAddress(address1, true);
                                    else fetchStoreForLocation(location.getLatitude(), location.getLongitude(), "", 0, 0, true);
                                });
                            } else
                                fetchStoreForLocation(location.getLatitude(), location.getLongitude(), "", 0, 0, true);
                        }
                    } else if (ErrorLogger.findCountryByCode(geocode.getCountryCode()) != null && ActivityUtils.hasExpired(homeViewModel.getTimestamp(), homeViewModel.getCount())) {
                        homeViewModel.changeCountryDoneClickedFirebaseEvent(homeViewModel.getDefaultCountry(), ErrorLogger.findCountryByCode(geocode.getCountryCode()).getCountry(), "ChangeCountryDialogOnHome", "LocationAutoDetected", false);
                        showCountryChangeDialog(ErrorLogger.findCountryByCode(geocode.getCountryCode()), geocode);
                    }
                }
            });
        } else if (AppPreferences.getInstance().isMultiCountryEnabled() && ErrorLogger.findCountryByLatLng(new LatLng(location.getLatitude(), location.getLongitude())) != null) {
            homeViewModel.changeCountryDoneClickedFirebaseEvent(homeViewModel.getDefaultCountry(), ErrorLogger.findCountryByLatLng(new LatLng(location.getLatitude(), location.getLongitude())).getCountry(), "ChangeCountryDialogOnHome", "LocationAutoDetected", false);
            checkCountryForLocation(location.getLatitude(), location.getLongitude(), ErrorLogger.findCountryByLatLng(new LatLng(location.getLatitude(), location.getLongitude())), true);
        } else {
            showSelectLocation();
        }
    }

    @Override
    public void onToggleState(boolean isOn, int type) {
    }

    @Override
    public void onAppBarChanged() {
        // An appbar.getY() of 0 is taken to mean the app bar sits at its resting position; the
        // status bar then uses the current banner colour, and otherwise white.
        if (vpBackground != null && bannerVideoWidget != null && bannerVideoWidget.getData().getMedia().size() > 0) {
            if (appbar.getY() == 0) {
                applyBannerColor(bannerVideoWidget.getData().getMedia().get(vpBackground.getCurrentItem()));
            } else {
                ((BaseActivity) getActivity()).setStatusBarColor(getResources().getColor(R.color.white, null), false);
            }
        }
    }

    public final void openSubMenu(int id) {
        homeHost.openCategoryById(id);
    }

    /**
     * This and the following adapter callbacks forward widget, media and CTA taps to
     * HomeViewModel, which decides the action.
     */
    @Override
    public void onMediumTapped(Medium medium, HomeJsonData homeJsonData) {
        homeViewModel.onMediumTapped(medium, homeJsonData);
    }

    @Override
    public void onMediumAction(Medium medium, HomeJsonData homeJsonData) {
        homeViewModel.onMediumAction(medium, homeJsonData);
    }

    @Override
    public void onCtaTapped(CtaAction ctaAction) {
        homeViewModel.onCtaTapped(ctaAction);
    }

    @Override
    public void onCtaWithData(CtaAction ctaAction, HomeJsonData homeJsonData) {
        homeViewModel.onActionTapped(ctaAction, homeJsonData);
    }

    @Override
    public void onCtaActionSent(CtaAction ctaAction) {
        homeViewModel.handleCtaAction(ctaAction);
    }

    /**
     * Ignored unless the order has a status. The selection is saved before the host opens the
     * order status screen.
     */
    @Override
    public void onOrderStatusClicked(OrderInfo orderInfo) {
        if (orderInfo != null && orderInfo.getStatus() != null) {
            homeViewModel.saveSelection("HomePage", orderInfo.getOrderId());
            homeHost.openOrderStatus(orderInfo, orderInfo.getStatus());
        }
    }

    @Override
    public void onReorderClicked() {
        // With reorder type 3, reorder opens the reorder cart for any non-null cart result.
        homeViewModel.reOrderEvent("HomePage", lastOrder, 3, "Reorder", "Click");
        reorderFromInfo(3, lastOrder);
    }

    @Override
    public void onItemClick(CartItem cartItem, HomeJsonData homeJsonData) {
        homeViewModel.trackItemClick(cartItem, homeJsonData);
        homeHost.showProductDetail(cartItem, homeJsonData.getTitle());
    }

    @Override
    public void onProductClick(CartItem cartItem, HomeJsonData homeJsonData) {
        homeViewModel.trackItemClick(cartItem, homeJsonData);
        homeHost.onProductSelected(cartItem);
    }

    /**
     * Banner taps are attributed to bannerVideoWidget, so findBannerVideo must have set it before
     * a banner can be clicked; its name is sent with the banner event.
     */
    @Override
    public void onBannerClick(Medium medium) {
        homeViewModel.onMediumTapped(medium, bannerVideoWidget);
        homeViewModel.onMediumClick(medium);
        homeViewModel.logBannerEvent(medium, bannerVideoWidget.getName());
    }

    @Override
    public void onBannerAction(Medium medium) {
        homeViewModel.onMediumTapped(medium, bannerVideoWidget);
        homeViewModel.onProductBannerClick(medium);
        homeViewModel.logBannerEvent(medium, bannerVideoWidget.getName());
    }

    @Override
    public void onMediumDataAction(Medium medium, HomeWidgets homeWidgets) {
        homeViewModel.onMediumTapped(medium, bannerVideoWidget);
        homeViewModel.onHeroBannerClick(medium);
    }

    @Override
    public void onStringAction(String clickText) {
        // The host opens the click text as a URL.
        homeHost.openUrl(clickText);
    }

    @Override
    public void onListItemsAction(List<CartItem> items, HomeJsonData homeJsonData) {
        homeViewModel.trackListItems(items, homeJsonData);
    }

    @Override
    public void onCtaListClicked(List<CtaAction> ctaAction) {
        // Each CTA becomes an ActionTaskData from its type and id and opens the product list for
        // the matching great offer. A list with several CTAs opens one list per CTA.
        if (ctaAction != null && ctaAction.size() > 0) {
            for (CtaAction ca : ctaAction) {
                ActionTaskData taskData = new ActionTaskData(ca.getType(), ca.getId());
                openGreatOfferCategory(taskData, "");
            }
        }
    }

    public boolean isPromoVisible() {
        return clPromo.getVisibility() == View.VISIBLE;
    }

    /**
     * Runs only while retryCount is below 2. The newest order (index 0) counts only if its menu
     * and template ids match the current menu. It then becomes lastOrder, may trigger a pending
     * reorder, and the shortcuts refresh. If reorder is set to 1 and the ids also match the stored
     * preferences, it replaces any pending order as the active order. A mismatch, an empty result
     * or a failed result clears activeOrder.
     */
    public final void fetchLastOrder(int retryCount) {
        if (retryCount < 2) {
            homeViewModel.fetchPreviousOrders().observe(getViewLifecycleOwner(), listResult -> {
                if (listResult.isSuccessful() && listResult.getData() != null && listResult.getData().getOrderList().size() > 0) {
                    if (listResult.getData().getOrderList().get(0).getMenuId() == homeViewModel.getMenuId() &&
                            listResult.getData().getOrderList().get(0).getMenuTemplateId() == homeViewModel.getMenuTempId()) {
                        lastOrder = listResult.getData().getOrderList().get(0);
                        handlePendingReorder(lastOrder);
                        onRefreshBanners(lastOrder.getOrderId());
                        if (AppPreferences.getInstance().getReorderEnabled() == 1
                                && lastOrder.getMenuId() == AppPreferences.getInstance().getMenuId() && lastOrder.getMenuTemplateId() == AppPreferences.getInstance().getMenuTempId()) {
                            activeOrder = lastOrder;
                            updatePendingOrder(null);
                            updateActiveOrder(activeOrder);
                        }
                    } else {
                        activeOrder = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                            ErrorLogger.refreshShortcuts(getActivity());
                        }
                    }
                } else activeOrder = null;
            });
        }

    }

    /**
     * The order of these calls is required. The adapter exists before setupRecyclerView attaches
     * it. Observers are registered before applyAddress and before the promo, order and menu loads
     * emit. setupViewModels creates the notification view model before observeNotifications uses
     * it. handleLinkType(false) handles the arguments read in onCreate without notifying the host.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        homeAdapter = new HomeWidgetAdapter(getDisplayMetrics().widthPixels, this, new DefaultWidgetFactory());
        initViews();

        setupRecyclerView();
        setupViewModelAndObservers();
        setupAppBarListener();
        homeViewModel.applyAddress(true, true);
        observePromoBanner();
        fetchOrderStatus();
        handleLinkType(false);
        setupExtras();
        fetchMenu();
        setupDeliveryTabs();
        SystemClock.uptimeMillis();
        // The star animation plays from the STAR.json asset in a loop.
        lottieStar.setAnimation("STAR.json");
        lottieStar.loop(true);
        lottieStar.playAnimation();
        requestLocation();
        updateFrameNc();
        setupViewModels();
        scheduleNotificationRefresh();
        observeNotifications();
    }

    /**
     * Creates the notification view model and the helper that scheduleNotificationRefresh and
     * observeNotifications depend on; onDestroy sets both to null.
     */
    public final void setupViewModels() {
        notificationViewModel = new ViewModelFactoryProvider(getActivity(), new ServiceProvider(new ApiFactory(App.getInstance()))).get(NotificationViewModel.class);
        notificationHelper = new ProgressCalculator();
    }

    /**
     * Follows the same flow as onLocationReceived, but only when location permission is held, with
     * isLogin false, and with no other-country fallback outside the polygon. Each step re-checks
     * that the view model, activity and view still exist, since the fix and the geocode arrive
     * later. Any exception is logged and dropped.
     */
    public final void requestLocation() {
        try {
            if (homeViewModel == null) return;
            if (getActivity() == null) return;
            if (getView() == null) return;
            if (getViewLifecycleOwner() == null) return;
            if (PermissionHelper.hasPermission(requireActivity(), PermissionConstant.PermissionType.LOCATION)) {
                LocationClientProvider.Companion.getInstance(getActivity()).fetchLocation(location -> {
                    boolean isInside = false;
                    if (ErrorLogger.getCountryPolygon(ErrorLogger.findCountryByCode(AppComponent.getInstance().getPreferences().getCountry().toUpperCase())) != null) {
                        isInside = GeoPolygonUtils.containsLocation(location.getLatitude(), location.getLongitude(), ErrorLogger.getCountryPolygon(ErrorLogger.findCountryByCode(AppComponent.getInstance().getPreferences().getCountry().toUpperCase())), true);
                    }

                    if (!AppPreferences.getInstance().isMultiCountryEnabled() || isInside) {
                        if (homeViewModel == null) return;
                        homeViewModel.fetchNearbyStores(location.getLatitude(), location.getLongitude()).observe(this, geocode -> {
                            if (homeViewModel == null) return;
                            if (getActivity() == null) return;
                            if (getView() == null) return;
                            if (geocode != null && !StringUtils.isEmpty(geocode.getAddress())) {
                                if (geocode != null && geocode.getCountryCode().equalsIgnoreCase(AppPreferences.getInstance().getCountry())) {
                                    SavedAddress address = homeViewModel.getSavedAddress();
                                    if (address == null || ActivityUtils.hasExpired(address.getTime(), homeViewModel.getDeliveryTypeCode())) {
                                        if (homeViewModel.checkLocation()) {
                                            homeViewModel.getAddressFromAllAddresses(location).observe(this, address1 -> {
                                                if (address1 != null)
                                                    showAddress(address1, true);
                                                else fetchStoreForLocation(location.getLatitude(), location.getLongitude(), "", 0, 0, false);
                                            });
                                        } else
                                            fetchStoreForLocation(location.getLatitude(), location.getLongitude(), "", 0, 0, false);
                                    }
                                } else if (ErrorLogger.findCountryByCode(geocode.getCountryCode()) != null && ActivityUtils.hasExpired(homeViewModel.getTimestamp(), homeViewModel.getCount())) {
                                    homeViewModel.changeCountryDoneClickedFirebaseEvent(homeViewModel.getDefaultCountry(), ErrorLogger.findCountryByCode(geocode.getCountryCode()).getCountry(), "ChangeCountryDialogOnHome", "LocationAutoDetected", false);
                                    showCountryChangeDialog(ErrorLogger.findCountryByCode(geocode.getCountryCode()), geocode);
                                }
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            AppLogger.debug("Error", "Location Granted Error: " + e.getMessage());
        }
    }

    /**
     * resultSize is the number of saved addresses. The select-location prompt is shown first and
     * replaced by the chosen address or store, or by the saved address at a usable location.
     */
    public void setLocationResult(int resultSize, Location location) {
        // The prompt is set first, and applyAddress may replace it. With permission and a fix, a
        // point outside the current country with multi-country on goes to HomeViewModel.
        // Otherwise, when at least one address is saved, the header switches to change mode and
        // the saved address nearest the point is shown.
        fetchOrderStatus();
        showSelectLocation();
        homeViewModel.applyAddress(true, false);

        if (PermissionHelper.hasPermission(getActivity(), PermissionConstant.PermissionType.LOCATION) && location != null) {
            boolean isInside = GeoPolygonUtils.containsLocation(location.getLatitude(), location.getLongitude(), ErrorLogger.getCountryPolygon(ErrorLogger.findCountryByCode(AppComponent.getInstance().getPreferences().getCountry().toUpperCase())), true);
            if (AppPreferences.getInstance().isMultiCountryEnabled() && !isInside) {
                homeViewModel.onLocationChanged(location);
            } else {
                if (resultSize > 0) {
                    showLocationSelected(location);
                    homeViewModel.applyAddress(true, false);
                    homeViewModel.getAddressFromAllAddresses(location).observe(this, address -> showAddress(address, true));
                }
            }
        }

    }

    /**
     * Each emission of the address list hides progress. Without location permission the result is
     * applied at once, with the list size (0 for null) and no fix. With permission,
     * HomeLocationCallback first gets a fix and receives the list.
     */
    public void observeSavedAddresses() {
        homeViewModel.getAddresses().observe(getViewLifecycleOwner(), list -> {
            hideProgressDialog();
            if (!PermissionHelper.hasPermission(getActivity(), PermissionConstant.PermissionType.LOCATION)) {
                setLocationResult(list != null ? list.size() : 0, null);
            } else {
                LocationClientProvider.Companion.getInstance(getActivity()).fetchLocation(new HomeLocationCallback(this, list));
            }
        });
    }

    public final void fetchDeepLinkStore(boolean isGuest) {
        // Needs a view and deepLinkData. Looks up the deep-link store and routes by link type,
        // ignoring case. fromStore and driveThru register the store at once and keep the progress
        // dialog until that result arrives. carhop and DineIn first ask for a table number, and
        // unknown types only hide progress. DineIn is refused with a toast when dine-in is
        // disabled. The cart badge refreshes after every result.
        if (getView() != null && deepLinkData != null) {
            showProgressDialog();
            homeViewModel.getPickupDialogList(deepLinkData.getStoreId(), deepLinkData.isStoreId(), deepLinkData.getType()).observe(getViewLifecycleOwner(), new EventObserver<Result<Store>>() {
                @Override
                public void onChanged(Result<Store> result) {
                    if (result != null) {
                        if (result.isSuccessful()) {
                            Store store = result.getData();
                            store.setAddressType("PICKUP");
                            if (deepLinkData.getType().equalsIgnoreCase("fromStore")) {
                                store.setAddressSubType("STORE");
                                proceedWithStore(HardeesHomeFragment.this, isGuest, deepLinkData, store, false);
                            } else if (deepLinkData.getType().equalsIgnoreCase("carhop")) {
                                hideProgressDialog();
                                store.setAddressSubType("CARHOP");
                                proceedWithCarhop(HardeesHomeFragment.this, isGuest, deepLinkData, store);
                            } else if (deepLinkData.getType().equalsIgnoreCase("DineIn")) {
                                if (homeViewModel.isDineInEnabled()) {
                                    store.setAddressType("DINEIN");
                                    hideProgressDialog();
                                    store.setAddressSubType("DINEIN");
                                    proceedWithCarhop(HardeesHomeFragment.this, isGuest, deepLinkData, store);
                                } else {
                                    hideProgressDialog();
                                    showLongToast(getString(R.string.dine_in_not_available));
                                }
                            } else if (deepLinkData.getType().equalsIgnoreCase("driveThru")) {
                                store.setAddressSubType("DRIVETHRU");
                                store.setAddressType("DRIVETHRU");
                                proceedWithStore(HardeesHomeFragment.this, isGuest, deepLinkData, store, false);
                                // The submenu id must have 1 to 9 digits, so Integer.parseInt
                                // cannot overflow. For example, "12" opens category 12, while
                                // "12a" or a ten-digit id is skipped.
                                if (!StringUtils.isEmpty(deepLinkData.getSubMenuId()) && deepLinkData.getSubMenuId().matches("\\d{1,9}"))
                                    selectSubMenu(HardeesHomeFragment.this, Integer.parseInt(deepLinkData.getSubMenuId()));
                            } else {
                                hideProgressDialog();
                            }
                        } else {
                            hideProgressDialog();
                            handleFailure(result.getFailureResponse());
                        }
                    }
                    if (getActivity() != null) {
                        ((HardeesHomeActivity) getActivity()).updateCartBadge(AppPreferences.getInstance().getCartQuantity());
                    }
                }
            });
        }
    }

    public static void proceedWithStore(HardeesHomeFragment fragment, boolean isGuest, DeepLinkPickupData deepLinkData, Store store, boolean isQrPopup) {
        fragment.fetchStoreAndProceed(isGuest, deepLinkData, store, isQrPopup);
    }

    public static void proceedWithCarhop(HardeesHomeFragment fragment, boolean isGuest, DeepLinkPickupData
            deepLinkData, Store store) {
        fragment.showDeepLinkStoreDialog(isGuest, deepLinkData, store);
    }

    public final void showDeepLinkStoreDialog(final boolean isGuest, final DeepLinkPickupData
            deepLinkData, final Store store) {
        // Returns early while a table-number dialog is showing. After 500 ms the fragment must
        // still be added and visible, with a live activity. The entered text becomes the store's
        // delivery instructions, and for dine-in a non-empty entry is also parsed as the table
        // number. isQrPopup true skips the QR popup step.
        if (scanDialog != null && scanDialog.isShowing()) return;
        if (getActivity() != null) {
            ((HardeesHomeActivity) getActivity()).updateCartBadge(AppPreferences.getInstance().getCartQuantity());
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing() && isAdded() && isVisible()) {
                    scanDialog = DialogUtils.showTableNumberDialog(getActivity(), store, s -> {
                        scanDialog = null;
                        showProgressDialog();
                        store.setDeliveryInstructions(s);
                        if (store.getAddressType().equalsIgnoreCase("DINEIN") && !StringUtils.isEmpty(s))
                            store.setDineInTableNo(ErrorLogger.parseTableNumber(s.trim()));
                        proceedWithStore(HardeesHomeFragment.this, isGuest, deepLinkData, store, true);

                        if (!StringUtils.isEmpty(deepLinkData.getSubMenuId()) && deepLinkData.getSubMenuId().matches("\\d{1,9}"))
                            selectSubMenu(HardeesHomeFragment.this, Integer.parseInt(deepLinkData.getSubMenuId()));
                    });
                }
            }
        }, 500);
    }

    public static void selectSubMenu(HardeesHomeFragment fragment, int id) {
        fragment.openSubMenu(id);
    }

    //fetch order status from server for display order notification
    public void fetchOrderStatus() {
        // retryCount restarts at 0 on each call, so at most two emissions without active orders
        // fetch the last order: 0 fetches and becomes 1, 1 fetches and becomes 2, and later
        // emissions stop in fetchLastOrder. When active orders exist, the active-order field is
        // cleared without an adapter refresh, and shortcuts refresh on API 25 and up.
        retryCount = 0;
        menuViewModel.getActiveOrders().observe(getViewLifecycleOwner(), listResult -> {
            if (listResult != null && listResult.isSuccessful() && listResult.getData() != null && listResult.getData().getOrderList() != null && listResult.getData().getOrderList().size() > 0) {
                updateActiveOrder(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    ErrorLogger.refreshShortcuts(getActivity());
                }
            } else if (AppPreferences.getInstance().getReorderEnabled() == 1 || AppPreferences.getInstance().getQuickReorderEnabled() == 1) {
                fetchLastOrder(retryCount);
                retryCount++;
            }
        });
    }

    public void cancelTimer() {
        if (autoSlideTimer != null) autoSlideTimer.cancel();
    }

    @Override
    public void onDestroyView() {
        // The banner timer stops, and the store, scan and confetti dialogs close together with the
        // view.
        super.onDestroyView();
        cancelTimer();
        dismissDialogs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting these to null makes a delayed notification refresh that runs after destruction
        // skip its fetch.
        handler = null;
        notificationHelper = null;
        notificationViewModel = null;
    }

    public void setupRecyclerView() {
        // The same layout manager is given to the adapter, and the scroll listener reads it back
        // through getLayoutManager.
        layoutManager = new LinearLayoutManager(getContext());
        rvHome.setLayoutManager(layoutManager);
        rvHome.setAdapter(homeAdapter);
        homeAdapter.setLayoutManager(layoutManager);
        rvHome.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, check all visible items
                if (newState == RecyclerView.SCROLL_STATE_IDLE && getLayoutManager(HardeesHomeFragment.this) != null) {
                    int firstVisibleItem = getLayoutManager(HardeesHomeFragment.this).findFirstVisibleItemPosition();
                    int lastVisibleItem = getLayoutManager(HardeesHomeFragment.this).findLastVisibleItemPosition();
                    int firstCompletelyVisible = getLayoutManager(HardeesHomeFragment.this).findFirstCompletelyVisibleItemPosition();
                    int lastCompletelyVisible = getLayoutManager(HardeesHomeFragment.this).findLastCompletelyVisibleItemPosition();

                    // Only WhatsNewViewHolder rows are told their visibility. For example, with
                    // rows 2 to 5 visible and rows 3 and 4 fully visible, rows 3 and 4 are marked
                    // visible and rows 2 and 5 are not.
                    for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                        if (viewHolder instanceof WhatsNewViewHolder) {
                            if (i >= firstCompletelyVisible && i <= lastCompletelyVisible) {
                                // Item is completely visible
                                homeAdapter.setItemVisible(viewHolder, true);
                            } else {
                                // Item is not completely visible
                                homeAdapter.setItemVisible(viewHolder, false);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the delivery-type tabs from HomeViewModel's address types when the slot is valid,
     * and otherwise hides the strip. After a rebuild, addressSubTypes holds the visible sub types
     * in sorted order, so tab position i and addressSubTypes.get(i) describe the same mode. The
     * tab listener, findTabIndex and selectTabByType rely on that match.
     */
    public final void setupDeliveryTabs() {
        if (homeViewModel.isSlotValid()) {
            frameDeliveryType.setVisibility(View.VISIBLE);
            // The old listener is removed before the tabs are cleared, and a new one is added only
            // at the end. Rebuilding therefore opens no delivery screen, and listeners do not pile
            // up.
            if (tabSelectedListener != null) {
                tbDeliveryType.removeOnTabSelectedListener(tabSelectedListener);
            }
            tbDeliveryType.removeAllTabs();
            List<AddressTypeConfig> addressTypes = homeViewModel.getAddressTypes();
            addressSubTypes = new ArrayList<>();
            // Sub types of all address types are merged into one list, then sorted by
            // AddressSubType's own ordering.
            if (addressTypes != null && addressTypes.size() > 0) {
                for (int j = 0; j < addressTypes.size(); j++) {
                    if (addressTypes.get(j).getSubType() != null && addressTypes.get(j).getSubType().size() > 0)
                        addressSubTypes.addAll(addressTypes.get(j).getSubType());
                }
                if (addressSubTypes.size() > 0) {
                    Collections.sort(addressSubTypes);
                    tbDeliveryType.setSelectedTabIndicatorColor(ResourceProvider.Companion.getInstance(App.getContext()).getColor(R.color.white));
                    List<AddressSubType> tempList = new ArrayList<>();
                    for (int i = 0; i < addressSubTypes.size(); i++) {
                        boolean isTabVisible = addressSubTypes.get(i).isVisibleOnHome();

                        // Hidden sub types get no tab. They are collected and removed after the
                        // loop, so the list lines up with the tabs.
                        if (!isTabVisible) {
                            tempList.add(addressSubTypes.get(i));
                        } else {
                            frameDeliveryType.setVisibility(View.VISIBLE);
                            TabLayout.Tab tab = tbDeliveryType.newTab();
                            tab.setCustomView(R.layout.layout_custom_view);
                            View tabLayout = tab.getCustomView();

                            if (tabLayout != null) {
                                AppCompatTextView tabTextView = (AppCompatTextView) tabLayout.findViewById(R.id.tv_tab_text);
                                AppCompatImageView tabIconView = (AppCompatImageView) tabLayout.findViewById(R.id.iv_tab_image);

                                tabTextView.setText(addressSubTypes.get(i).getLocalizedName());
                                loadImage(tabIconView, addressSubTypes.get(i).getImage());

                                tbDeliveryType.addTab(tab, tbDeliveryType.getTabCount());

                                // A disabled mode still gets a tab, shown at half opacity. Its
                                // touch listener consumes touches and shows a not-available toast
                                // on release, so tapping cannot select it.
                                if (!addressSubTypes.get(i).isEnable()) {
                                    tab.getCustomView().setAlpha(0.5f);
                                    tab.getCustomView().setOnTouchListener(disabledTouchListener);
                                }

                                // The default mode is styled and selected here, before
                                // setupTabListener attaches the listener, so this selection opens
                                // no screen. If the mode has an alternate image, it replaces the
                                // normal one.
                                if (addressSubTypes.get(i).isDefault()) {
                                    SavedAddress savedAddress = homeViewModel.getSavedAddress();
                                    if (savedAddress != null) {
                                        String deliveryType = savedAddress.getAddress() != null ? "DELIVERY" : savedAddress.getStore() != null ? savedAddress.getStore().getAddressSubType() : "STORE";
                                        AddressSubType addressSubType = addressSubTypes.get(tab.getPosition());
                                        addressSubType.getType().equalsIgnoreCase(deliveryType);
                                    }

                                    tabIconView.setBackground(DrawableUtils.getDrawable(tbDeliveryType.getContext(), R.drawable.tab_selected_stroke));
                                    tabTextView.setTextColor(ResourceProvider.Companion.getInstance(App.getContext()).getColor(R.color.black));

                                    tabTextView.setCompoundDrawablePadding(0);
                                    tbDeliveryType.setSelectedTabIndicatorColor(ResourceProvider.Companion.getInstance(App.getContext()).getColor(R.color.top_bar_location));
                                    tbDeliveryType.selectTab(tab);
                                    if (!StringUtils.isEmpty(addressSubTypes.get(i).getImageAlt()))
                                        loadImage(tabIconView, addressSubTypes.get(i).getImageAlt());
                                }
                            }
                        }
                    }

                    addressSubTypes.removeAll(tempList);
                    // Two to four tabs fill the width in fixed mode; one tab, or more than four,
                    // scroll and are centred. For example, 3 tabs are fixed and 5 tabs are
                    // scrollable.
                    if (tbDeliveryType.getTabCount() <= 4 && tbDeliveryType.getTabCount() != 1) {
                        tbDeliveryType.setTabMode(TabLayout.MODE_FIXED);
                        tbDeliveryType.setTabGravity(TabLayout.GRAVITY_FILL);
                    } else {
                        tbDeliveryType.setTabMode(TabLayout.MODE_SCROLLABLE);
                        tbDeliveryType.setTabGravity(TabLayout.GRAVITY_CENTER);
                    }
                }
            }

            setupTabListener();
        } else frameDeliveryType.setVisibility(View.GONE);

    }

    public final View.OnTouchListener disabledTouchListener = (v, event) -> {
        // Show toast again when user taps inside disabled area
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showShortToast(ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.txt_this_feature_is_not_available));
        }
        return true; // consume the touch
    };

    /**
     * Set before a programmatic tab selection, so the next onTabSelected restyles the tab but
     * skips selectDeliveryType once and then clears the flag.
     */
    public boolean tabChangeInProgress = false;

    /**
     * Builds the single listener for the delivery strip. Selections and reselections made by the
     * user open the chosen mode's screen through selectDeliveryType, at most once per second.
     */
    public final void setupTabListener() {
        tabSelectedListener = null;
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the same tab opens its screen again only if more than 1000 ms have
                // passed since the last accepted tap. Taps at 0 ms and 600 ms act once; a third
                // tap at 1200 ms acts again.
                if (System.currentTimeMillis() - lastTabClickTime > 1000) {
                    selectDeliveryType(tab.getPosition(), false);
                    lastTabClickTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View tabLayout = tab.getCustomView();
                if (tabLayout != null) {
                    // A tab whose mode is disabled, or any tab before addressSubTypes exists, is
                    // neither restyled nor acted on.
                    if (addressSubTypes != null && addressSubTypes.size() > 0 && addressSubTypes.get(tab.getPosition()).isEnable()) {
                        AppCompatTextView tabTextView = tabLayout.findViewById(R.id.tv_tab_text);
                        AppCompatImageView tabIconView = tabLayout.findViewById(R.id.iv_tab_image);
                        tabIconView.setBackground(DrawableUtils.getDrawable(tbDeliveryType.getContext(), R.drawable.tab_selected_stroke));
                        tabTextView.setTextColor(ResourceProvider.Companion.getInstance(App.getContext()).getColor(R.color.black));
                        tabTextView.setCompoundDrawablePadding(0);
                        if (!StringUtils.isEmpty(addressSubTypes.get(tab.getPosition()).getImage())) {
                            loadTabImage(HardeesHomeFragment.this, tabIconView, addressSubTypes.get(tab.getPosition()).getImage());
                        }
                        if (tabChangeInProgress == true) {
                            tabChangeInProgress = false;
                        } else {
                            if (System.currentTimeMillis() - lastTabClickTime > 1000) {
                                selectDeliveryType(tab.getPosition(), false);
                                lastTabClickTime = System.currentTimeMillis();
                            }
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // A tab losing selection gets the unselected background, text colour and image,
                // and its compound drawables are removed.
                View tabLayout = tab.getCustomView();
                if (tabLayout != null) {
                    AppCompatTextView tabTextView = (AppCompatTextView) tabLayout.findViewById(R.id.tv_tab_text);
                    AppCompatImageView tabIconView = (AppCompatImageView) tabLayout.findViewById(R.id.iv_tab_image);

                    tabIconView.setBackground(DrawableUtils.getDrawable(tbDeliveryType.getContext(), R.drawable.shape_tab_icon_rounded));
                    tabTextView.setTextColor(ResourceProvider.Companion.getInstance(App.getContext()).getColor(R.color.colorTabTextUnselected));

                    tabTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                    if (!StringUtils.isEmpty(addressSubTypes.get(tab.getPosition()).getImage())) {
                        loadTabImage(HardeesHomeFragment.this, tabIconView, addressSubTypes.get(tab.getPosition()).getImage());
                    }
                }
            }
        };
        tbDeliveryType.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Switches the header to change mode with an empty tag and runs the country check for the fix,
     * without a country instance.
     */
    public final void showLocationSelected(Location location) {
        btnChangeLocation.setText(getString(R.string.change));
        llChangeButton.setBackgroundResource(R.drawable.bg_change);
        tvChangeText.setText(getString(R.string.change));
        tvChangeText.setTextColor(getResources().getColor(R.color.white));
        ivBlackWhiteArrow.setImageResource(R.drawable.ic_icon_down_arrow_white);
        tvDeliverTo.setText(getString(R.string.deliver_to));
        tvTag.setText(null);
        checkCountryForLocation(location.getLatitude(), location.getLongitude(), null, false);
    }

    public void onAddressSelected(Address address) {
        showAddress(address, true);
    }

    /**
     * Does nothing without a view, and an address that is null or has no tag shows the
     * select-location prompt instead. The tag becomes the header label. The address text is the
     * short form when there is no description and the full form otherwise. fromSaved true also
     * re-checks the store for the address, sending its name, description and area as formatted
     * text.
     */
    public final void showAddress(Address address, boolean fromSaved) {
        if (getView() == null) return;
        if (address == null || address.getTag() == null) {
            showSelectLocation();
            return;
        }

        String addressType = address.getTag();
        tvTag.setText(getAddressLabel(addressType).toUpperCase());
        tvDeliverTo.setText(getString(R.string.deliver_to).toUpperCase());
        if (StringUtils.isEmpty(address.getDescription())) {
            tvAdress.setText(AddressFormatter.formatShort(address));
        } else {
            tvAdress.setText(AddressFormatter.formatFull(address));
        }
        if (fromSaved) {
            fetchStoreForLocation(address.getLatitude(), address.getLongitude(),
                    String.format(ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.address_format),
                            address.getName(), address.getDescription(), address.getArea()), 0, 0, false);
        }

        btnChangeLocation.setText(getString(R.string.change));
        llChangeButton.setBackgroundResource(R.drawable.bg_change);
        tvChangeText.setText(getString(R.string.change));
        tvChangeText.setTextColor(getResources().getColor(R.color.white));
        ivBlackWhiteArrow.setImageResource(R.drawable.ic_icon_down_arrow_white);
    }

    /**
     * Resets the header to the select-location prompt with no tag.
     */
    public void showSelectLocation() {
        tvTag.setText(null);
        btnChangeLocation.setText(ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.select));
        llChangeButton.setBackgroundResource(R.drawable.bg_change);
        tvChangeText.setText(getString(R.string.select));
        tvChangeText.setTextColor(getResources().getColor(R.color.white));
        ivBlackWhiteArrow.setImageResource(R.drawable.ic_icon_down_arrow_white);
        tvDeliverTo.setText(ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.select_location).toUpperCase());
        tvAdress.setText(ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.get_accurate_pricing_and_menu_listing));
    }

    /**
     * A positive count shows the price bar with a singular or plural label, e.g. "1 item" or "3
     * items", while the cart button and the count text stay hidden. A cart view is tracked only
     * while this fragment is in the full-menu container, and any failure there is printed and
     * ignored. A count of zero or less hides the bar and marks the cart as hidden.
     */
    public void updateCartFloating(int itemCount) {
        if (itemCount > 0) {
            cartItemCount = itemCount;
            cartVisible = true;
            fbCart.setVisibility(View.GONE);
            llPriceFloating.setVisibility(View.VISIBLE);
            tvCartCount.setVisibility(View.GONE);
            tvCartCount.setText(String.valueOf(itemCount));
            tvItem.setVisibility(View.VISIBLE);
            if (itemCount == 1)
                tvItem.setText(itemCount + " " + getResources().getString(R.string.item));
            else
                tvItem.setText(itemCount + " " + getResources().getString(R.string.items));

            try {
                if (getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container) instanceof HardeesHomeFragment) {
                    homeViewModel.trackCartView(tvCartCount.getText().toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            cartVisible = false;
            fbCart.setVisibility(View.GONE);
            llPriceFloating.setVisibility(View.GONE);
            tvCartCount.setVisibility(View.GONE);
            tvItem.setVisibility(View.GONE);
        }
    }

    public void updateCartItemText() {
        // Adds the cart manager's free items to the last positive count: 2 items plus 1 free gives
        // "3 items". With no positive count the label is left as it is.
        int cartItem = cartItemCount;
        if (cartItem > 0) {
            int total = cartItem + AppComponent.getInstance().getCartManager().getFreeItemCount();
            if (total == 1) {
                tvItem.setText(total + " " + getResources().getString(R.string.item));
            } else {
                tvItem.setText(total + " " + getResources().getString(R.string.items));
            }
        }
    }

    /**
     * Shows the promo overlay for an unhandled medium only when HomeViewModel reports the banner
     * as expired. Tapping the image turns off showPromoOnFailure before hidePromo runs, so no
     * held-back failure appears, and then opens the banner's product. Handled or null events start
     * the app update check instead.
     */
    public void observePromoBanner() {
        homeViewModel.getMediumEvents().observe(getViewLifecycleOwner(), event -> {
            if (event != null && !event.isAlreadyHandled()) {
                promoMedium = event.getData();
                if (promoMedium != null && homeViewModel.isBannerExpired()) {
                    clPromo.setVisibility(View.VISIBLE);
                    // The image URL is the stored base URL followed by the medium's path;
                    // PromoImageListener watches the load.
                    ImageRequest<Drawable> request = GlideImageLoader.withView(ivPromoBanner).load(AppPreferences.getInstance().getImageBaseUrl() + promoMedium.getMediaUrl());
                    request.listener(new PromoImageListener(this));
                    request.into(ivPromoBanner);
                    ivPromoBanner.setOnClickListener(v -> {
                        showPromoOnFailure = false;
                        hidePromo();
                        homeViewModel.onProductBannerClick(promoMedium);
                    });
                }
            } else checkForAppUpdate();
        });
    }

    @OnClick
    public void onViewClicked() {
    }

    /**
     * Empty paths are skipped. Other paths are appended to the stored image base URL and loaded
     * with this fragment's lifecycle.
     */
    public final void loadImage(AppCompatImageView iv, String imgPath) {
        if (StringUtils.isEmpty(imgPath)) return;
        String filePath = AppPreferences.getInstance().getImageBaseUrl() + imgPath;
        GlideImageLoader.withFragment(this)
                .load(filePath)
                .into(iv);
    }

    public void fetchMenu() {
        AppComponent.getInstance().showHideProgress(true, "");
        // An earlier sync's last state is handed over at once; only this sync's states count.
        HomeMenuSyncProgressModel earlierSync = AppComponent.getInstance().getMenuSyncProgress().getValue();
        AppComponent.getInstance().getMenuSyncProgress().observe(getViewLifecycleOwner(), homeMenuSyncProgressModel -> {
            // The comparison is by reference, so only the object already held before observing is
            // skipped. A progress state shows the menu progress dialog. The first finished state
            // hides it, handles a no-internet error and removes this owner's observers, so the
            // next fetchMenu call starts fresh.
            if (homeMenuSyncProgressModel == earlierSync) {
                return;
            }
            if (homeMenuSyncProgressModel.isProgress()) {
                showMenuProgressDialog();
            } else {
                hideMenuProgressDialog();
                handleMenuSyncProgress(homeMenuSyncProgressModel);
                AppComponent.getInstance().getMenuSyncProgress().removeObservers(getViewLifecycleOwner());
            }

        });
    }

    /**
     * When HomeViewModel says so, location updates stop, the header shows the select-location
     * prompt, and permission is requested with code 100; a grant reaches onPermissionGranted.
     */
    public void onLocationChanged(String operation) {
        if (homeViewModel.shouldRequestLocation(operation)) {
            LocationClientProvider.Companion.getInstance(getActivity()).stopLocationUpdates();
            tvTag.setText(null);
            tvAdress.setText(null);
            tvDeliverTo.setText(getString(R.string.select_location));
            tvAdress.setText(getString(R.string.get_accurate_pricing_and_menu_listing));
            PermissionHelper.requestPermission(getActivity(), PermissionConstant.PermissionType.LOCATION, 100, this);
        }
    }

    /**
     * Loads the hero banner product and opens its detail once. The observer removes itself after
     * the first non-null product, so later emissions do not open it again.
     */
    public final void loadHeroBanner(int menuId) {
        homeViewModel.loadCartItem(menuId);
        homeViewModel.getHeroBannerProduct().observe(getViewLifecycleOwner(), hero -> {
            if (hero != null && !hero.isAlreadyHandled()) {
                CartItem item = hero.getData();
                if (item != null) {
                    AppLogger.log("herobanner", "bannerdetails");
                    homeHost.showProductDetail(item, "herobanner");
                    homeViewModel.getHeroBannerProduct().removeObservers(getViewLifecycleOwner());
                }
            }
        });
    }

    /**
     * Dispatches an action task by type; null tasks and unknown types do nothing. For page, only
     * category id 99 opens the activity's page. A video needs a URL, which is appended to the base
     * URL.
     */
    public final void onActionTaskReceived(ActionTaskData data) {
        if (data == null) return;
        switch (data.getType()) {
            case "product":
                openGreatOffer(data);
                break;
            case "page":
                if (getActivity() == null) return;
                if (data.getCategoryId() == 99) {
                    ((HardeesHomeActivity) getActivity()).openPage();
                }
                break;
            case "category":
            case "favourite":
                homeHost.openCategoryById(data.getCategoryId());
                break;
            case "menu":
                homeHost.openMenu();
                break;
            case "herobanner":
                loadHeroBanner(data.getCategoryId());
                break;
            case "cart":
                homeHost.openCartScreen();
                break;
            case "video":
                if (data.getVideoUrl() == null)
                    return;
                homeHost.openVideo(homeViewModel.getBaseUrl() + data.getVideoUrl());
                break;
            case "pickup_carhop":
                homeHost.openPickupStore(false);
                break;
            case "pickup_store":
                homeHost.openPickupStore(true);
                break;
        }
    }

    /**
     * Finds the great-offer product whose id equals the task's category id. If found, it is added
     * to the cart through the activity's view model and the customization screen opens. No match
     * does nothing, and any exception is logged.
     */
    public final void openGreatOffer(ActionTaskData data) {
        try {
            CartItem item = null;
            for (CartItem cartItem : greatOfferProducts) {
                if (data.getCategoryId() == cartItem.getProduct().getId()) {
                    item = cartItem;
                    break;
                }
            }
            if (item != null) {
                ((HardeesHomeActivity) getActivity()).homeViewModel.addToCart(item.getProduct(), item.getCustomization(), item.getComboItems(), "", "Great Offers");
                ((HardeesHomeActivity) getActivity()).showCustomizeForItem(false, "Great Offers");
            }
        } catch (Exception e) {
            AppLogger.log("Error", "Error: " + e.getMessage());
        }
    }

    /**
     * Collects at most the first matching great-offer product and opens the activity's product
     * list with it, even when the list is empty.
     */
    public final void openGreatOfferCategory(ActionTaskData data, String headerTitle) {
        try {
            List<CartItem> cartItems = new ArrayList<>();
            for (CartItem cartItem : greatOfferProducts) {
                if (data.getCategoryId() == cartItem.getProduct().getId()) {
                    cartItems.add(cartItem);
                    break;
                }
            }
            ((HardeesHomeActivity) getActivity()).openProductList(cartItems, "", "Great Offers");
        } catch (Exception e) {
            AppLogger.log("Error", "Error: " + e.getMessage());
        }
    }

    /**
     * Requests products for the ids in the first GREAT_OFFER widget. A non-null result replaces
     * greatOfferProducts in place and is posted to productsLiveData.
     */
    public final void loadGreatOffers() {
        try {
            homeViewModel.getGreatOfferProducts(getGreatOfferIds(homeWidgets))
                    .observe(getViewLifecycleOwner(), cartItems -> {
                        if (cartItems != null) {
                            greatOfferProducts.clear();
                            greatOfferProducts.addAll(cartItems);
                            productsLiveData.postValue(new Event<>(cartItems));
                        }
                    });
        } catch (Exception e) {
            AppLogger.log("TAG", "HOME_" + e.getMessage());
        }
    }

    /**
     * When the store has a sub type, re-renders the checkout fragment found by its class-name tag.
     * If none is found, the failure is caught and logged.
     */
    public void refreshCheckout(Store store) {
        if (store != null && store.getAddressSubType() != null) {
            try {
                HardeesCheckOutFragment checkOutFragment = (HardeesCheckOutFragment) getActivity().getSupportFragmentManager().findFragmentByTag(HardeesCheckOutFragment.class.getSimpleName());
                checkOutFragment.renderCartItems(menuViewModel.getCartData());
            } catch (Exception e) {
                AppLogger.debug("TAG", "Error: " + e.getMessage());
            }
        }
    }

    /**
     * Returns the first tab position whose sub type matches, ignoring case, or 0 when none matches
     * or the list is empty. For example, [DELIVERY, STORE] with "store" gives 1, and with "CARHOP"
     * gives 0.
     */
    public int findTabIndex(String addressType) {
        if (addressSubTypes != null && addressSubTypes.size() > 0) {
            for (int i = 0; i < addressSubTypes.size(); i++) {
                if (addressSubTypes.get(i) != null && addressSubTypes.get(i).getType().equalsIgnoreCase(addressType)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Enables the analytics hub's event service first. With the notification center enabled, users
     * whose ordering is not enabled go to login and the others to the notification center;
     * otherwise notification settings open.
     */
    public final void onNotificationClick() {
        if (AnalyticsHub.Companion.getInstance() != null) {
            AnalyticsHub.Companion.getInstance().enableService(EventServiceType.FIREBASE);
        }
        if (homeViewModel.isNotificationCenterEnabled()) {
            if (!homeViewModel.isOrderEnabled()) {
                homeHost.openLogin(HardeesHomeFragment.class.getSimpleName());
            } else {
                homeHost.openNotificationCenter();
            }
        } else {
            homeHost.openNotificationSettings();
        }
    }

    /**
     * Needs addressSubTypes from setupDeliveryTabs. Each matching mode whose tab exists and whose
     * service type is visible on home is selected programmatically with tabChangeInProgress set,
     * so no screen opens. A matching mode not visible on home clears the selection, and so does
     * finding no match at all.
     */
    public final void selectTabByType(String addressType) {
        if (homeViewModel.isSlotValid()) {
            boolean isAdded = false;
            for (AddressSubType homeTab : addressSubTypes) {
                if (addressType.equalsIgnoreCase(homeTab.getType())) {
                    isAdded = true;
                    int index = addressSubTypes.indexOf(homeTab);
                    TabLayout.Tab tab = tbDeliveryType.getTabAt(index);
                    if (tab != null) {
                        if (addressSubTypes != null && addressSubTypes.size() > 0 && addressSubTypes.get(index).isServiceTypeVisibilityOnHome()) {
                            if (!tab.isSelected()) {
                                tabChangeInProgress = true;
                                tbDeliveryType.setSelectedTabIndicatorColor(ResourceProvider.Companion.getInstance(App.getContext()).getColor(R.color.top_bar_location));
                                tbDeliveryType.selectTab(tab, true);
                            }
                        } else
                            clearTabSelection();
                    }
                }
            }
            if (!isAdded)
                clearTabSelection();
        }
    }

    /**
     * Deselects every tab and sets the indicator to white.
     */
    public final void clearTabSelection() {
        tbDeliveryType.setSelectedTabIndicatorColor(ResourceProvider.Companion.getInstance(App.getContext()).getColor(R.color.white));
        tbDeliveryType.selectTab(null, true);
    }

    /**
     * Shows the area-not-served dialog only when the no-internet view is gone, this fragment is in
     * the full-menu container, the address is non-empty and the promo is hidden.
     * showPromoOnFailure is then cleared, so hidePromo does not show the dialog again. Confirm
     * goes to the host's confirm action, and the other button opens the location picker.
     */
    public final void showNoPromoDialog(String address, boolean isError) {
        if (rlNoInternetError.getVisibility() == View.GONE) {
            if (getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container) instanceof HardeesHomeFragment && !StringUtils.isEmpty(address) && clPromo.getVisibility() != View.VISIBLE) {
                showPromoOnFailure = false;
                DialogUtils.showAreaNotServedDialog(getActivity(), new DialogUtils.DialogCallback() {
                    @Override
                    public void onPositiveBtnClick() {
                        getHomeHost(HardeesHomeFragment.this).confirmAction();
                    }

                    @Override
                    public void onNegativeBtnClick() {
                        getHomeHost(HardeesHomeFragment.this).openLocationPicker();
                    }
                }, address);
            }
        }
    }

    /**
     * Records a held-back area failure for hidePromo, keeping the address only when the fragment
     * was opened with deep link data. An empty address is geocoded and the dialog shown at once. A
     * non-empty address is shown at once only with deep link data; without it nothing appears,
     * since hidePromo then finds neither an address nor a pending failure.
     */
    public final void handleFailureCode(double latitude, double longitude, String address, boolean
            isError, String message) {
        showPromoOnFailure = true;
        pendingFailure = null;
        pendingNoPromoIsError = isError;
        pendingNoPromoAddress = hasDeepLinkData ? address : null;
        if (StringUtils.isEmpty(address)) {
            homeViewModel.fetchNearbyStores(latitude, longitude).observe(getViewLifecycleOwner(), geocode -> {
                pendingNoPromoAddress = geocode.getAddress();
                showNoPromoDialog(geocode.getAddress(), isError);
            });
        } else {
            if (hasDeepLinkData) showNoPromoDialog(address, isError);
        }
    }

    /**
     * Records the failure for hidePromo and tries to show it now, using the geocoded address when
     * no address was given.
     */
    public final void handleAddressFailure(double latitude, double longitude, String address, FailureResponse failureResponse) {
        showPromoOnFailure = true;
        pendingFailure = failureResponse;
        pendingNoPromoAddress = null;
        if (StringUtils.isEmpty(address)) {
            homeViewModel.fetchNearbyStores(latitude, longitude).observe(getViewLifecycleOwner(), geocode -> {
                showPromoFailureIfNeeded(geocode.getAddress(), failureResponse);
            });
        } else {
            showPromoFailureIfNeeded(address, failureResponse);
        }
    }

    /**
     * Needs a heading and a non-empty attribute list; otherwise the message is shown as a short
     * toast. Any attributes dialog already showing is closed first. A new one opens only while the
     * activity is alive and the no-internet view is not visible. A REDIRECTION CTA opens its deep
     * link through the host; the other handled type acts only for its notify-me action, which
     * updates the address type.
     */
    public final void showAttributesFailure(FailureResponse failureResponse) {
        if (failureResponse.getHeading() != null && failureResponse.getAttributesList() != null && failureResponse.getAttributesList().size() != 0) {
            dismissStoreDialog();
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (rlNoInternetError == null || rlNoInternetError.getVisibility() != View.VISIBLE) {
                    attributesDialog = null;
                    Dialog dialog = new Dialog(getActivity());
                    attributesDialog = dialog;
                    DialogUtils.showAttributesDialog(dialog, failureResponse, getActivity(), (cta, b, cMessage) -> {
                        if (cta.getType().equalsIgnoreCase("REDIRECTION")) {
                            if (homeHost != null)
                                homeHost.openDeepLink(cta.getAction());
                        } else if (cta.getType().equalsIgnoreCase("CLEVER_TAP")) {
                            if (cta.getAction().equalsIgnoreCase("clevertap-notify-me")) {
                                homeViewModel.updateAddressType();
                            }
                        }
                    });
                }
            }
        } else
            showShortToast(failureResponse.getMessage());
    }

    /**
     * Hides the menu progress dialog only when the cart review value reports progress as true.
     */
    public void hideMenuProgressIfDone() {
        if (AppComponent.getInstance().getCartReview().getValue() != null && AppComponent.getInstance().getCartReview().getValue().getProgress() != null && AppComponent.getInstance().getCartReview().getValue().getProgress()) {
            hideMenuProgressDialog();
        }
    }

    /**
     * Opens the country change dialog only while this fragment is in the full-menu container and
     * app config data exists; the chosen country goes to confirmCountryChange.
     */
    public final void showCountryChangeDialog(ContrySpecificValidation contrySpecificValidation, GeocodeResult geocode) {
        if (getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container) instanceof HardeesHomeFragment) {
            if (AppComponent.getInstance().getConfigManager().getAppConfig().getData() != null) {

                DialogUtils.showCountryChangeDialog(getActivity(), getString(R.string.change_country), getString(R.string.you_seem_to_be_away_from), AppComponent.getInstance().getConfigManager().getAppConfig().getData().getContrySpecificValidation(), cartVisible, geocode.getCountryCode(), contrySpecificValidation, this::confirmCountryChange);

            }
        }

    }

    /**
     * Takes media from the first GREAT_OFFER widget only and returns their action ids, skipping
     * null media and media without an action. For example, three media with one lacking an action
     * give two ids, and no such widget gives an empty list.
     */
    public final List<Integer> getGreatOfferIds(List<HomeWidgets> homeWidgets) {
        List<Medium> greatOffers = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        for (HomeWidgets widgets : homeWidgets) {
            if (widgets.getData().getWidgetType().equalsIgnoreCase("GREAT_OFFER")) {
                greatOffers.addAll(widgets.getData().getMedia());
                break;
            }
        }
        if (greatOffers.isEmpty())
            return ids;
        for (Medium medium : greatOffers) {
            if (medium != null && medium.getAction() != null)
                ids.add(medium.getAction().getId());
        }
        return ids;
    }

    /**
     * Acts only when the current country has a polygon. Outside it with multi-country on, the
     * country check runs if a supported country covers the point, and the select-location prompt
     * shows if none does. Otherwise the header switches to change mode and the store check runs
     * with an empty address.
     */
    public final void onGeocodedLocation(com.sydevan.me.data.model.geocoder.Location geocode) {
        if (geocode != null && ErrorLogger.getCountryPolygon(ErrorLogger.findCountryByCode(AppComponent.getInstance().getPreferences().getCountry().toUpperCase())) != null) {
            boolean isInside = GeoPolygonUtils.containsLocation(geocode.getLat(), geocode.getLng(), ErrorLogger.getCountryPolygon(ErrorLogger.findCountryByCode(AppComponent.getInstance().getPreferences().getCountry().toUpperCase())), true);
            if (AppPreferences.getInstance().isMultiCountryEnabled() && !isInside) {
                if (AppPreferences.getInstance().isMultiCountryEnabled() && ErrorLogger.findCountryByLatLng(new LatLng(geocode.getLat(), geocode.getLng())) == null) {
                    showSelectLocation();
                } else {
                    checkCountryForLocation(geocode.getLat(), geocode.getLng(), ErrorLogger.findCountryByLatLng(new LatLng(geocode.getLat(), geocode.getLng())), true);
                }
            } else {
                btnChangeLocation.setText(getString(R.string.change));
                llChangeButton.setBackgroundResource(R.drawable.bg_change);
                tvChangeText.setText(getString(R.string.change));
                tvChangeText.setTextColor(getResources().getColor(R.color.white));
                ivBlackWhiteArrow.setImageResource(R.drawable.ic_icon_down_arrow_white);
                tvDeliverTo.setText(getString(R.string.deliver_to).toUpperCase());
                tvTag.setText(null);
                fetchStoreForLocation(geocode.getLat(), geocode.getLng(), "", 0, 0, false);
            }
        }
    }

    /**
     * After the grant, a new fix is fetched only when there is no saved address or the saved one
     * has expired for the current delivery type code.
     */
    @Override
    public void onPermissionGranted(int errorCode) {
        SavedAddress address = homeViewModel.getSavedAddress();
        if ((address == null || ActivityUtils.hasExpired(address.getTime(), homeViewModel.getDeliveryTypeCode()))) {
            LocationClientProvider.Companion.getInstance(getActivity()).fetchLocation(this);
        }
    }

    /**
     * Creates a cart from the order behind a progress dialog. A result of 1, or any non-null
     * result for type 3, opens the reorder cart. A result of 2 opens the reorder screen with
     * orderPrice and the food instructions, which are empty when null. Null or other values open
     * nothing.
     */
    public final void reorder(OrderInfo lastOrder, int type) {
        showProgressDialog();
        homeViewModel.createCart(lastOrder).observe(getViewLifecycleOwner(), aBoolean -> {
            hideProgressDialog();
            if (aBoolean != null) {
                if (aBoolean == 1 || type == 3) {
                    homeHost.openReorderCart(type);
                } else if (aBoolean == 2) {
                    homeHost.openReorder(type, orderPrice, lastOrder.getFoodInstr() == null ? "" : lastOrder.getFoodInstr());
                }
            }
        });
    }

    /**
     * A successful result for request code 9001 fetches a fresh fix with this fragment as
     * listener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9001 && resultCode == Activity.RESULT_OK) {
            LocationClientProvider.Companion.getInstance(getActivity()).fetchLocation(this);
        }
    }

    /**
     * The host context must implement the navigation host, or attaching fails with an
     * IllegalStateException; navigation throughout this class goes through homeHost.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeFragment.HomeNavigationHost) {
            homeHost = (HomeFragment.HomeNavigationHost) context;
        } else {
            throw new IllegalStateException(context.getResources().getString(R.string.host_must_implement_iloginhost));
        }
    }

    /**
     * Reads the deep-link values from the arguments; absent keys leave the defaults of 0. The data
     * flag is read only when reorder data is present.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("linkType"))
            linkType = getArguments().getInt("linkType");
        if (getArguments() != null && getArguments().containsKey("category_id"))
            categoryId = getArguments().getInt("category_id");
        if (getArguments() != null && getArguments().containsKey("product_id"))
            productId = getArguments().getInt("product_id");
        if (getArguments() != null && getArguments().containsKey(AppConstants.reorderData)) {
            pendingAction = getArguments().getString(AppConstants.reorderData);
            if (getArguments().containsKey("data")) {
                hasDeepLinkData = getArguments().getBoolean("data");
            }
        }
    }

    /**
     * Clears leftover progress dialogs, and refreshes the live menu once the sync timer has run
     * out (remaining time 0 or less).
     */
    @Override
    public void onResume() {
        super.onResume();
        hideMenuProgressIfDone();
        hideProgressDialog();
        if (SyncTimer.getInstance().getRemainingTime() <= 0)
            homeViewModel.refreshMenuLive();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onPageSelected() {
    }

    /**
     * Saves the language event and opens the screen for the default pickup type.
     */
    public final void startQrScan(boolean applyOptions) {
        homeViewModel.saveLanguage("OnHome", "Click");
        selectDefaultType(applyOptions);
    }

    /**
     * On success the order state is cleared and the new country and its Arabic name are saved. The
     * selected store is then cleared, the host's menu state is reset, and the menu, profile, view
     * model, orders and notification frame reload. A CountryChangeRunnable runs after 3000 ms. If
     * the previous saved address was drive-through (type 5) and pickup is now disabled, a
     * service-unavailable dialog appears. A null response shows the no-internet toast.
     */
    public final void switchCountry(ContrySpecificValidation contrySpecificValidation) {
        if (contrySpecificValidation != null) {
            showProgressDialog();
            homeViewModel.switchCountry(contrySpecificValidation.getCountry()).observe(getViewLifecycleOwner(), countrySpecificResponse -> {
                hideProgressDialog();
                if (countrySpecificResponse != null) {
                    SavedAddress addressSubType = AppPreferences.getInstance().getSelectedAddress();
                    activeOrder = null;
                    lastOrder = null;
                    homeViewModel.changeCountryDoneClickedFirebaseEvent(homeViewModel.getDefaultCountry(), contrySpecificValidation.getCountry(), "ChangeCountryDialogOnHome", "Confirm", false);
                    AppComponent.getInstance().getPreferences().setCountry(contrySpecificValidation.getCountry());
                    AppComponent.getInstance().getPreferences().setCountryNameAr(contrySpecificValidation.getCountryAr());
                    AppComponent.getInstance().getPreferences().setSelectedStore(null);
                    homeHost.resetMenuState();
                    homeHost.clearState();
                    fetchMenu();
                    refreshUserProfile();
                    homeViewModel.changeCountry();
                    homeViewModel.syncMenu(cartVisible);
                    refreshAfterCountrySwitch();
                    updateFrameNc();
                    Handler handler = new Handler();
                    handler.postDelayed(new CountryChangeRunnable(this), 3000);
                    if (addressSubType != null) {
                        if (addressSubType.getDeliveryType() == 5 && !homeViewModel.isPickupEnabled()) {
                            DialogUtils.showServiceUnavailableDialog(getActivity(), StringUtils.formatTitle(getString(R.string.drive_through)), StringUtils.formatMessage(getString(R.string.drive_through)), getString(R.string.ok), new DriveThroughDialogListener(this));

                        }

                    }
                } else {
                    showShortToast(getString(R.string.no_internet_msg));
                }
            });
        } else {
            // A null validation only triggers the retry button, and only while the no-internet
            // view is visible; its click runs the retry case in onViewsClicked.
            if (rlNoInternetError != null) {
                if (rlNoInternetError.getVisibility() == View.VISIBLE) {
                    btnRetry.performClick();
                }
            }
        }
    }

    public final void showCountryPicker() {
        closeDrawer();
        // Before the picker opens, the status bar takes the colour of the current banner page.
        if (bannerVideoWidget != null) {
            if (bannerVideoWidget.getData().getMedia() != null) {
                applyBannerColor(bannerVideoWidget.getData().getMedia().get(vpBackground.getCurrentItem()));
            }

        }
        if (AppComponent.getInstance().getConfigManager().getAppConfig() != null) {
            if (AppComponent.getInstance().getConfigManager().getAppConfig().getData() != null) {

                DialogUtils.showCountrySelectionDialog(getActivity(), getString(R.string.welcome_to_hardees), getString(R.string.now_you_can_order_in_the_following_countries_using_this_app_please_select_the_country_where_you_want_to_place_the_order), getString(R.string.done), AppComponent.getInstance().getConfigManager().getAppConfig().getData().getContrySpecificValidation(), cartVisible, false, false, false, false, this::confirmCountryChange);
            }
        }

    }

    /**
     * Opens the screen for HomeViewModel's default pickup type with the QR flag set; unknown types
     * open nothing.
     */
    public final void selectDefaultType(boolean isQR) {
        String deliveryType = homeViewModel.getDefaultPickupScreenType();
        switch (deliveryType) {
            case "STORE":
                homeHost.openStore(true);
                break;
            case "DINEIN":
                homeHost.openDineIn(true);
                break;
            case "DRIVETHRU":
                homeHost.openDriveThru(true);
                break;
            case "CARHOP":
                homeHost.openCarhop(true);
                break;
        }
    }

    /**
     * Asks for confirmation when availableCountries is non-empty, and otherwise switches at once;
     * the negative button cancels.
     */
    public final void confirmCountryChange(ContrySpecificValidation validation) {
        if (availableCountries != null && availableCountries.size() != 0) {
            DialogUtils.showConfirmationDialog(getActivity(), getString(R.string.change_country), getString(R.string.change_country_confirmation), getString(R.string.confirm), getString(R.string.no), true, new DialogUtils.DialogCallback() {
                @Override
                public void onPositiveBtnClick() {
                    dispatchSwitchCountry(HardeesHomeFragment.this, validation);
                }

                @Override
                public void onNegativeBtnClick() {

                }
            });
        } else {
            switchCountry(validation);
        }
    }

    /**
     * Keeps only the twelve supported widget types, in server order, and writes the filtered list
     * back into the response. The banner widget is then located, the list becomes homeWidgets and
     * goes to the adapter, and best sellers, what's new and great offers load from it. A null
     * response or widget list is ignored.
     */
    public final void handleHomeWidgets(HomeWidgetsResponse homeWidgetsResponse) {
        if (homeWidgetsResponse == null) return;
        if (homeWidgetsResponse.getWidgets() == null) return;
        List<HomeWidgets> homeWidgets = new ArrayList<>();
        for (int i = 0; i < homeWidgetsResponse.getWidgets().size(); i++) {
            if (homeWidgetsResponse.getWidgets().get(i).getData().getWidgetType().equalsIgnoreCase("EXPLORE_MENU") || homeWidgetsResponse.getWidgets().get(i).getData().getWidgetType().equalsIgnoreCase("BEST_SELLERS") || homeWidgetsResponse.getWidgets().get(i).getData().getWidgetType().equalsIgnoreCase("BANNER_MEDIUM") || homeWidgetsResponse.getWidgets().get(i).getData().getWidgetType().equalsIgnoreCase("WHATS_NEW") || homeWidgetsResponse.getWidgets().get(i).getData().getWidgetType().equalsIgnoreCase("GREAT_OFFER") || homeWidgetsResponse.getWidgets().get(i).getData().getWidgetType().equalsIgnoreCase("COMBOS") || homeWidgetsResponse.getWidgets().get(i).getData().getWidgetType().equalsIgnoreCase("BANNER_SMALL") || homeWidgetsResponse.getWidgets().get(i).getData().getWidgetType().equalsIgnoreCase("HOME_TRACKORDER_BASIC") || homeWidgetsResponse.getWidgets().get(i).getData().getWidgetType().equalsIgnoreCase("BANNER_LARGE_305x158") || homeWidgetsResponse.getWidgets().get(i).getData().getWidgetType().equalsIgnoreCase("BANNER_VIDEO") || homeWidgetsResponse.getWidgets().get(i).getData().getWidgetType().equalsIgnoreCase("CONTACTLESS_DELIVERY") || homeWidgetsResponse.getWidgets().get(i).getData().getWidgetType().equalsIgnoreCase("REORDER_BASIC"))
                homeWidgets.add(homeWidgetsResponse.getWidgets().get(i));
        }
        homeWidgetsResponse.setWidgets(homeWidgets);
        findBannerVideo(homeWidgetsResponse.getWidgets());
        List<HomeWidgets> homeWidgetsList = homeWidgetsResponse.getWidgets();
        if (homeWidgetsList != null) {
            this.homeWidgets = homeWidgetsList;
            homeAdapter.setData(new ArrayList<>(this.homeWidgets), menuProducts, categoryProducts, pendingOrder, activeOrder);
        }
        homeViewModel.loadBestSellers(this.homeWidgets);
        homeViewModel.loadWhatsNew(this.homeWidgets);
        loadGreatOffers();
    }

    /**
     * Refreshes the cart and reloads best sellers and what's new for the current widgets without
     * filtering them again.
     */
    public void refreshHomeWidgets() {
        AppComponent.getInstance().getCartManager().refreshCart();
        homeViewModel.loadBestSellers(homeWidgets);
        homeViewModel.loadWhatsNew(homeWidgets);
    }

    /**
     * Dismisses the attributes dialog when it is showing; other dialogs are left alone.
     */
    public final void dismissStoreDialog() {
        if (attributesDialog != null && attributesDialog.isShowing()) {
            attributesDialog.dismiss();
        }
    }

    /**
     * Store and scan dialogs are closed and cleared only while showing; the confetti dialog is
     * closed whenever it is set.
     */
    public final void dismissDialogs() {
        if (storeDialog != null && storeDialog.isShowing()) {
            storeDialog.dismiss();
            storeDialog = null;
        }
        if (scanDialog != null && scanDialog.isShowing()) {
            scanDialog.dismiss();
            scanDialog = null;
        }
        if (confettiDialog != null) {
            confettiDialog.dismiss();
            confettiDialog = null;
        }
    }

    /**
     * Starts the pickup flow only when the link's country id, store id and type are present and
     * the country matches the current one. A guest call stops unless the deep-link login state is
     * 1. isAlreadyLoginAuto is passed as the guest flag for registering the store, and the
     * first-launch flag is cleared in every case.
     */
    public final void handleDeepLink(boolean isGuest, boolean isAlreadyLoginAuto) {
        if (deepLinkData != null && !StringUtils.isEmpty(deepLinkData.getCountryId()) && !StringUtils.isEmpty(deepLinkData.getStoreId()) && !StringUtils.isEmpty(deepLinkData.getType())
                && deepLinkData.getCountryId().equalsIgnoreCase(AppPreferences.getInstance().getCountryId())) {
            if (isGuest && AppPreferences.getInstance().getDeepLinkLoginState() != 1) {
                return;
            }
            homeViewModel.resetDeepLinkState();
            fetchDeepLinkStore(isAlreadyLoginAuto);
        }
        AppPreferences.getInstance().setAppFirstTimeLaunch(false);
    }

    /**
     * Reloads the user id, user data and profile. Each user emission may show the consent prompt,
     * with true passed when the guest value is 0.
     */
    public void refreshUserData() {
        homeViewModel.loadUserId();
        homeViewModel.loadUserData();
        refreshUserProfile();
        homeViewModel.getUserData().observe(getViewLifecycleOwner(), userModel -> {
            if (userModel != null) {
                showMarketingConsent(userModel, userModel.getIsGuest() == 0);
            }
        });
    }

    /**
     * For each non-null list, refreshes the profile display and logs the first user's guest state.
     */
    public void observeUserProfile() {
        homeViewModel.getProfile().observe(getViewLifecycleOwner(), list -> {
            if (list != null) {
                refreshUserProfile();
                if (list.get(0) != null) AnalyticsLogger.trackLoggedIn(list.get(0).getIsGuest());
            }
        });
    }

    /**
     * Shows a store in the header and selects its tab. isNewSelection true also saves the store's
     * menu template, reloads the menu and re-checks availability with the store's location and
     * ids.
     */
    public void applyStore(Store store, boolean isNewSelection) {
        if (isNewSelection) {
            homeViewModel.saveMenuTemp(store);
            fetchMenu();
            homeViewModel.syncMenu(false);
        }
        tvTag.setText(store.getLocalizedName().toUpperCase());
        switch (store.getAddressSubType()) {
            case "STORE":
                tvDeliverTo.setText(getString(R.string.pickup_from).toUpperCase());
                break;
            case "CARHOP":
                tvDeliverTo.setText(getString(R.string.carhop).toUpperCase());
                break;
            case "DINEIN":
                tvDeliverTo.setText(getString(R.string.dine_in).toUpperCase());
                break;
            case "DRIVETHRU":
                tvDeliverTo.setText(getString(R.string.drive_through_home).toUpperCase());
                break;
        }
        tvAdress.setText(store.getLocalizedAddress());
        if (isNewSelection) {
            fetchStoreForLocation(store.getLocation().getLatitude(), store.getLocation().getLongitude(), store.getLocalizedAddress(),
                    store.getStoreId(), store.getAreaId(), false);
        }
        btnChangeLocation.setText(getString(R.string.change));
        refreshHomeWidgets();
        // Tab choice: address type DINEIN gives DINEIN; otherwise sub type STORE or DRIVETHRU
        // gives that type, and anything else gives CARHOP. Type PICKUP with sub type STORE gives
        // STORE. A type with no tab falls back to position 0 through findTabIndex, and the
        // selection is flagged so no screen opens.
        String tabType = "CARHOP";
        if (store.getAddressType().equals("DINEIN")) {
            tabType = "DINEIN";
        } else if (store.getAddressSubType().equalsIgnoreCase("STORE")) {
            tabType = "STORE";
        } else if (store.getAddressSubType().equalsIgnoreCase("DRIVETHRU")) {
            tabType = "DRIVETHRU";
        }
        TabLayout.Tab tab = tbDeliveryType.getTabAt(findTabIndex(tabType));
        if (tab != null && !tab.isSelected()) {
            tabChangeInProgress = true;
            tbDeliveryType.selectTab(tab);
        }
        llChangeButton.setBackgroundResource(R.drawable.bg_change);
        tvChangeText.setText(getString(R.string.change));
        tvChangeText.setTextColor(getResources().getColor(R.color.white));
        ivBlackWhiteArrow.setImageResource(R.drawable.ic_icon_down_arrow_white);
    }

    /**
     * Static pass-throughs to fields and methods. Within this class, dialog callbacks use
     * getHomeHost, the scroll listener uses getLayoutManager, the tab listener uses loadTabImage
     * and the country confirmation uses dispatchSwitchCountry.
     */
    public static DeepLinkPickupData getDeepLinkData(HardeesHomeFragment f) {
        return f.deepLinkData;
    }

    public static HomeFragment.HomeNavigationHost getHomeHost(HardeesHomeFragment f) {
        return f.homeHost;
    }

    public static void dispatchDeepLinkPickup(HardeesHomeFragment f, DeepLinkPickupData data) {
        f.handleDeepLinkPickup(data);
    }

    public static SheetDialog setScanDialog(HardeesHomeFragment fragment, SheetDialog dialog) {
        fragment.scanDialog = dialog;
        return dialog;
    }

    public static Dialog setStoreDialog(HardeesHomeFragment f, Dialog d) {
        f.storeDialog = d;
        return d;
    }

    public static LinearLayoutManager getLayoutManager(HardeesHomeFragment f) {
        return f.layoutManager;
    }

    public static void loadTabImage(HardeesHomeFragment f, AppCompatImageView iv, String url) {
        f.loadImage(iv, url);
    }

    public static ArrayList getAddressSubTypes(HardeesHomeFragment f) {
        return f.addressSubTypes;
    }

    public static boolean isTabChangeInProgress(HardeesHomeFragment f) {
        return f.tabChangeInProgress;
    }

    public static boolean setTabChangeInProgress(HardeesHomeFragment fragment, boolean val) {
        fragment.tabChangeInProgress = val;
        return val;
    }

    public static long getLastTabClickTime(HardeesHomeFragment f) {
        return f.lastTabClickTime;
    }

    public static long setLastTabClickTime(HardeesHomeFragment fragment, long val) {
        fragment.lastTabClickTime = val;
        return val;
    }

    public static void dispatchDeliveryType(HardeesHomeFragment fragment, int position, boolean isQR) {
        fragment.selectDeliveryType(position, isQR);
    }

    public static void dispatchSwitchCountry(HardeesHomeFragment fragment, ContrySpecificValidation validation) {
        fragment.switchCountry(validation);
    }

    /**
     * Refreshes the activity's shortcuts on API 25 (N_MR1) and up, and does nothing on older
     * versions.
     */
    public final void onRefreshBanners(String title) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ErrorLogger.refreshShortcuts(getActivity());
        }
    }

    /**
     * Opens the screen for the mode at a tab position when that mode is enabled; position must be
     * within addressSubTypes. DELIVERY opens the delivery tab, or the default pickup screen for
     * QR. A disabled or missing mode opens the default pickup screen only for QR. The language
     * event is saved only for QR on an enabled mode.
     */
    public final void selectDeliveryType(int position, boolean isQR) {
        if (addressSubTypes != null && addressSubTypes.size() > 0 && addressSubTypes.get(position).isEnable()) {
            switch (addressSubTypes.get(position).getType()) {
                case "DELIVERY":
                    if (isQR) {
                        selectDefaultType(isQR);
                    } else {
                        homeHost.openDeliveryTab();
                    }
                    break;
                case "DINEIN":
                    homeHost.openDineIn(isQR);
                    break;
                case "DRIVETHRU":
                    homeHost.openDriveThru(isQR);
                    break;
                case "CARHOP":
                    homeHost.openCarhop(isQR);
                    break;
                case "STORE":
                    homeHost.openStore(isQR);
                    break;
            }
            if (isQR)
                homeViewModel.saveLanguage("OnHome", "Click");
        } else if (isQR) {
            selectDefaultType(isQR);
        }

    }

    /**
     * Each network event tells the adapter, if it exists, that connectivity changed. homeViewModel
     * is already set here, since onViewCreated runs before this callback.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        homeViewModel.getNetworkEvent().observe(getViewLifecycleOwner(), networkEvent -> {
            if (homeAdapter != null)
                homeAdapter.onNetworkChanged();
        });
    }
}
