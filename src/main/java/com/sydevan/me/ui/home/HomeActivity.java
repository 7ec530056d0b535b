/*
 * Runs the ordering flow in one activity, where every screen is a fragment in
 * R.id.fl_full_menu_container and the many host interfaces let fragments ask it to open, pop or
 * refresh one another. onCreate and onNewIntent route the launch intent, reorder data and app
 * links through handleLaunchIntent and handleDeepLink. Those paths lead to a home fragment built
 * for the link, to onboarding, or to the splash activity when the view model reports no login.
 * setupViewModelsAndObservers builds four view models and must run before routing, since those
 * paths read homeViewModel and orderViewModel. Its observers relay cart, header and address events
 * to the menu, search, home or cart screen found by class-name tag, while onActivityResult handles
 * onboarding, payment web view and video results by request code.
 */
package com.sydevan.me.ui.home;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.sydevan.me.App;
import com.sydevan.me.data.cartModel.CartValidationResModel;
import com.sydevan.me.data.cartModel.FreeItems;
import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.Amount;
import com.sydevan.me.data.model.DeepLinkPickupData;
import com.sydevan.me.data.model.DeeplinkAction;
import com.sydevan.me.data.model.DetailProductCustomizationCart;
import com.sydevan.me.data.model.Event;
import com.sydevan.me.data.model.FailureIdentifier;
import com.sydevan.me.data.model.OTPRequestModel;
import com.sydevan.me.data.model.SavedAddress;
import com.sydevan.me.data.model.Store;
import com.sydevan.me.data.model.UserModel;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.data.model.promotions.Deal;
import com.sydevan.me.hardees.ui.home.menu.checkout.HardeesCheckOutFragment;
import com.sydevan.me.hardees.ui.onboarding.splash.HardeesSplashActivity;
import com.sydevan.me.ui.MenuBaseFragment;
import com.sydevan.me.ui.custonviews.MegaMenuBottomSheet;
import com.sydevan.me.ui.feedback.FeedbackFragment;
import com.sydevan.me.ui.feedback.OrderSelectionFragment;
import com.sydevan.me.ui.home.contactless.ContactLessWebFrament;
import com.sydevan.me.ui.home.faq.FAQCategoriesFragment;
import com.sydevan.me.ui.home.location.addlocation.CarhopFragment;
import com.sydevan.me.ui.home.location.addlocation.DeliveryPickupFragment;
import com.sydevan.me.ui.home.location.addlocation.LocationFragment;
import com.sydevan.me.ui.home.location.dinein.DineInFragment;
import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment;
import com.sydevan.me.ui.home.location.savedaddress.SavedAddressFragment;
import com.sydevan.me.ui.home.menu.cart.CartFragment;
import com.sydevan.me.ui.home.menu.cart.EditCartFragment;
import com.sydevan.me.ui.home.menu.cart.PromoCodeDetailBottomSheet;
import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment;
import com.sydevan.me.ui.home.menu.deals_offers.DealsAndOffersFragment;
import com.sydevan.me.ui.home.menu.menu.MenuFragment;
import com.sydevan.me.ui.home.menu.menu.MenuListFragment;
import com.sydevan.me.ui.home.menu.menudetail.CustomizeItemsFragmentMenu;
import com.sydevan.me.ui.home.menu.track_order.TrackOrderFragment;
import com.sydevan.me.ui.home.menu.track_order.TrackOrderStatusFragment;
import com.sydevan.me.ui.home.profile.ProfileFragment;
import com.sydevan.me.ui.home.profile.addnumber.AddNumberFragment;
import com.sydevan.me.ui.home.profile.favorite.MyFavoriteProductFragment;
import com.sydevan.me.ui.home.profile.myaddresses.MyAddressesFragment;
import com.sydevan.me.ui.home.profile.orders.favoriteorders.FavoriteOrdersFragment;
import com.sydevan.me.ui.home.profile.orders.orderdetails.OrderDetailsFragment;
import com.sydevan.me.ui.home.profile.orders.orderhistory.OrderHistoryFragment;
import com.sydevan.me.ui.home.profile.savedcards.SavedCardsFragment;
import com.sydevan.me.ui.home.sidemenu.SideMenuBaseFragment;
import com.sydevan.me.ui.onboarding.OnBoardingActivity;
import com.sydevan.me.ui.onboarding.onboarding.OnBoardingFragment;
import com.sydevan.me.ui.onboarding.otp.OTPVerificationFragment;
import com.sydevan.me.ui.onboarding.profilecreation.CreateProfileFragment;
import com.sydevan.me.ui.onboarding.splash.SplashActivity;
import com.sydevan.me.ui.orderstatus.OrderStatusFragment;
import com.sydevan.me.ui.search.SearchItemFragment;
import com.sydevan.me.ui.video.VideoActivity;
import com.sydevan.me.ui.video.VideoFragment;
import com.sydevan.me.ui.webview.WebviewActivity;
import com.sydevan.me.util.AppConstants;
import com.sydevan.me.util.GlideWrapper;
import com.sydevan.me.util.OrderConstants;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.tasks.Task;
import com.ksa.hardeesburger.fastfood.R;
import com.plateform.permissionutil.constants.PermissionConstant;

import java.util.ArrayList;
import java.util.List;

import app.base.core.shared.common.classes.UserTokenStore;
import app.base.core.shared.common.classes.BottomSheetHost;
import app.base.core.shared.common.classes.AnalyticsLogger;
import app.base.core.shared.common.classes.WelcomeFragment;
import app.base.core.shared.common.classes.ReceiptDialogCallback;
import app.base.core.shared.common.classes.CartItemModel;
import app.base.core.shared.common.classes.HomeLoadingFragment;
import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.CartRepository;
import app.base.core.shared.common.classes.HomeNavigator;
import app.base.core.shared.common.classes.CartViewModel;
import app.base.core.shared.common.classes.AppLogger;
import app.base.core.shared.common.classes.ActivityUtils;
import app.base.core.shared.common.classes.BaseBottomSheet;
import app.base.core.shared.common.classes.CartViewModel2;
import app.base.core.shared.common.classes.AppModuleHolder;
import app.base.core.shared.common.classes.ViewModelFactoryProvider;
import app.base.core.shared.common.classes.ScreenVisibility;
import app.base.core.shared.common.classes.SmsBroadcastReceiver;
import app.base.core.shared.common.classes.CartViewModel3;
import app.base.core.shared.common.classes.HomeViewModel;
import app.base.core.shared.common.classes.PaymentCardsFragment;
import app.base.core.shared.common.classes.ResourceProvider;
import app.base.core.shared.common.classes.ResultLiveData;
import app.base.core.shared.common.classes.PermissionRequestFragment;
import app.base.core.shared.common.classes.PermissionHelper;
import app.base.core.shared.common.classes.ErrorLogger;
import app.base.core.shared.common.classes.BaseActivity;
import app.base.core.shared.common.classes.MenuItemFilter;
import app.base.core.shared.common.classes.HomeEventListener;
import app.base.core.shared.common.classes.DialogUtils;
import app.base.core.shared.common.classes.StringUtils;
import app.base.core.shared.common.classes.CartItem;
import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.LocalBroadcastHelper;
import app.base.core.shared.common.classes.MenuCategory;
import app.base.core.shared.common.classes.CartItem3;
import app.base.core.shared.common.classes.OrderHistoryViewModel;
import app.base.core.shared.common.classes.DealsOffersFragment;
import app.base.core.shared.common.classes.DataObserver;
import app.base.core.shared.common.classes.ItemClickListener;
import app.base.core.shared.common.classes.ProgressBottomSheet;

/**
 * Every screen shares one container, and the tag lookups work because screens are shown under
 * their class's simple name. The exceptions are the OTP screen (onboarding tag), saved cards
 * (payment cards tag) and deals (the other deals class's tag).
 */
public class HomeActivity extends BaseActivity implements MenuFragment.MenuListener, HomeNavigator,
        MenuBaseFragment.MenuBaseListener,
        EditCartFragment.EditCartListener,
        CartFragment.CartListener,
        MenuListFragment.MenuListListener,
        SearchItemFragment.SearchItemListener,
        DeliveryPickupFragment.DeliveryPickupListener,
        SideMenuBaseFragment.SideMenuListener,
        CustomizeItemsFragmentMenu.CustomizeItemsListener, LocationFragment.LocationHost, HomeFragment.HomeNavigationHost, ProfileFragment.ProfileListener, SavedAddressFragment.SavedAddressListener,
        FAQCategoriesFragment.FAQListener, StaticPageFragment.StaticPageListener, DealsAndOffersFragment.DealsListener, MyAddressesFragment.MyAddressesListener,
        OrderStatusFragment.OrderStatusListener, CheckOutFragment.CheckOutHost, OrderHistoryFragment.OrderHistoryListener, OrderDetailsFragment.OrderDetailsListener,
        TrackOrderFragment.ITrackOrderHost, MyFavoriteProductFragment.FavoriteProductListener, TrackOrderStatusFragment.TrackOrderStatusListener, PermissionRequestFragment.PermissionRequestListener, VideoFragment.VideoListener,
        FeedbackFragment.FeedbackListener, OrderSelectionFragment.OrderSelectionListener, SavedCardsFragment.SavedCardsListener, ContactLessWebFrament.ContactLessListener,
        OTPVerificationFragment.OtpListener, AddNumberFragment.AddNumberListener, DineInFragment.DineInListener, DriveThruFragment.DriveThruListener, CarhopFragment.CarhopListener, HomeEventListener, FavoriteOrdersFragment.FavoriteOrdersListener {
    // Built in setupViewModelsAndObservers and null before it runs. It carries cart, store, login
    // state, navigation, address-screen and failure events.
    public CartViewModel2 homeViewModel;
    // Built from the home factory; it answers default address type, menu fetches, session clearing
    // and pickup-link handling. handleStorageAction checks it for null before use.
    public HomeViewModel orderViewModel;
    // Read only at setup, to sync the user when the launch intent carries is_login true.
    public CartViewModel3 profileViewModel;
    // Last task posted by the back-stack listener; each back-stack change overwrites it with the
    // new front screen's task.
    public Runnable pendingRunnable;
    // Created with the no-argument constructor while the activity is built on the main thread, so
    // its tasks run on the main looper; the back-stack listener posts its 5 ms tasks here.
    public Handler mainHandler = new Handler();
    // Non-null only while the SMS receiver is registered. registerSmsReceiver sets it once and
    // unregisterSmsReceiver clears it, so the receiver is never registered twice.
    public SmsBroadcastReceiver smsReceiver;
    // Elapsed-realtime stamp of the last cart opening. showCartDebounced and showCartWithIndex
    // share it, so an opening on either path blocks the other for 3000 ms.
    public long lastCartOpenTime = 0L;
    // Orders are fetched once at setup; the observer on its order list hides the progress
    // indicator when a list arrives.
    public OrderHistoryViewModel orderHistoryViewModel;
    // Filled by the categories observer and read by showMegaMenu, which opens nothing while it is
    // null. It is null before the first non-null emission and again after resetMenuState.
    public List<MenuCategory> menuCategories;

    // Saved by openCheckout and read by handleCheckoutStep step 3 when it builds a new checkout
    // screen, so openCheckout must run first for the index to be current.
    public int pendingAmountIndex;
    // The first back press on home sets it, and every back-stack change clears it. Exit therefore
    // needs two presses with no screen change between them; no timer applies.
    public boolean backPressedOnce = false;
    // Lets observeAddressLoad attach its observer only once for the activity's life.
    private boolean addressLoadObserved = false;
    // Elapsed-realtime stamp used by showTrackOrderStatus; openings less than 1000 ms apart are
    // dropped.
    public long lastTrackOpenTime = 0L;
    // Registered with the local broadcast helper for the DATA_CLEAR action in onCreate and
    // unregistered in onDestroy. It ignores an empty DATA extra and any delivery while the
    // activity is finishing.
    public BroadcastReceiver dataClearReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String dataToClear = intent.getStringExtra("DATA");
            if (!StringUtils.isEmpty(dataToClear) && !HomeActivity.this.isFinishing()) {
                handleStorageAction(dataToClear);
            }
        }
    };


    // Pops back to the cart's entry without removing it (flag 0), so screens over the cart close
    // first. The tag lookup then reaches the cart if one exists and asks it to refresh.
    @Override
    public void refreshCartFragment() {
        getSupportFragmentManager().popBackStackImmediate(CartFragment.class.getSimpleName(), 0);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CartFragment.class.getSimpleName());
        if (fragment instanceof CartFragment) {
            ((CartFragment) fragment).onRefreshRequested();
        }
    }

    // Publishes the customized product on the cart detail live data, whose observers take it from
    // there.
    @Override
    public void onProductCustomized(DetailProductCustomizationCart detailProduct) {
        homeViewModel.getCartDetail().setValue(detailProduct);
    }

    // Does nothing while a location screen is already in front, so repeated requests do not stack
    // copies. The screen opens without a deal (fromDeal false, deal null).
    public void showLocationFragment(boolean isFromCheckout) {
        if (!(getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container) instanceof LocationFragment)) {
            showFragment(R.id.fl_full_menu_container, LocationFragment.newInstanceForDeal(isFromCheckout, false, null), LocationFragment.class.getSimpleName());
        }
    }


    // Starts onboarding for result under request 1001 with this screen's name and the current
    // language; on return onActivityResult only runs refreshSession.
    @Override
    public void openOnBoarding() {
        Intent intent = new Intent(this, OnBoardingActivity.class);
        intent.putExtra("screen", HomeActivity.class.getSimpleName());
        intent.putExtra("current_language", AppPreferences.getInstance().getLanguage());
        startActivityForResult(intent, 1001);
    }

    // Asks the view model to update the address model with false. navigateBackByKey("address")
    // comes here, while handleRedirection("address") passes true directly.
    @Override
    public void setLoading() {
        homeViewModel.updateAddressModel(false);
    }

    // Saves the language, then on an unhandled event rebuilds the cache manager, refetches config
    // and empties the image ETag cache. finish runs before restartActivity, whose NEW_TASK and
    // CLEAR_TASK flags leave the new instance alone in its task.
    @Override
    public void changeLanguage(String language) {
        homeViewModel.setLanguage(language).observe(this, new DataObserver<Event>() {
            @Override
            public void onChanged(Event event) {
                if (event != null && !event.isAlreadyHandled()) {
                    homeViewModel.reInitCacheManager();
                    homeViewModel.fetchConfig();
                    GlideWrapper.etagCache.clear();
                    finish();
                    restartActivity();
                }
            }
        });


    }

    // Routes a numeric checkout step from the navigation events. A null step returns early because
    // unboxing a null Integer in the switch would throw; values other than 2 to 5 do nothing.
    public void handleCheckoutStep(Integer currentScreen, boolean profileData) {
        if (currentScreen == null) return;

        switch (currentScreen) {

            case 5:
                // The store id goes in as PROFILE_VIA and the checkout name as the screen, so
                // openOnBoardingWithProfile picks request 1002. VERIFY_LATER is true only when the
                // store id equals SOCIAL, ignoring case.
                openOnBoardingWithProfile(homeViewModel.getStoreId(), CheckOutFragment.class.getSimpleName(), homeViewModel.getStoreId().equalsIgnoreCase("SOCIAL"));
                break;

            case 4:
                showAddNumber(false);
                break;

            case 3:
                // An existing checkout screen is popped back to (kept), prepared again from the
                // address, and home beneath is refreshed. Without one, a new checkout opens with
                // pendingAmountIndex from openCheckout.
                CheckOutFragment fragment = (CheckOutFragment) getSupportFragmentManager().findFragmentByTag(CheckOutFragment.class.getSimpleName());
                if (fragment != null) {
                    getSupportFragmentManager().popBackStackImmediate(CheckOutFragment.class.getSimpleName(), 0);
                    fragment.prepareCheckoutFromAddress();
                    HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
                    if (homeFragment != null) {
                        homeFragment.refreshHomeData();
                    }
                } else {
                    showFragment(R.id.fl_full_menu_container, CheckOutFragment.newInstanceWithFlag(pendingAmountIndex, homeViewModel.getCheckoutViews().getFirestoreEnable()), CheckOutFragment.class.getSimpleName());
                }
                break;

            case 2:
                // Step 2 is what handleRedirection("user") posts; it opens onboarding for a guest
                // profile.
                openOnBoardingForProfile(false, "GUEST");
                break;
        }
    }

    // Starts onboarding under request 1002 with CLEAR_TOP; onActivityResult case 1002 handles
    // result 101, result 102 and the guest result code.
    @Override
    public void openOnBoardingForProfile(boolean forEdit, String via) {
        Intent intent = new Intent(this, OnBoardingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("screen", CheckOutFragment.class.getSimpleName());
        intent.putExtra("forEdit", forEdit);
        intent.putExtra("PROFILE_VIA", via);
        intent.putExtra("VERIFY_LATER", false);
        intent.putExtra("current_language", AppPreferences.getInstance().getLanguage());
        startActivityForResult(intent, 1002);
    }

    @Override
    public void showAddNumber(boolean fromCheckout) {
        showFragment(R.id.fl_full_menu_container, AddNumberFragment.newInstance(fromCheckout), AddNumberFragment.class.getSimpleName());

    }

    public void showSavedAddresses(boolean fromCheckout) {
        showFragment(R.id.fl_full_menu_container, SavedAddressFragment.newInstance(fromCheckout, false, null), SavedAddressFragment.class.getSimpleName());
    }

    // Same duplicate guard as showLocationFragment, but it goes through showFragmentWithBackStack
    // and carries the deal.
    @Override
    public void showLocationWithDeal(boolean fromCheckout, boolean fromDeal, Deal deal) {
        // Avoid duplicate fragment opening
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (!(currentFragment instanceof LocationFragment)) {
            showFragmentWithBackStack(
                    R.id.fl_full_menu_container,
                    LocationFragment.newInstanceForDeal(fromCheckout, fromDeal, deal),
                    LocationFragment.class.getSimpleName()
            );
        }
    }

    // Example: calls at 5000 and 5600 ms elapsed open one screen, since 600 is not over 1000, and
    // a call at 6100 opens another. Every tracking path through here shares this window, including
    // openTrackOrder with a null status.
    @Override
    public void showTrackOrderStatus(String orderId, OrderInfo.OrderStatus status) {
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastTrackOpenTime > 1000L) {
            lastTrackOpenTime = currentTime;
            showFragment(R.id.fl_full_menu_container, TrackOrderStatusFragment.newInstance(orderId, status, OrderConstants.TrackOrderFor.SELF), TrackOrderStatusFragment.class.getSimpleName());
        }
    }

    @Override
    public void showFaq() {
        showFragment(R.id.fl_full_menu_container, FAQCategoriesFragment.newInstance(), FAQCategoriesFragment.class.getSimpleName());
    }

    // Opens the location screen for the saved default address type, with loadFragment as each
    // screen's first flag. The type must not be null, because a String switch on null throws; an
    // unknown type opens nothing.
    public final void navigateToDefaultAddress(boolean loadFragment) {
        switch (orderViewModel.getDefaultAddressType()) {
            case "DELIVERY":
                showLocationFragment(loadFragment);
                break;

            case "CARHOP":
                openCarhop(loadFragment, false, false, null);
                break;

            case "DINEIN":
                openDineIn(loadFragment, false, false, null);
                break;

            case "DRIVETHRU":
                openDriveThru(loadFragment, false, false, null);
                break;

            case "STORE":
                openPickup(loadFragment, false, false, null);
                break;
        }
    }


    @Override
    public void showFeedback(float productReview, OrderInfo orderInfo) {
        showFragment(R.id.fl_full_menu_container, FeedbackFragment.newInstanceWithRating(productReview, orderInfo), FeedbackFragment.class.getSimpleName());
    }

    // Opens the payment web view under request 1003 with the URL and the transaction id as
    // orderId; case 1003 in onActivityResult reads orderId back from the result intent.
    @Override
    public void openNoonpay(String query, String transactionId) {
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("noonpayUrl", query);
        intent.putExtra("orderId", transactionId);
        startActivityForResult(intent, 1003);
    }

    // Pops every entry (null name, inclusive). popBackStack is asynchronous, so the stack is
    // emptied when pending transactions run, not before this returns.
    @Override
    public void popBackStack2() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public final void handleOtpEvent(Event<String> otpEvent) {
        // This returns when getData() is null. A code reaches the screen only if an
        // OTPVerificationFragment sits in R.id.fl_full_menu_container, where it is shown.
        if (otpEvent.getData() == null) return;

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);

        // The screen is found by container id rather than tag, which matters because
        // showOtpVerification adds it under the onboarding fragment's tag.
        if (fragment instanceof OTPVerificationFragment) {
            ((OTPVerificationFragment) fragment).onOtpReceived(otpEvent.peekContent());
        }
    }


    // Pops back to the cart, keeping it. Only when the cart is then in front is the address saved
    // for delivery, the deal applied and the cart reloaded; otherwise nothing is saved.
    @Override
    public void onCartAddressSelected(Address address, Deal deal) {
        getSupportFragmentManager().popBackStackImmediate(CartFragment.class.getSimpleName(), 0);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (fragment instanceof CartFragment) {
            orderViewModel.saveDelivery(address);
            ((CartFragment) fragment).applyDeal(deal);
            ((CartFragment) fragment).reloadCart();
        }

    }

    // With clearBackStack true, the stack is popped, the session cleared and the one-time payment
    // flag set before the status screen opens. With false, the screen opens over the current ones;
    // the thank-you link with an orderId passes true.
    @Override
    public void openOrderStatus(String trackId, boolean clearBackStack, boolean payByCash) {
        if (clearBackStack) {
            popBackStack2();
            orderViewModel.clearSession();
            AppPreferences.getInstance().setOneTimePaymentDone(true);
        }
        showFragment(R.id.fl_full_menu_container, OrderStatusFragment.newInstance(trackId, clearBackStack, payByCash), OrderStatusFragment.class.getSimpleName());
    }

    // The cart opens first and checkout over it, so the back handling for checkout (popCart) has a
    // cart entry to return to. headerHeight and paymentType go only to the checkout screen.
    @Override
    public void showCheckout(int screenType, float headerHeight, String paymentType) {
        showFragment(R.id.fl_full_menu_container, CartFragment.newInstanceWithMode(screenType), CartFragment.class.getSimpleName());
        showFragment(R.id.fl_full_menu_container, CheckOutFragment.newInstanceWithAmount(screenType, headerHeight, paymentType), CheckOutFragment.class.getSimpleName());
    }

    // dismissAllScreens and dismissFragment do the same thing: each empties the whole stack
    // through popBackStack2.
    @Override
    public void dismissAllScreens() {
        popBackStack2();
    }

    @Override
    public void dismissFragment() {
        popBackStack2();
    }

    // Reacts to a local "DATA_CLEAR" broadcast for the given storage key
    public final void handleStorageAction(String storageKey) {
        // The three preference keys unwind the stack, Home_DB reloads home, Menu_DB refetches the
        // stored menu id without a loading state, and Addresses clears the cart. Any other key is
        // ignored.
        switch (storageKey) {
            case "All_Preferences":
            case "User_Preferences":
            case "Clear_Storage":
                clearBackStack();
                break;
            case "Home_DB":
                if (orderViewModel != null) {
                    orderViewModel.refreshHome();
                }
                break;
            case "Menu_DB":
                if (orderViewModel != null) {
                    orderViewModel.fetchMenu(false, AppPreferences.getInstance().getMenuId());
                }
                break;
            case "Addresses":
                if (homeViewModel != null) {
                    homeViewModel.clearCart();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showFeedbackForm() {
        showFragment(R.id.fl_full_menu_container, FeedbackFragment.newInstance(), FeedbackFragment.class.getSimpleName());
    }

    @Override
    public void showTestComplete(String token) {
        showMessage("Test Complete");
    }

    // Pops the named entry and every entry above it (inclusive), asynchronously; an unknown name
    // pops nothing.
    public void popFragmentByName(String screenname) {
        getSupportFragmentManager().popBackStack(screenname, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    //Terms and conditions
    @Override
    public void showTermsAndConditions(int documentType) {
        showFragment(R.id.fl_full_menu_container, StaticPageFragment.newInstance(getString(R.string.terms_amp_conditions), orderViewModel.getTermsUrl()), StaticPageFragment.class.getSimpleName());
    }

    // Hands the free items to the cart found by tag; nothing happens when no cart exists.
    @Override
    public void updateFreeItems(FreeItems freeItems) {
        Fragment cartFragment = getSupportFragmentManager().findFragmentByTag(CartFragment.class.getSimpleName());

        if (cartFragment instanceof CartFragment) {
            ((CartFragment) cartFragment).applyFreeItems(freeItems);
        }
    }

    // Passes the message to home as a delivery-country change; nothing happens when no home
    // fragment exists.
    public void applyHomeBanner(boolean isVisible, String message) {
        HomeFragment fragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.onDeliveryCountryChanged(message);
        }
    }

    // Opens the menu at the product's category, focused on the product's id.
    @Override
    public void showMenuForItem(CartItemModel model) {
        showFragment(R.id.fl_full_menu_container, MenuFragment.newInstance(model.getProduct().getCatId(), model.getProduct().getId()), MenuFragment.class.getSimpleName());
    }

    @Override
    public void showFavorites() {
        Fragment fragment = new MyFavoriteProductFragment();
        showFragment(R.id.fl_full_menu_container, fragment, MyFavoriteProductFragment.class.getSimpleName());
    }

    @Override
    public void refreshCartItems() {
        Fragment cartFragment = getSupportFragmentManager().findFragmentByTag(CartFragment.class.getSimpleName());

        if (cartFragment instanceof CartFragment) {
            ((CartFragment) cartFragment).refreshInstructions();
        }
    }


    public final void onResumeCheck() {
        // onPause stamps setLastUpdated with the current time, and here the stamp is zeroed once a
        // refresh is taken. The unwinding and reloads run only when getBackStackEntryCount() > 0,
        // which guards getBackStackEntryAt(0).
        // showHomeForDeepLinkStore runs either way.
        if (homeViewModel.isRefreshRequired()) {
            homeViewModel.setLastUpdated(0L);
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // The second argument 1 is POP_BACK_STACK_INCLUSIVE, so popping by the first
                // entry's name empties the whole stack before config, home and menu reload.
                getSupportFragmentManager().popBackStack(getSupportFragmentManager().getBackStackEntryAt(0).getName(), 1);
                homeViewModel.fetchConfig();
                orderViewModel.refreshHome();
                setMenuLoading(false);
            }
            showHomeForDeepLinkStore(homeViewModel.getSavedAddress());
        }
        // Runs on every resume, whether or not a refresh was due.
        homeViewModel.getPickupScreenType();
    }

    @Override
    public void showOrderSelection(String orderType) {
        showFragment(R.id.fl_full_menu_container, OrderSelectionFragment.newInstance(orderType), OrderSelectionFragment.class.getSimpleName());
    }

    // Restarts the SMS retriever on every call, but builds and registers the receiver only when
    // none is registered. Its events are observed with this activity's lifecycle and go to
    // handleOtpEvent.
    public void registerSmsReceiver() {
        startSmsRetriever2();
        if (smsReceiver == null) {
            smsReceiver = new SmsBroadcastReceiver();
            smsReceiver.getEvents()
                    .observe(this, this::handleOtpEvent);
            // The filter matches the SMS Retriever's retrieved-message broadcast.
            IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
            registerReceiver(smsReceiver, intentFilter);
        }
    }

    // Refreshes the cart, then republishes the cart manager's data on the static cartLiveData so
    // every observer of it sees the same value.
    @Override
    public void refreshCartData() {
        homeViewModel.refreshCart();
        CartViewModel2.cartLiveData.setValue(AppComponent.getInstance().getCartManager().getCartData());
    }

    // Clears account and user data in the view model, the logged-in flag and the stored token,
    // then refreshes shortcuts on API 25 (N_MR1) and later. popFragmentDelayed removes the loading
    // screen 200 ms later, and the welcome screen opens full screen.
    @Override
    public void logoutUser() {
        homeViewModel.deleteAccount();
        homeViewModel.clearUserData();
        AppPreferences.getInstance().setLoggedIn(false);
        UserTokenStore.getInstance().clearToken("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            resetWebViewForLogout();
        }
        popFragmentDelayed(HomeLoadingFragment.class.getSimpleName());
        setStatusBarColor(ResourceProvider.Companion.getInstance(App.getAppContext()).getColor(R.color.home_background), true);
        showFullScreenFragment(R.id.fl_full_menu_container, new WelcomeFragment(), WelcomeFragment.class.getSimpleName());
    }

    // Removes any carhop screen found by tag. A commit that throws, for example after the state
    // has been saved, is logged instead of crashing the activity.
    public final void removeCarhopFragment() {
        try {
            Fragment deliveryFragment = getSupportFragmentManager().findFragmentByTag(CarhopFragment.class.getSimpleName());
            if (deliveryFragment != null) {
                FragmentTransaction transactionCompat = getSupportFragmentManager().beginTransaction();
                transactionCompat.remove(deliveryFragment);
                transactionCompat.commit();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

    }

    // Unlike navigateToDefaultAddress, any type other than DINEIN, CARHOP and DRIVETHRU opens
    // pickup, including DELIVERY. All four arguments are passed through.
    @Override
    public void showDeliveryOrPickup(boolean fromCheckout, boolean showAddresses, boolean openAddressFragment, Deal deal) {

        switch (orderViewModel.getDefaultAddressType()) {
            case "DINEIN":
                openDineIn(fromCheckout, showAddresses, openAddressFragment, deal);
                break;
            case "CARHOP":
                openCarhop(fromCheckout, showAddresses, openAddressFragment, deal);
                break;
            case "DRIVETHRU":
                openDriveThru(fromCheckout, showAddresses, openAddressFragment, deal);
                break;
            default:
                openPickup(fromCheckout, showAddresses, openAddressFragment, deal);
                break;
        }
    }

    @Override
    public void openOrderSuccess(OrderInfo orderInfo, boolean clearBackStack, boolean payByCash) {
        showFragment(R.id.fl_full_menu_container, OrderStatusFragment.newInstanceWithInfo(orderInfo, clearBackStack, payByCash), OrderStatusFragment.class.getSimpleName());

    }

    // Acts only for a non-null transaction id while logged in, and only on API 25 and later. It
    // refreshes shortcuts and then hands the id to setWebViewUrl.
    @Override
    public void applySecureFlag(String transId) {
        if (transId != null && AppPreferences.getInstance().isLoggedIn()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                ErrorLogger.refreshShortcuts(this);
                ErrorLogger.setWebViewUrl(this, transId);
            }
        }
    }

    // Same guarded, logged removal as removeCarhopFragment, for the dine-in screen.
    public final void removeDineInFragment() {
        try {
            Fragment dineInFragment = getSupportFragmentManager().findFragmentByTag(DineInFragment.class.getSimpleName());
            if (dineInFragment != null) {
                FragmentTransaction transactionCompat = getSupportFragmentManager().beginTransaction();
                transactionCompat.remove(dineInFragment);
                transactionCompat.commit();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

    }

    // A link that StringUtils.isEmpty rejects opens the customer-care link from the view model
    // instead.
    @Override
    public void openLink(String locationLink) {
        if (StringUtils.isEmpty(locationLink)) {
            openSupportLink();
        } else {
            ActivityUtils.openLink(locationLink, this);
        }
    }

    @Override
    public void onCartValidated(boolean isValidationRequired, CartValidationResModel validationRes) {
        Fragment cartFragment = getSupportFragmentManager().findFragmentByTag(CartFragment.class.getSimpleName());
        if (cartFragment instanceof CartFragment) {
            ((CartFragment) cartFragment).onCartLoaded(isValidationRequired, validationRes);
        }
    }

    // Same guarded, logged removal as removeCarhopFragment, for the delivery-pickup screen.
    public final void removeDeliveryFragment() {
        try {
            Fragment deliveryFragment = getSupportFragmentManager().findFragmentByTag(DeliveryPickupFragment.class.getSimpleName());
            if (deliveryFragment != null) {
                FragmentTransaction transactionCompat = getSupportFragmentManager().beginTransaction();
                transactionCompat.remove(deliveryFragment);
                transactionCompat.commit();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    // Same duplicate guard as the other location openers; the address and openAddress go to the
    // new screen.
    @Override
    public void showLocationForAddress(Address address, boolean openAddress) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (!(currentFragment instanceof LocationFragment)) {
            showFragment(
                    R.id.fl_full_menu_container,
                    LocationFragment.newInstanceForAddress(address, openAddress),
                    LocationFragment.class.getSimpleName()
            );
        }
    }

    @Override
    public void onUserUpdated(UserModel user, boolean isUpdated) {

    }

    // The clear-session result is taken before loading is shown and logoutUser runs. Each time
    // that result emits, the observer clears the stack, refreshes shortcuts on API 25 and later,
    // and shows the welcome screen again.
    @Override
    public void onUserLoggedOut() {
        AnalyticsLogger.trackUserLoggedOut("UserLoggedOut");
        ResultLiveData<Boolean> session = homeViewModel.clearUserSession();
        showHomeLoading();
        logoutUser();
        // Home comes back, under the welcome screen, once the guest sign-in that follows has
        // answered, so that its calls carry the guest session and not the token cleared above.
        session.observe(this, guest -> {
            clearBackStack();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                resetWebViewForLogout();
            }
            showFullScreenFragment(R.id.fl_full_menu_container, new WelcomeFragment(), WelcomeFragment.class.getSimpleName());
        });
    }

    // Empty messages are not shown.
    @Override
    public void onMessage(String message) {
        if (!StringUtils.isEmpty(message)) {
            showMessage(message);
        }
    }

    @Override
    public void onInfoMessage(String message) {
    }

    @Override
    public void showLoadingState(boolean isLoading) {
        if (isLoading) showProgress();
        else hideProgress();
    }

    @Override
    public void onOtpRequested(OTPRequestModel requestModel, String via) {
    }

    // Only refreshes shortcuts; both callers gate it to API 25 and later.
    public final void resetWebViewForLogout() {
        ErrorLogger.refreshShortcuts(this);
    }

    // The don't-ask-again preference is turned off only when it is set. Order state is reset
    // before the address is saved and handed to home.
    @Override
    public void onCheckoutAddressSelected(Address address) {
        if (AppPreferences.getInstance().isDontAskAgain()) {
            homeViewModel.setDontAskAgain(false);
        }
        homeViewModel.resetOrderState();
        homeViewModel.saveAddress(address);
        updateHomeAddress(address);
    }

    // NEW_TASK with CLEAR_TASK starts a fresh instance as the only activity in its task.
    public final void restartActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    // Ignored while the address-book screen is in front. Otherwise the stack is emptied at once
    // before the address is saved and sent to home; the count check is needed because
    // getBackStackEntryAt(0) throws on an empty stack.
    @Override
    public void onAddressSelected(Address address, Deal deal) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (currentFragment instanceof MyAddressesFragment) return;
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate(getSupportFragmentManager().getBackStackEntryAt(0).getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        homeViewModel.saveAddress(address);
        updateHomeAddress(address);
    }

    // Adds the model's product, customization and items with an empty fourth argument. It then
    // opens customize with quotedStr as the product id to load from.
    @Override
    public void addToCart(CartItemModel cartModel, String quotedStr) {
        homeViewModel.addToCart(cartModel.getProduct(), cartModel.getCustomization(), cartModel.getCartItems(), "", quotedStr);
        showCustomizeForItem(false, quotedStr);
    }

    // saveDelivery runs only when home exists, so without a home fragment the address is neither
    // shown nor saved for delivery here.
    public final void updateHomeAddress(Address address) {
        HomeFragment fragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.onAddressSelected(address);
            orderViewModel.saveDelivery(address);
        }
    }

    // Fetches the menu for the stored menu id. loading is true when onProgressToggled calls and
    // false from every other caller in this class.
    @Override
    public void setMenuLoading(boolean loading) {
        orderViewModel.fetchMenu(loading, AppPreferences.getInstance().getMenuId());
    }

    // onResume calls this before onResumeCheck, so home refreshes before any refresh-driven
    // unwinding.
    public final void refreshHomeIfVisible() {
        if (getCurrentFragment() instanceof HomeFragment) {
            ((HomeFragment) getCurrentFragment()).refreshHomeData();
        }
    }

    @Override
    public void testNotification() {
        showMessage("Test Notification");
    }

    @Override
    public void showTestLogin() {
        showMessage("Test Login");
    }

    @Override
    public void showCarhopLocation(boolean fromCheckout) {
        // fromCheckout goes in the first position, isForCheckout.
        openCarhop(fromCheckout, false, false, null);
    }

    // Starts onboarding without a result, so nothing from this path returns through
    // onActivityResult.
    @Override
    public void openLogin(String screen, boolean fromCheckout) {
        Intent intent = new Intent(this, OnBoardingActivity.class);
        intent.putExtra("screen", screen);
        intent.putExtra("IS_FROM_CHECKOUT", fromCheckout);
        startActivity(intent);
    }

    // Success and failure are only logged; a failed start does not stop registerSmsReceiver from
    // registering the receiver.
    public final void startSmsRetriever2() {
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(aVoid -> {
            AppLogger.log("MenuActivity", "onSuccess: ");
        });
        task.addOnFailureListener(e -> {
            AppLogger.log("MenuActivity", "onFailure: ");
        });
    }

    // Opens the same screen as showCustomize: full screen, with both flags false.
    @Override
    public void showCustomizeItems(ProductDbDto product, CartItem3 cartItem, List<CartItem> cartItemList) {
        showFullScreenFragment(R.id.fl_full_menu_container, CustomizeItemsFragmentMenu.newInstance(false, false), CustomizeItemsFragmentMenu.class.getSimpleName());
    }

    @Override
    public void showSearch(String query) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (!(currentFragment instanceof SearchItemFragment)) {
            showFragment(R.id.fl_full_menu_container, SearchItemFragment.newInstance(query), SearchItemFragment.class.getSimpleName());
        }
    }

    // Stores the code, which the payment success path later saves with the order, and clears any
    // coupon and deal already applied in the cart manager.
    @Override
    public void applyCouponCode(String code) {
        AppPreferences.getInstance().setCouponCode(code);
        AppComponent.getInstance().getCartManager().setAppliedCoupon(null);
        AppComponent.getInstance().getCartManager().setAppliedDeal(null);
    }

    // Rebuilds home through showHome, then asks the home fragment found by tag to refresh
    // everything.
    public void refreshHomeFragment() {
        showHome();
        HomeFragment fragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.refreshAll();
        }
    }

    @Override
    public void openSupportLink() {
        ActivityUtils.openLink(homeViewModel.getCustomerCare(), this);
    }

    // Attaches the failure observer once; later calls only call getAddressResult() again. A result
    // that is not successful and is failed shows the failure and, when home exists, its location
    // prompt.
    public final void observeAddressLoad() {
        if (addressLoadObserved) {
            orderViewModel.getAddressResult();
            return;
        }
        addressLoadObserved = true;
        orderViewModel.getAddressResult().observe(this, result -> {
            if (!result.isSuccessful() && result.isFailed()) {
                showFailure(result.getFailureResponse());
                HomeFragment fragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
                if (fragment != null) {
                    fragment.showLocationPrompt();
                }
            }
        });
    }

    @Override
    public void showTrackOrder() {
        showFragment(R.id.fl_full_menu_container, new TrackOrderFragment(), TrackOrderFragment.class.getSimpleName());
    }

    // Empties the stack and replaces the container with a fresh home under its class-name tag,
    // which later lookups use. It then loads profile state and syncs the menu.
    @Override
    public void showHome() {
        popBackStack2();
        replaceFragment(R.id.fl_full_menu_container, HomeFragment.newInstance(), HomeFragment.class.getSimpleName());
        showHomeAndUpdate();
    }

    @Override
    public void showMenuForCategory(int catId) {
        showFragment(R.id.fl_full_menu_container, MenuFragment.newInstanceForCategory(catId), MenuFragment.class.getSimpleName());
    }

    // The enter animation plays on add and the exit animation on pop (the fourth slot).
    // commitAllowingStateLoss lets this run after state is saved, but the change is lost if the
    // activity is then recreated.
    public void addFragmentWithAnimation(int id, Fragment fragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter_animation, 0, 0, R.anim.exit_animation);
        ft.add(id, fragment, tag);
        ft.addToBackStack(tag);
        ft.commitAllowingStateLoss();
    }

    // Exceptions from unregistering are swallowed. smsReceiver is cleared only after a successful
    // unregister, so a failed attempt leaves it set.
    public void unregisterSmsReceiver() {
        try {
            if (smsReceiver != null) {
                unregisterReceiver(smsReceiver);
                smsReceiver = null;
            }
        } catch (Exception e) {

        }
    }

    // On home, the chain below matches none of its types, so popBackStackNow still runs after the
    // promo or exit handling. Delivery-pickup pops one entry, checkout returns to the cart entry,
    // edit cart, order status and cart use their own handling, and the permission screen swallows
    // back.
    @Override
    public void onBackPressed() {
        hideKeyboard();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);

        if (fragment instanceof HomeFragment) {
            HomeFragment homeFragment = (HomeFragment) fragment;
            if (homeFragment.isPromoVisible()) {
                homeFragment.closePromo();
            } else {
                // A second press with no back-stack change in between ends the activity with its
                // exit transition; the first press only shows the press-again message.
                if (backPressedOnce) {
                    finishAfterTransition();
                } else {
                    showMessage(ResourceProvider.Companion.getInstance(App.getAppContext()).getString(R.string.press_again_to_exit));
                    backPressedOnce = true;
                }
            }
        }
        if (fragment instanceof DeliveryPickupFragment) {
            popBackStackNow();
            return;
        } else if (fragment instanceof CheckOutFragment) {
            popCart();
            return;
        } else if (fragment instanceof EditCartFragment) {
            ((EditCartFragment) fragment).handleBack();
            return;
        } else if (fragment instanceof OrderStatusFragment) {
            ((OrderStatusFragment) fragment).close();
            return;
        } else if (fragment instanceof CartFragment) {
            popFragmentByName(CartFragment.class.getSimpleName());
            return;
        } else if (fragment instanceof PermissionRequestFragment) {
            return;
        }
        popBackStackNow();
    }

    // Cancelled, failed and pending orders open the status screen without clearing the stack and
    // with payByCash true. Every other status opens tracking, subject to its 1000 ms window.
    @Override
    public void onOrderStatusChanged(OrderInfo orderInfo, OrderInfo.OrderStatus status) {
        switch (status) {
            case CANCELED:
            case FAILURE:
            case PENDING:
                openOrderStatus(orderInfo.getId(), false, true);
                break;
            default:
                showTrackOrderStatus(orderInfo.getId(), status);
                break;
        }
    }

    @Override
    public void showContactLess(String url) {
        showFragment(R.id.fl_full_menu_container, ContactLessWebFrament.newInstance(url), ContactLessWebFrament.class.getSimpleName());
    }

    // Records the account-deletion click and opens bottom sheet 1, which showBottomSheet shows as
    // the progress sheet.
    @Override
    public void onAccountDeletion() {
        orderViewModel.saveMenuPreferences("MyProfile", "ClickedOnAccountDeletion", null, null);
        showBottomSheet(1);
    }

    // A deepPickUpHome bundle containing linkType takes priority over the intent's URI and goes
    // straight to home.
    public void handleDeepLink(Intent intent) {
        if (intent.getBundleExtra("deepPickUpHome") != null && intent.getBundleExtra("deepPickUpHome").containsKey("linkType")) {
            showHomeWithBundle(intent.getBundleExtra("deepPickUpHome"));
            return;
        }
        // An intent with no URI falls through to the location-permission check, which picks the
        // first screen.
        Uri data = intent.getData();
        if (data != null) {
            // The pickup link builds a bundle with linkType 13 and the link fields. It is the only
            // URI link carried through the splash activity when logged out; the other links
            // restart at a plain splash.
            if (data.toString().contains("hardeesksa://pickupHome")) {
                Bundle bundle = new Bundle();
                bundle.putInt("linkType", 13);
                String storeId = data.getQueryParameter("storeId");
                String subMenuId = data.getQueryParameter("submenuId");
                boolean isFromMongo = true;
                // The store id falls back from storeId to sdmStoreNo, then to sdmStoreno.
                // isFromMongo stays true only when storeId itself was present; for example,
                // ?sdmStoreNo=42 gives store 42 with isFromMongo false.
                if (StringUtils.isEmpty(storeId)) {
                    storeId = data.getQueryParameter("sdmStoreNo");
                    if (StringUtils.isEmpty(storeId)) {
                        storeId = data.getQueryParameter("sdmStoreno");
                    }
                    isFromMongo = false;
                }
                // A missing submenuId becomes an empty string; the other query values go in as
                // returned, null included.
                DeepLinkPickupData deepLinkPickupData = new DeepLinkPickupData(
                        data.getQueryParameter("type"),
                        data.getQueryParameter("countryId"),
                        storeId,
                        data.getQueryParameter("autoApplyCoupon"),
                        data.getQueryParameter("extraDetails"),
                        isFromMongo,
                        subMenuId == null ? "" : subMenuId,
                        data.getQueryParameter("UXType"));
                bundle.putParcelable("deepLinkData", deepLinkPickupData);

                AnalyticsLogger.trackDeeplink(deepLinkPickupData, data.toString());

                orderViewModel.handleDeepLinkPickup(deepLinkPickupData, data.toString());

                // When logged in, the stack is emptied, home is rebuilt from the bundle and config
                // is fetched again.
                if (homeViewModel.isLoggedIn()) {
                    popBackStack2();
                    showHomeWithBundle(bundle);
                    homeViewModel.fetchConfig();
                } else {
                    Intent splashIntent = new Intent(this, HardeesSplashActivity.class);
                    splashIntent.putExtra("data", bundle);
                    splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(splashIntent);
                    finish();
                }
                return;
            } else {
                // The other links are matched by substring in this order, and the first branch
                // that matches handles the URI. Each passes whether the intent has an in_app_link
                // extra, which makes navigateHome forward to the current home instead of replacing
                // it.
                if (homeViewModel.isLoggedIn()) {
                    // A coupon is applied only when the query and its autoApplyCoupon value are
                    // both non-empty; the cart event is 4 either way.
                    if (data.toString().contains("hardeesksa://cart")) {
                        if (!StringUtils.isEmpty(data.getQuery())) {
                            String couponCode = data.getQueryParameter("autoApplyCoupon");
                            if (!StringUtils.isEmpty(couponCode)) {
                                applyCouponCode(couponCode);
                            }
                        }
                        navigateHome(4, 0, 0, intent.hasExtra("in_app_link"));
                    } else if (data.toString().contains("hardeesksa://home")) {
                        // Event 9 is used only when a coupon was applied; a link with no query or
                        // no coupon uses event 1.
                        if (StringUtils.isEmpty(data.getQuery())) {
                            navigateHome(1, 0, 0, intent.hasExtra("in_app_link"));
                        } else {
                            String couponCode = data.getQueryParameter("autoApplyCoupon");
                            if (!StringUtils.isEmpty(couponCode)) {
                                applyCouponCode(couponCode);
                                navigateHome(9, 0, 0, intent.hasExtra("in_app_link"));
                            } else {
                                navigateHome(1, 0, 0, intent.hasExtra("in_app_link"));
                            }
                        }
                    } else if (data.toString().contains("hardeesksa://orderhistory")) {
                        navigateHome(6, 0, 0, intent.hasExtra("in_app_link"));
                    } else if (data.toString().contains("hardeesksa://trackorder")) {
                        navigateHome(7, 0, 0, intent.hasExtra("in_app_link"));
                    } else if (data.toString().contains("hardeesksa://offers")) {
                        navigateHome(8, 0, 0, intent.hasExtra("in_app_link"));
                    } else if (data.toString().contains("hardeesksa://qrscanner")) {
                        navigateHome(15, 0, 0, intent.hasExtra("in_app_link"));
                    } else if (data.toString().contains("hardeesksa://addToCart")) {
                        String productId = data.getQueryParameter("productId");
                        // An empty, missing or non-numeric value falls back to 0.
                        navigateHome(11, 0, StringUtils.isEmpty(productId) ? 0 : parseLinkId(productId), intent.hasExtra("in_app_link"));
                    } else if (data.toString().contains("hardeesksa://submenu?submenuId")) {
                        // Example: submenuId=12 gives navigateHome(2, 12, 1, ...), with the
                        // product slot fixed at 1.
                        String catId = data.getQueryParameter("submenuId");
                        navigateHome(2, StringUtils.isEmpty(catId) ? 0 : parseLinkId(catId), 1, intent.hasExtra("in_app_link"));
                    } else if (data.toString().contains("hardeesksa://product?submenuId")) {
                        // Example: submenuId=3&productId=abc gives navigateHome(3, 3, 0, ...),
                        // because parseLinkId turns abc into 0.
                        String catId = data.getQueryParameter("submenuId");
                        String proId = data.getQueryParameter("productId");
                        navigateHome(3, StringUtils.isEmpty(catId) ? 0 : parseLinkId(catId), StringUtils.isEmpty(proId) ? 0 : parseLinkId(proId), intent.hasExtra("in_app_link"));
                    } else if (data.toString().contains("hardeesksa://customize")) {
                        String catId = data.getQueryParameter("submenuId");
                        String proId = data.getQueryParameter("productId");
                        navigateHome(5, StringUtils.isEmpty(catId) ? 0 : parseLinkId(catId), StringUtils.isEmpty(proId) ? 0 : parseLinkId(proId), intent.hasExtra("in_app_link"));
                    } else if (data.toString().contains("hardeesksa://highlight")) {
                        String catId = data.getQueryParameter("submenuId");
                        String proId = data.getQueryParameter("productId");
                        navigateHome(12, StringUtils.isEmpty(catId) ? 0 : parseLinkId(catId), StringUtils.isEmpty(proId) ? 0 : parseLinkId(proId), intent.hasExtra("in_app_link"));
                    } else if (data.toString().contains("hardeesksa://thankYouPage")) {
                        // With an orderId, the status screen opens with the stack cleared and
                        // payByCash false; without one, the pending order is loaded instead.
                        String orderId = data.getQueryParameter("orderId");
                        if (!StringUtils.isEmpty(orderId))
                            openOrderStatus(orderId, true, false);
                        else
                            orderViewModel.loadPendingOrder(null);
                    } else if (data.toString().contains("hardeesksa://trackCurrentOrder")) {
                        // orderId may be null here; it goes to loadPendingOrder unchanged.
                        String orderId = data.getQueryParameter("orderId");
                        orderViewModel.loadPendingOrder(orderId);


                    }
                } else {
                    // Logged out with a non-pickup link, this activity finishes and the splash
                    // activity starts without the link.
                    finish();
                    startActivity(new Intent(this, SplashActivity.class));
                }
            }
        } else {
            checkLocationPermission();
        }
    }

    // Builds the four view models from their factories. This must complete before routing in
    // onCreate, because the launch paths read homeViewModel and orderViewModel.
    public final void setupViewModelsAndObservers() {
        CartRepository repository = new CartRepository(new CartViewModel(AppComponent.getInstance()));
        homeViewModel = new ViewModelFactoryProvider(this, repository).get(CartViewModel2.class);
        orderViewModel = new ViewModelFactoryProvider(this, AppModuleHolder.getInstance().getHomeFactory()).get(HomeViewModel.class);
        profileViewModel = new ViewModelFactoryProvider(this, AppModuleHolder.getInstance().getProfileFactory()).get(CartViewModel3.class);
        orderHistoryViewModel = new ViewModelFactoryProvider(this, AppModuleHolder.getInstance().getOrderHistoryFactory()).get(OrderHistoryViewModel.class);

        // is_login true on the launch intent triggers one user sync, at setup.
        if (getIntent().getBooleanExtra("is_login", false)) {
            profileViewModel.syncUserAfterLogin();
        }

        // Removing this owner's observers first keeps a repeated setup from attaching a second
        // categories observer.
        homeViewModel.getMenuCategories().removeObservers(this);

        // Categories keep their order. A Limited Offer category, matched ignoring case, keeps only
        // items whose getLimitedOffer() is 1 and that MenuItemFilter reports available, and it is
        // dropped when none remain; offers 1, 1 and 0 with both 1s available give two items.
        homeViewModel.getMenuCategories().observe(this, categories -> {
            // Created once per emission, so items from more than one Limited Offer category
            // collect in the same list.
            List<CartItemModel> trendingItems = new ArrayList<>();
            if (categories != null) {
                AppLogger.debug("MenuActivity", "viewModelSetupAndObservers: ");
                menuCategories = new ArrayList<>();
                for (int j = 0; j < categories.size(); j++) {
                    if (!StringUtils.isEmpty(categories.get(j).getCategory().getName())) {
                        if (categories.get(j).getCategory().getName().equalsIgnoreCase("Limited Offer")) {
                            for (CartItemModel menuItem : categories.get(j).getItems()) {
                                if (menuItem.getProduct().getLimitedOffer() == 1) {
                                    if (MenuItemFilter.isAvailable(menuItem.getProduct()))
                                        trendingItems.add(menuItem);
                                }
                            }
                            if (trendingItems.size() > 0) {
                                categories.get(j).setItems(trendingItems);
                                menuCategories.add(categories.get(j));
                            }
                        } else {
                            menuCategories.add(categories.get(j));
                        }
                    } else {
                        // Categories whose name is empty are kept unchanged.
                        menuCategories.add(categories.get(j));
                    }
                }

            }
        });

        // The order-list observer hides the progress indicator on every emission, null or not,
        // before it looks at the list.
        orderHistoryViewModel.fetchOrders();
        orderHistoryViewModel.getOrderListLiveData().observe(this, orderListModel -> {
            hideProgress();
            if (orderListModel != null && orderListModel.getOrderList() != null) {
                if (orderListModel.getOrderList().size() > 0) {
                    orderListModel.getOrderList();
                }
            }

        });

        orderHistoryViewModel.getOrderListLiveData();

        // Subtotal events carry a float that goes as a header offset to the menu and search
        // screens found by tag; both receive it when both exist.
        homeViewModel.getSubtotalEvents().observe(this, event -> {
            if (event != null && !event.isAlreadyHandled()) {
                float alpha = event.getData();
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(MenuFragment.class.getSimpleName());
                Fragment searchFragment = getSupportFragmentManager().findFragmentByTag(SearchItemFragment.class.getSimpleName());

                if (fragment instanceof MenuFragment) {
                    ((MenuFragment) fragment).updateHeaderOffset(alpha);
                }
                if (searchFragment instanceof SearchItemFragment) {
                    ((SearchItemFragment) searchFragment).updateHeaderOffset(alpha);

                }
            }
        });

        // Tax events set the header alpha of the same two screens, again each only if present.
        homeViewModel.getTaxEvents().observe(this, event -> {
            if (event != null && !event.isAlreadyHandled()) {
                float alpha = event.getData();
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(MenuFragment.class.getSimpleName());
                Fragment searchFragment = getSupportFragmentManager().findFragmentByTag(SearchItemFragment.class.getSimpleName());

                if (fragment instanceof MenuFragment) {
                    ((MenuFragment) fragment).updateHeaderAlpha(alpha);
                }
                if (searchFragment instanceof SearchItemFragment) {
                    ((SearchItemFragment) searchFragment).updateHeaderAlpha(alpha);
                }


            }
        });

        // Cart count events update the count on menu, home and search, each only if that screen
        // exists.
        homeViewModel.getCartCountEvents().observe(this, event -> {
            if (event != null && !event.isAlreadyHandled()) {
                int cartCount = event.getData();
                Fragment menuFragment = getSupportFragmentManager().findFragmentByTag(MenuFragment.class.getSimpleName());
                Fragment homeFragment = getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
                Fragment searchFragment = getSupportFragmentManager().findFragmentByTag(SearchItemFragment.class.getSimpleName());
                if (menuFragment instanceof MenuFragment) {
                    ((MenuFragment) menuFragment).updateCartCount(cartCount);
                }
                if (homeFragment instanceof HomeFragment) {
                    ((HomeFragment) homeFragment).updateCartCount(cartCount);
                }
                if (searchFragment instanceof SearchItemFragment) {
                    ((SearchItemFragment) searchFragment).updateCartCount(cartCount);
                }
            }
        });

        // Product events update the matching item in the menu and search lists that exist.
        homeViewModel.getProductEvents().observe(this, productEvent -> {
            if (productEvent != null && !productEvent.isAlreadyHandled()) {
                ProductDbDto productDbDto = productEvent.getData();
                Fragment menuFragment = getSupportFragmentManager().findFragmentByTag(MenuFragment.class.getSimpleName());
                Fragment searchFragment = getSupportFragmentManager().findFragmentByTag(SearchItemFragment.class.getSimpleName());
                if (menuFragment instanceof MenuFragment) {
                    ((MenuFragment) menuFragment).updateProductItem(productDbDto);
                }
                if (searchFragment instanceof SearchItemFragment) {
                    ((SearchItemFragment) searchFragment).updateProductItem(productDbDto);
                }
            }
        });

        // Screen type 0 opens the default-address screen, 1 location, 2 saved addresses, 3 pickup,
        // 4 dine-in, 5 carhop and 6 drive-thru. Other values do nothing, and isForCheckout goes
        // first in each call.
        homeViewModel.getAddressCheckoutData().observe(this, model -> {
            switch (model.getLocationScreenType()) {
                case 0:
                    navigateToDefaultAddress(model.isForCheckout());
                    break;

                case 1:
                    showLocationFragment(model.isForCheckout());
                    break;

                case 2:
                    showSavedAddresses(model.isForCheckout());
                    break;

                case 3:
                    openPickup(model.isForCheckout(), false, false, null);
                    break;

                case 4:
                    openDineIn(model.isForCheckout(), false, false, null);
                    break;

                case 5:
                    openCarhop(model.isForCheckout(), false, false, null);
                    break;

                case 6:
                    openDriveThru(model.isForCheckout(), false, false, null);
                    break;

                default:
                    break;
            }
        });

        // Values go through handleCheckoutStep, which ignores null. handleRedirection("user") posts 2
        // here.
        homeViewModel.getNavigationEvents().observe(this, event -> handleCheckoutStep(event.getData(), false));

        // Each failure event hides progress before the failure is shown.
        homeViewModel.getFailureResponseLiveData().observe(this, event -> {
            hideProgress();
            showFailure(event.peekContent());
        });
    }



    // Full screen; expanded and the product id to load go to newInstanceWithDetails, with the
    // middle flag false.
    @Override
    public void showCustomizeForItem(boolean expanded, String loadFromProductId) {
        showFullScreenFragment(R.id.fl_full_menu_container, CustomizeItemsFragmentMenu.newInstanceWithDetails(expanded, false, loadFromProductId), CustomizeItemsFragmentMenu.class.getSimpleName());
    }

    @Override
    public void showCustomizeWithDetails() {
        showFullScreenFragment(R.id.fl_full_menu_container, CustomizeItemsFragmentMenu.newInstance(false, true), CustomizeItemsFragmentMenu.class.getSimpleName());
    }

    // Returns the value of the first identifier whose name is orderId, ignoring case. It returns
    // null when none matches or the list is empty.
    public String extractOrderId(List<FailureIdentifier> identifiers) {
        String orderId = null;
        for (FailureIdentifier identifier :
                identifiers) {
            if (identifier.getName().equalsIgnoreCase("orderId")) {
                return identifier.getValue();
            }
        }
        return orderId;
    }

    // Another person's order opens the status screen with clearBackStack and payByCash both true.
    // The user's own order goes through openOrderStatus without clearing the stack.
    @Override
    public void onTrackOrder(OrderConstants.TrackOrderFor flag, OrderInfo orderInfo) {
        if (flag == OrderConstants.TrackOrderFor.OTHER) {
            showFragment(R.id.fl_full_menu_container, OrderStatusFragment.newInstanceWithInfo(orderInfo, true, true), OrderStatusFragment.class.getSimpleName());
        } else {
            openOrderStatus(orderInfo.getId(), false, false);
        }
    }

    // Unknown keys do nothing. menu empties the stack first, pickup and dine-in open with the
    // checkout flag true, and delivery opens with it false.
    @Override
    public void navigateByKey(String key) {
        switch (key) {
            case "menu":
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                showMenu();
                break;
            case "location-delivery":
                showLocationFragment(false);
                break;
            case "location-pickup":
                openPickup(true, false, false, null);
                break;
            case "location-dinein":
                openDineIn(true, false, false, null);
                break;

        }
    }

    // Forwards the click only when search is the front screen.
    @Override
    public void onSearchItemClick(View view, String id, ItemClickListener itemClickListener) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (currentFragment instanceof SearchItemFragment) {
            ((SearchItemFragment) currentFragment).onItemClick(view, id, itemClickListener);
        }
    }

    // If the permission is granted, home opens. If a rationale should be shown, the permission
    // screen opens. Otherwise home opens when orderViewModel reports delivery, and the permission
    // screen opens when it does not.
    public void checkLocationPermission() {
        if (PermissionHelper.isGranted(this, PermissionConstant.PermissionType.LOCATION)) {
            showHome();
        } else if (PermissionHelper.shouldShowRationale(this, PermissionConstant.PermissionType.LOCATION)) {
            showPermissionFragment(R.id.fl_full_menu_container, new PermissionRequestFragment());
        } else {
            if (orderViewModel.isDelivering()) {
                showHome();
            } else {
                showPermissionFragment(R.id.fl_full_menu_container, new PermissionRequestFragment());
            }
        }
    }

    // The deal travels as the data parcelable argument, and the sheet is shown with a null tag.
    @Override
    public void showPromoDetail(Deal deal) {
        PromoCodeDetailBottomSheet bottomSheetDialogFragment = new PromoCodeDetailBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", deal);
        bottomSheetDialogFragment.setArguments(bundle);
        bottomSheetDialogFragment.show(getSupportFragmentManager(), null);
    }

    // Same whole-stack pop as popBackStack2.
    public void popToStart() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onMenuItemClick(View view, int index) {
        Fragment menuFragment = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (menuFragment instanceof MenuFragment) {
            ((MenuFragment) menuFragment).selectMenuItem(index);
        }
    }

    // Called from onCreate, from request 1001's result and from a source-1 new intent; the cart is
    // cleared only when the view model reports it expired.
    public void refreshSession() {
        if (homeViewModel.isCartExpired()) {
            homeViewModel.clearCart();
        }
    }

    @Override
    public void popCurrentFragment() {
        popBackStackNow();
    }

    // Clears the session before home is rebuilt.
    @Override
    public void resetToHome() {
        orderViewModel.clearSession();
        showHome();
    }

    // Refreshes whichever of the two address lists exist; either may be absent.
    @Override
    public void refreshSavedAddresses() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(SavedAddressFragment.class.getSimpleName());
        if (fragment instanceof SavedAddressFragment) {
            ((SavedAddressFragment) fragment).refreshAddresses();
        }
        Fragment myAddresses = getSupportFragmentManager().findFragmentByTag(MyAddressesFragment.class.getSimpleName());
        if (myAddresses instanceof MyAddressesFragment) {
            ((MyAddressesFragment) myAddresses).refreshAddresses();
        }
    }


    @Override
    public void showHomeLoading() {
        showFullScreenFragment(R.id.fl_full_menu_container, new HomeLoadingFragment(), HomeLoadingFragment.class.getSimpleName());
    }

    // The front fragment of the shared container, or null when the container is empty.
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
    }

    // Reloads user data in both view models, refreshes home when present, and refreshes shortcuts
    // on API 25 and later.
    @Override
    public void onHomeRefresh() {
        homeViewModel.refreshUserData();
        orderViewModel.loadUserData();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        if (fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).refreshAll();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ErrorLogger.refreshShortcuts(this);
        }
    }

    @Override
    public void storeSelection(String storeId) {
        orderViewModel.selectStore(storeId);
    }


    @Override
    public void showFaqCategory(String category) {
        showFragment(R.id.fl_full_menu_container, FAQCategoriesFragment.newInstanceForCategory(category), FAQCategoriesFragment.class.getSimpleName());
    }

    @Override
    public void showDriveThru(boolean fromCheckout) {
        // fromCheckout goes in the first position, isForCheckout.
        // The other flags stay false.
        openDriveThru(fromCheckout, false, false, null);
    }

    // A redirect_action with a non-null action is handled and returns; CATEGORY and unknown
    // actions open nothing, and one without an action falls to the permission check. Otherwise the
    // reorder action with its data, then BACK_FROM_VIDEO, then handleDeepLink, which also covers a
    // plain launch.
    public final void handleLaunchIntent() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("redirect_action")) {
                DeeplinkAction action = getIntent().getParcelableExtra("redirect_action");
                if (action != null && action.getAction() != null) {
                    switch (action.getAction()) {
                        case "HOME":
                            showHome();
                            break;
                        // Home is rebuilt first, so the menu is shown over it.
                        case "MENU":
                            showHome();
                            showMenu();
                            break;
                        case "CATEGORY":
                            break;
                        case "ITEM_DETAIL":
                            showHome();
                            break;
                        case "ADD_TO_CART":
                            showHome();
                            break;
                        default:
                            break;
                    }
                    return;
                }
                checkLocationPermission();
            } else if (getIntent().getAction() != null && getIntent().getAction().equalsIgnoreCase(AppConstants.reorderAction)
                    && getIntent().getExtras() != null && getIntent().getExtras().containsKey(AppConstants.reorderData)) {
                showHomeForDeepLink(getIntent().getExtras().getString(AppConstants.reorderData));
            } else if (getIntent().getAction() != null && getIntent().getAction().equalsIgnoreCase("BACK_FROM_VIDEO")) {
                showHome();
            } else {
                handleDeepLink(getIntent());
            }
        } else {
            checkLocationPermission();
        }
    }

    // Empties the stack at once when it has entries, then shows the menu.
    @Override
    public void onBackToMenu() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate(getSupportFragmentManager().getBackStackEntryAt(0).getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        showMenu();

    }

    @Override
    public void showCartReloaded() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (fragment instanceof CartFragment) {
            ((CartFragment) fragment).reloadCart();
        }
    }

    // onCreate initializes maps directly and then a second time through this method.
    public final void initMaps() {
        MapsInitializer.initialize(this);
    }

    // Resets delivery data in the view model and, when home exists, home's delivery state.
    @Override
    public void clearHomeCache() {
        homeViewModel.resetDeliveryData();
        HomeFragment fragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.resetDeliveryState();
        }
    }

    @Override
    public void showDineIn(boolean fromCheckout) {
        // fromCheckout goes in the first position, isForCheckout.
        openDineIn(fromCheckout, false, false, null);
    }

    @Override
    public void onMenuItemClickWithView(View view, String id, ItemClickListener itemClickListener) {
        Fragment menuFragment = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (menuFragment instanceof MenuFragment) {
            ((MenuFragment) menuFragment).onItemClick(view, id, itemClickListener);
        }
    }

    // Opens the cart source URL with a VIEW intent when one is set. If no installed app can handle
    // it, the ActivityNotFoundException is ignored.
    @Override
    public void openUrl() {
        try {
            if (homeViewModel.getCartSource() != null)
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(homeViewModel.getCartSource())));
        } catch (ActivityNotFoundException ex) {

        }
    }

    // Like navigateByKey, except nothing is popped, pickup and dine-in open with the checkout flag
    // false, and address calls setLoading.
    @Override
    public void navigateBackByKey(String key) {
        switch (key) {
            case "menu":
                showMenu();
                break;
            case "address":
                setLoading();
                break;
            case "location-delivery":
                showLocationFragment(false);
                break;
            case "location-pickup":
                openPickup(false, false, false, null);
                break;
            case "location-dinein":
                openDineIn(false, false, false, null);
                break;

        }
    }

    // Replaces home with one built from the reorder data, without emptying the stack as showHome
    // does.
    public void showHomeForDeepLink(String data) {
        replaceFragment(R.id.fl_full_menu_container, HomeFragment.newInstanceForData(data), HomeFragment.class.getSimpleName());
        showHomeAndUpdate();
    }



    // On ACTION_DOWN (0) while the profile screen is in front, the current view's focus is
    // cleared; the event is always dispatched normally afterwards.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (fragment instanceof ProfileFragment) {
            if (event.getAction() == 0)
                ((ProfileFragment) fragment).clearFocus(getCurrentFocus());
        }
        return super.dispatchTouchEvent(event);
    }

    // Hands the reason and location to home when it exists.
    @Override
    public void onLocationResolved(int reason, Location location) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        if (fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).fetchLocationAndUpdate(reason, location);
        }
    }

    // 1 shows the progress sheet directly, 2 to 4 come from the factory, 5 opens tracking, and
    // anything else shows nothing. Only the factory sheets reach the shared show call below.
    @Override
    public void showBottomSheet(int resource) {
        BaseBottomSheet bottomSheet = null;
        switch (resource) {
            case 1:
                new ProgressBottomSheet().show(getSupportFragmentManager(), ProgressBottomSheet.class.getSimpleName());
                break;

            case 2:
                bottomSheet = BottomSheetHost.factory.newInstance(2);
                break;

            case 3:
                bottomSheet = BottomSheetHost.factory.newInstance(3);
                break;

            case 4:
                bottomSheet = BottomSheetHost.factory.newInstance(4);
                break;

            case 5:
                showTrackOrder();
                break;
        }

        if (bottomSheet != null) {
            bottomSheet.show(getSupportFragmentManager(), BottomSheetHost.class.getSimpleName());
        }
    }

    @Override
    public void onReturnHome(boolean isDirect) {
        onReturnToHome();
    }

    // Shows the loader while the menu sync runs (loadProfileState), then starts a menu sync with
    // false.
    @Override
    public void showHomeAndUpdate() {
        loadProfileState();
        orderViewModel.syncMenu(false);
    }

    // From checkout, any existing delivery-pickup screen is removed first; the guard then skips a
    // new one only while the front screen is still that type.
    @Override
    public void openPickup(boolean fromCheckout, boolean withSavedAddress, boolean openAddressFragment, Deal deal) {
        if (fromCheckout) removeDeliveryFragment();
        // Avoid duplicate fragment opening
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (!(currentFragment instanceof DeliveryPickupFragment)) {
            showFragmentWithBackStack(
                    R.id.fl_full_menu_container,
                    DeliveryPickupFragment.newInstance(fromCheckout, withSavedAddress, openAddressFragment, deal),
                    DeliveryPickupFragment.class.getSimpleName()
            );
        }
    }


    @Override
    public void showMegaMenu() {
        if (menuCategories != null) {
            MegaMenuBottomSheet menuBottomSheet = new MegaMenuBottomSheet(menuCategories);
            menuBottomSheet.show(getSupportFragmentManager(), MegaMenuBottomSheet.class.getSimpleName());
        }
    }

    @Override
    public void showMenuForSubmenu(int itemId, int categoryId) {
        showFragment(R.id.fl_full_menu_container, MenuFragment.newInstance(itemId, categoryId), MenuFragment.class.getSimpleName());
    }

    // A selected store leads to saved addresses, otherwise to the location screen. Both carry
    // fromDeal and the deal and are not from checkout.
    @Override
    public void openAddressOrLocation(Deal deal, boolean fromDeal) {
        if (homeViewModel.isStoreSelected()) {
            showFragment(R.id.fl_full_menu_container, SavedAddressFragment.newInstance(false, fromDeal, deal), SavedAddressFragment.class.getSimpleName());
        } else {
            showFragment(R.id.fl_full_menu_container, LocationFragment.newInstanceForDeal(false, fromDeal, deal), LocationFragment.class.getSimpleName());
        }
    }

    // withSavedAddresses also removes an existing dine-in screen first, as openPickup does with
    // fromCheckout.
    @Override
    public void openDineIn(boolean withSavedAddresses, boolean save, boolean openAddressFragment, Deal deal) {
        if (withSavedAddresses) removeDineInFragment();

        // Avoid duplicate fragment opening
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (!(currentFragment instanceof DineInFragment)) {
            showFragmentWithBackStack(
                    R.id.fl_full_menu_container,
                    DineInFragment.newInstance(withSavedAddresses, save, openAddressFragment, deal),
                    DineInFragment.class.getSimpleName()
            );
        }
    }

    @Override
    public void showMyAddresses() {
        showFragment(R.id.fl_full_menu_container, MyAddressesFragment.newInstance(), MyAddressesFragment.class.getSimpleName());
    }

    @Override
    public void showDeliveryWithSlot(boolean flag) {
        openPickup(false, false, flag, null);
    }

    // Unlike the pickup, dine-in and carhop openers, nothing is removed first; only the
    // front-screen guard applies.
    @Override
    public void openDriveThru(boolean openAddressFragment, boolean canceAllow, boolean fromCheckout, Deal deal) {
        // Avoid duplicate fragment opening
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (!(currentFragment instanceof DriveThruFragment)) {
            showFragmentWithBackStack(
                    R.id.fl_full_menu_container,
                    DriveThruFragment.newInstance(openAddressFragment, canceAllow, fromCheckout, deal),
                    DriveThruFragment.class.getSimpleName()
            );
        }
    }

    // Stores the index for handleCheckoutStep and hands the amounts to the view model.
    @Override
    public void openCheckout(List<Amount> amounts, Amount selectedAmount, int index, String type, boolean fromGiftCard) {
        pendingAmountIndex = index;
        homeViewModel.setAmounts(amounts, selectedAmount, type, fromGiftCard);
    }

    // Pops the whole stack, then runs the base class's clearBackStack.
    @Override
    public void resetAndShowCart() {
        popToStart();
        clearBackStack();
    }

    @Override
    public void showOrderDetails(OrderInfo orderStatus) {
        showFragment(R.id.fl_full_menu_container, OrderDetailsFragment.newInstance(orderStatus), OrderDetailsFragment.class.getSimpleName());
    }

    @Override
    public void showPickupLocation(boolean openAddressFragment) {
        openPickup(false, false, openAddressFragment, null);
    }

    // Opens the menu with the item and category highlighted (third argument true).
    @Override
    public void showMenuPromo(int itemId, int categoryId) {
        showFragment(R.id.fl_full_menu_container, MenuFragment.newInstanceHighlighted(itemId, categoryId, true), MenuFragment.class.getSimpleName());
    }

    // withAddress also removes an existing carhop screen first, as openDineIn does.
    @Override
    public void openCarhop(boolean withAddress, boolean save, boolean openAddressFragment, Deal deal) {
        if (withAddress) removeCarhopFragment();

        // Avoid duplicate fragment opening
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (!(currentFragment instanceof CarhopFragment)) {
            showFragmentWithBackStack(
                    R.id.fl_full_menu_container,
                    CarhopFragment.newInstance(withAddress, save, openAddressFragment, deal),
                    CarhopFragment.class.getSimpleName()
            );
        }
    }

    // Same steps as resetHomeState, with the stack emptied first. Home is refreshed twice: once by
    // refreshAll here and again inside onHomeRefresh.
    @Override
    public void onReturnToHome() {
        popBackStack2();
        orderViewModel.clearSession();
        clearHomeCache();
        showHomeAndUpdate();
        HomeFragment fragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.refreshAll();
        }
        onHomeRefresh();
    }

    // Pops the top entry at once; the boolean result, false when nothing was popped, is ignored.
    @Override
    public void popBackStackNow() {
        getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void showOrderHistory() {
        showFragment(R.id.fl_full_menu_container, OrderHistoryFragment.newInstance(), OrderHistoryFragment.class.getSimpleName());
    }

    // Handles failure redirection keys; unknown keys do nothing.
    @Override
    public void handleRedirection(String path, List<FailureIdentifier> identifiers) {
        switch (path) {
            case "user":
                // Posts step 2, which the setup observer passes to handleCheckoutStep and which
                // opens onboarding as a guest.
                homeViewModel.getNavigationEvents().setValue(new Event<>(2));
                break;
            case "menu":
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack(getSupportFragmentManager().getBackStackEntryAt(0).getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                showMenu();
                break;
            case "address":
                // Passes true to the address model, where navigateBackByKey's path passes false.
                homeViewModel.updateAddressModel(true);
                break;
            case "location-delivery":
                showLocationFragment(true);
                break;
            case "location-pickup":
                openPickup(true, false, false, null);
                break;
            case "location-dinein":
                openDineIn(true, false, false, null);
                break;
            // Needs a non-empty identifier list that yields a non-empty orderId. The fetched order
            // opens tracking unless the activity is finishing.
            case "order-detail":
                if (identifiers != null && identifiers.size() > 0) {
                    String orderId = extractOrderId(identifiers);
                    if (!StringUtils.isEmpty(orderId)) {
                        homeViewModel.fetchOrderInfo(orderId).observe(this, orderInfo -> {
                            if (!isFinishing()) {
                                showTrackOrderStatus(orderInfo.getOrderId(), orderInfo.getStatus());
                            }

                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCartRequested() {
        showCartDebounced();
    }

    // Waits 200 ms on a new Handler for the calling thread's looper. If the tagged fragment is
    // gone by then, nothing happens; otherwise it is removed and executePendingTransactions runs
    // the removal at once.
    @Override
    public void popFragmentDelayed(String fragmentName) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Check if the fragment still exists
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment fragment = fragmentManager.findFragmentByTag(fragmentName);
                if (fragment != null) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(fragment);
                    fragmentTransaction.commit();
                    fragmentManager.executePendingTransactions();
                }
            }
        }, 200L); // delay in milliseconds
    }

    // The store is saved first. A new store with the same menu id and menu temp id only resets
    // order state, and a different menu resets to home; the same store either returns to the cart
    // and reloads it (popCart) or pops the whole stack. Home, if present, applies the store, and
    // the menu temp is saved.
    @Override
    public void onStoreSelected(Store menuTemp, boolean newStore, boolean popCart, Deal deal) {
        homeViewModel.setStore(menuTemp);
        if (newStore) {
            if (menuTemp.getMenuId() == orderViewModel.getMenuId() && menuTemp.getMenuTempId() == orderViewModel.getMenuTempId()) {
                homeViewModel.resetOrderState();
            } else {
                resetToHome();
            }
        } else {
            if (popCart) {
                getSupportFragmentManager().popBackStackImmediate(CartFragment.class.getSimpleName(), 0);
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
                if (fragment instanceof CartFragment) {
                    ((CartFragment) fragment).reloadCart();
                }
            } else {
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }

        HomeFragment fragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.applyStore(menuTemp, true);
            orderViewModel.saveMenuTemp(menuTemp);
        }
    }

    @Override
    public void showTrackOrderOther(OrderInfo orderInfo) {
        showFragment(R.id.fl_full_menu_container, TrackOrderStatusFragment.newInstanceForOrder(orderInfo, OrderConstants.TrackOrderFor.OTHER), TrackOrderStatusFragment.class.getSimpleName());
    }

    // 9001 and 10909 forward to the front fragment, with 10909 resetting home first on result 102.
    // 1001 checks the cart session, 1002 handles onboarding, 1003 the payment web view and 1004
    // the video.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 9001: {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, intent);
                }
                break;
            }

            case 10909: {
                if (resultCode == 102) {
                    resetHomeState();
                }
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
                if (currentFragment != null) {
                    currentFragment.onActivityResult(requestCode, resultCode, intent);
                }
                break;
            }

            case 1001:
                refreshSession();
                break;

            case 1002:
                // Result 101: a true data extra refreshes home and stops. Otherwise the location
                // screen is closed and checkout resumes below.
                if (resultCode == 101) {
                    boolean isSaved = false;
                    if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("data")) {
                        isSaved = intent.getExtras().getBoolean("data");
                    }

                    if (isSaved) {
                        refreshHomeFragment();
                        break;
                    }

                    // The literal LocationFragment tag equals that class's simple name, which this
                    // activity uses when it shows a location screen.
                    Fragment locationFragment = getSupportFragmentManager().findFragmentByTag("LocationFragment");
                    if (locationFragment instanceof LocationFragment) {
                        getSupportFragmentManager().popBackStack("LocationFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }

                    // When the front screen is the checkout class imported from the other package,
                    // only its cart is refreshed.
                    Fragment tempFragment = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
                    if (tempFragment instanceof HardeesCheckOutFragment) {
                        ((HardeesCheckOutFragment) tempFragment).refreshCart();
                        break;
                    }

                    // A user with a phone number goes straight to checkout; a user without one
                    // goes back to onboarding under request 1002.
                    UserModel user = homeViewModel.getUser();
                    if (user != null && !StringUtils.isEmpty(user.getPhnNo())) {
                        homeViewModel.setCheckoutAfterProfile(true);
                        showFragment(R.id.fl_full_menu_container, CheckOutFragment.newInstance(), CheckOutFragment.class.getSimpleName());
                        homeViewModel.onCheckoutOpened();
                    } else {
                        openOnBoardingWithProfile(homeViewModel.getStoreId(), CheckOutFragment.class.getSimpleName(), homeViewModel.getStoreId().equalsIgnoreCase("SOCIAL"));
                    }

                    // Guest status 0 also reloads home and subscribes it to profile updates.
                    if (AppPreferences.getInstance().getGuestStatus() == 0) {
                        HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
                        if (null != homeFragment) {
                            homeFragment.reloadHome();
                            homeFragment.observeProfileUpdates();
                        }
                    }
                } else if (resultCode == 102) {
                    onReturnToHome();
                    homeViewModel.removeItem(AppPreferences.getInstance().getGuestStatus());
                } else if (resultCode == AppConstants.guestResultCode) {
                    openOnBoardingForProfile(false, "GUEST");
                }
                break;

            case 1003:
                // Result 10625 with data fetches failure details for orderId and shows a receipt
                // dialog once they arrive.
                if (resultCode == 10625 && intent != null) {
                    String transId = intent.getStringExtra("orderId");
                    orderViewModel.fetchFailure(transId).observe(this, response -> {
                        if (response != null) {
                            DialogUtils.showReceiptDialog(response, this, new ReceiptDialogCallback(this));
                        }
                    });
                }

                // Every 1003 result applies the language again. For result 0 (RESULT_CANCELED) it
                // waits 1000 ms and skips if the activity is finishing by then; other results
                // apply it at once.
                if (resultCode == 0) {
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        if (!isFinishing()) {
                            applyLanguage(AppPreferences.getInstance().getLanguage());
                        }
                    }, 1000L);

                } else {
                    applyLanguage(AppPreferences.getInstance().getLanguage());
                }
                // Result 101 with data: an isPaymentSucess extra of 0 shows the payment-failed
                // message and stops.
                if (resultCode == 101 && intent != null) {
                    String transactionId = intent.getStringExtra("orderId");
                    if (intent.getIntExtra("isPaymentSucess", 0) == 0) {
                        showMessage(ResourceProvider.Companion.getInstance(App.getAppContext()).getString(R.string.payment_failed));
                        break;
                    }
                    // The order is: clear the stack, save with the stored coupon code, reset the
                    // cart, then open status. openOrderStatus with true pops the stack, clears
                    // order state and sets the one-time-payment flag a second time.
                    popBackStack2();
                    orderViewModel.saveLocation(transactionId, AppPreferences.getInstance().getCouponCode());
                    orderViewModel.clearCart();
                    AppPreferences.getInstance().setOneTimePaymentDone(true);
                    applySecureFlag(transactionId);
                    openOrderStatus(transactionId, true, false);
                }

                break;

            case 1004:
                applyLanguage(AppPreferences.getInstance().getLanguage());
                break;

            default:
                break;
        }


    }

    // Clears the session and home cache, reloads profile and menu, then refreshes home twice,
    // directly and through onHomeRefresh. The back stack is left as it is.
    public final void resetHomeState() {
        orderViewModel.clearSession();
        clearHomeCache();
        showHomeAndUpdate();
        HomeFragment fragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.refreshAll();
        }
        onHomeRefresh();
    }


    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(dataClearReceiver);
    }

    // The content view comes before ButterKnife binding. The data-clear receiver is registered
    // before the view models exist, which handleStorageAction tolerates, and the view models come
    // before the back-stack listener and launch routing. refreshSession runs last.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        ButterKnife.bind(this);
        MapsInitializer.initialize(this);
        IntentFilter filter = new IntentFilter("DATA_CLEAR");
        LocalBroadcastHelper.getInstance(this).registerReceiver(dataClearReceiver, filter);

        setStatusBarColor(ResourceProvider.Companion.getInstance(App.getAppContext()).getColor(R.color.white), true);
        setupViewModelsAndObservers();
        onBackStackChanged();

        handleLaunchIntent();
        initMaps();
        refreshSession();
    }

    // A reorder intent rebuilds home with its data. A source extra of 1 with an expired cart
    // reloads home, recentres a front location screen and clears the cart; any other source value
    // does nothing, and remaining intents go to handleDeepLink.
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) return;
        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(AppConstants.reorderAction)
                && intent.getExtras() != null && intent.getExtras().containsKey(AppConstants.reorderData)) {
            showHomeForDeepLink(intent.getExtras().getString(AppConstants.reorderData));
        } else if (intent.hasExtra("source")) {
            if (intent.getIntExtra("source", 0) == 1 && homeViewModel.isCartExpired()) {
                HomeFragment fragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
                if (fragment != null) {
                    fragment.reloadHome();
                }

                Fragment tempFragment = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
                if (tempFragment instanceof LocationFragment) {
                    ((LocationFragment) tempFragment).moveToCurrentLocation();
                    observeAddressLoad();
                }
                refreshSession();
            }
        } else {
            handleDeepLink(intent);
        }
    }

    // Refreshes home if it is in front before the pause time is stamped.
    @Override
    public void onPause() {
        super.onPause();
        ScreenVisibility.onAppPaused();
        if (getCurrentFragment() instanceof HomeFragment) {
            ((HomeFragment) getCurrentFragment()).refreshHomeData();
        }
        homeViewModel.setLastUpdated(System.currentTimeMillis());
    }

    // Results go only to the front fragment of the container.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Home's refresh runs before onResumeCheck, which may then unwind the stack.
    @Override
    public void onResume() {
        super.onResume();
        ScreenVisibility.onAppResumed();
        refreshHomeIfVisible();
        onResumeCheck();
    }

    // Marks the country flag on an existing location screen, then refreshes both address lists.
    @Override
    public void showMenuSoon() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(LocationFragment.class.getSimpleName());
        if (fragment instanceof LocationFragment) {
            ((LocationFragment) fragment).updateCountryFlag(true);
        }
        refreshSavedAddresses();
    }

    // A selected store opens saved addresses, otherwise the location screen. Both use the
    // back-stack variant with a duplicate guard, and showSlot goes in as fromDeal.
    @Override
    public void showLocationOrSaved(boolean fromCheckout, boolean showSlot, Deal deal) {
        if (homeViewModel.isStoreSelected()) {
            showSavedAddressFragment(fromCheckout, showSlot, deal);
        } else {
            showLocationWithDeal(fromCheckout, showSlot, deal);
        }
    }

    @Override
    public void onFeedbackSubmitted(OrderInfo orderInfo, String feedback) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FeedbackFragment.class.getSimpleName());
        if (fragment instanceof FeedbackFragment) {
            ((FeedbackFragment) fragment).submitFeedback(orderInfo, feedback);
        }
    }

    @Override
    public void onEditCart() {
        showFragment(R.id.fl_full_menu_container, EditCartFragment.newInstance(), EditCartFragment.class.getSimpleName());
    }


    // Example: taps at 10,000, 12,500 and 13,100 ms elapsed open the cart at 10,000 and 13,100
    // only, since 2,500 is not over 3,000. lastCartOpenTime starts at 0, so the first tap opens
    // once more than 3 s have passed since boot.
    @Override
    public void showCartDebounced() {
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastCartOpenTime > 3000L) {
            lastCartOpenTime = currentTime;
            showFragment(R.id.fl_full_menu_container,
                    CartFragment.newInstance(),
                    CartFragment.class.getSimpleName());
        }
    }

    // An add-number screen anywhere in the manager causes one immediate pop first. A root save
    // with a deep-link flow shows the banner; otherwise the address load is observed and home
    // refreshed. With a profile screen, home refreshes again and a front saved-cards screen
    // reloads; without one, checkout opens with forRoot as its after-profile flag.
    @Override
    public void onProfileSaved(boolean forRoot, String deepLinkFlow) {
        if (getSupportFragmentManager().findFragmentByTag(AddNumberFragment.class.getSimpleName()) != null) {
            popBackStackNow();
        }

        if (deepLinkFlow != null && forRoot) {
            applyHomeBanner(forRoot, deepLinkFlow);
        } else {
            observeAddressLoad();
            onHomeRefresh();
        }


        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ProfileFragment.class.getSimpleName());
        if (fragment instanceof ProfileFragment) {
            ((ProfileFragment) fragment).applyProfileChange(forRoot);
            onHomeRefresh();
            Fragment saved = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
            if (saved instanceof SavedCardsFragment) {
                ((SavedCardsFragment) saved).refreshCards();
            }

        } else {

            homeViewModel.setCheckoutAfterProfile(forRoot);
            showFragment(R.id.fl_full_menu_container, CheckOutFragment.newInstance(), CheckOutFragment.class.getSimpleName());
        }
    }

    @Override
    public void showProfile() {
        showFragment(R.id.fl_full_menu_container, ProfileFragment.newInstance(), ProfileFragment.class.getSimpleName());
    }

    // Registers the back-stack listener, once, from onCreate; each further call would add another
    // listener. After every change it clears backPressedOnce and sets up the new front screen.
    @Override
    public void onBackStackChanged() {
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
            backPressedOnce = false;
            // Checkout, profile creation and OTP screens mark the cart beneath as not visible; a
            // cart in front marks itself visible.
            if (fragment instanceof CheckOutFragment || fragment instanceof CreateProfileFragment || fragment instanceof OTPVerificationFragment) {
                setStatusBarColor(ResourceProvider.Companion.getInstance(App.getAppContext()).getColor(R.color.white), true);
                Fragment cartFragment = getSupportFragmentManager().findFragmentByTag(CartFragment.class.getSimpleName());
                if (cartFragment instanceof CartFragment) {
                    ((CartFragment) cartFragment).setVisibleState(false);
                }
            } else if (fragment instanceof CartFragment) {
                ((CartFragment) fragment).setVisibleState(true);
                setStatusBarColor(ResourceProvider.Companion.getInstance(App.getAppContext()).getColor(R.color.white), true);
            } else if (fragment instanceof MenuFragment) {
                setStatusBarColor(ResourceProvider.Companion.getInstance(App.getAppContext()).getColor(R.color.white), true);
                // Scroll-to-top here, and delivery-mode selection for location, are posted 5 ms
                // later on mainHandler; pendingRunnable keeps the last one posted.
                pendingRunnable = () -> ((MenuFragment) fragment).scrollToTop();
                mainHandler.postDelayed(pendingRunnable, 5L);
            } else if (fragment instanceof EditCartFragment) {
                setStatusBarColor(ResourceProvider.Companion.getInstance(App.getAppContext()).getColor(R.color.white), true);
                pendingRunnable = () -> ((EditCartFragment) fragment).scrollToTop();
                mainHandler.postDelayed(pendingRunnable, 5L);
            } else if (fragment instanceof LocationFragment) {
                setStatusBarColor(ResourceProvider.Companion.getInstance(App.getAppContext()).getColor(R.color.white), true);
                pendingRunnable = () -> ((LocationFragment) fragment).selectDeliveryMode();
                mainHandler.postDelayed(pendingRunnable, 5L);
            } else if (fragment instanceof HomeFragment) {
                HomeFragment homeFragment = (HomeFragment) fragment;
                homeFragment.onFragmentReady();
                homeViewModel.onHomeVisible();
                homeFragment.checkMenuProgress();
                homeFragment.observeOrders();
                homeFragment.releaseAdapters();
                homeFragment.refreshHomeData();
                homeFragment.setupSelectedTab();
                homeViewModel.setHomeVisible(true);
            } else if (fragment instanceof SearchItemFragment) {
                pendingRunnable = () -> ((SearchItemFragment) fragment).scrollToTop();
                mainHandler.postDelayed(pendingRunnable, 5L);
            } else {
                setStatusBarColor(ResourceProvider.Companion.getInstance(App.getAppContext()).getColor(R.color.white), true);
            }
        });
    }


    @Override
    public void resetHomeScroll() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        if (fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).setNoInternetVisibility(0);
        }
    }

    // Pops the top screen at once, then shows the menu only if no menu fragment remains in the
    // manager.
    @Override
    public void showMenuAfterPop() {
        popBackStackNow();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MenuFragment.class.getSimpleName());
        if (!(fragment instanceof MenuFragment)) {
            showMenu();
        }
    }

    // Pops the top screen at once, then gives the deal to the cart found by tag, if one exists.
    @Override
    public void applyDealToCart(Deal deal) {
        popBackStackNow();
        CartFragment cartFragment = (CartFragment) getSupportFragmentManager().findFragmentByTag(CartFragment.class.getSimpleName());
        if (cartFragment != null) {
            cartFragment.applyDealFromList(deal);
        }
    }

    @Override
    public void openMenu() {
        showFragment(R.id.fl_full_menu_container, MenuFragment.newInstanceDefault(), MenuFragment.class.getSimpleName());
    }

    @Override
    public void showCart(int screenType) {
        showFragment(R.id.fl_full_menu_container, CartFragment.newInstanceWithMode(screenType), CartFragment.class.getSimpleName());
    }

    // Shares lastCartOpenTime and its 3000 ms window with showCartDebounced, and passes the screen
    // type through.
    @Override
    public void showCartWithIndex(int screenType) {
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastCartOpenTime > 3000L) {
            lastCartOpenTime = currentTime;
            showFragment(R.id.fl_full_menu_container, CartFragment.newInstanceWithMode(screenType), CartFragment.class.getSimpleName());
        }
    }

    // Pops at once down to the cart entry and keeps it (flag 0); if there is no cart entry, the
    // stack is left unchanged.
    @Override
    public void popCart() {
        getSupportFragmentManager().popBackStackImmediate(CartFragment.class.getSimpleName(), 0);
    }

    // via goes under countryKey, createProfile under isNumberAlreadyExist, forEdit under
    // isFromAddNumber and loyaltyProfile under isFromCheckout. The screen uses the onboarding
    // fragment's tag, and the SMS receiver is registered last so a retrieved code reaches it.
    @Override
    public void showOtpVerification(String phoneNumber, String countryCode, String via, boolean createProfile, boolean forEdit, boolean loyaltyProfile, String profileVia, boolean verifyLater, String otpId) {
        setStatusBarColor(ResourceProvider.Companion.getInstance(App.getAppContext()).getColor(R.color.white), false);
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.phoneNumberKey, phoneNumber);
        bundle.putString(AppConstants.countryCodeKey, countryCode);
        bundle.putString(AppConstants.countryKey, via);
        bundle.putBoolean(AppConstants.isNumberAlreadyExist, createProfile);
        bundle.putBoolean(AppConstants.isFromAddNumber, forEdit);
        bundle.putBoolean(AppConstants.isFromCheckout, loyaltyProfile);
        bundle.putString("PROFILE_VIA", profileVia);
        bundle.putBoolean("VERIFY_LATER", verifyLater);
        bundle.putString("OTP_ID", otpId);
        OTPVerificationFragment otpVerificationFragment = OTPVerificationFragment.newInstance();
        otpVerificationFragment.setArguments(bundle);
        showFragment(R.id.fl_full_menu_container, otpVerificationFragment, OnBoardingFragment.class.getSimpleName());
        registerSmsReceiver();
    }

    @Override
    public void showLocationWithAddress(Address address, boolean fromCheckout, boolean isDeal, Deal deal) {
        showFragment(R.id.fl_full_menu_container, LocationFragment.newInstanceWithDeal(address, false, fromCheckout, isDeal, deal), LocationFragment.class.getSimpleName());
    }

    // Same store-selected choice as openAddressOrLocation, with fromDeal true and no deal.
    @Override
    public void showSavedOrLocation() {
        if (homeViewModel.isStoreSelected()) {
            showFragment(R.id.fl_full_menu_container, SavedAddressFragment.newInstance(false, true, null), SavedAddressFragment.class.getSimpleName());
        } else {
            showFragment(R.id.fl_full_menu_container, LocationFragment.newInstanceForDeal(false, true, null), LocationFragment.class.getSimpleName());
        }
    }

    public final void showSavedAddressFragment(boolean fromCheckout, boolean fromDeal, Deal deal) {
        // Avoid duplicate fragment opening
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (!(currentFragment instanceof SavedAddressFragment)) {
            showFragmentWithBackStack(
                    R.id.fl_full_menu_container,
                    SavedAddressFragment.newInstance(fromCheckout, fromDeal, deal),
                    SavedAddressFragment.class.getSimpleName()
            );
        }
    }

    // Closes the top screen first. It then updates tracking if that screen exists, otherwise the
    // order status screen if that one exists.
    @Override
    public void onOrderStatusUpdated(int orderStatus, boolean isFromCheckout) {
        popCurrentFragment();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TrackOrderStatusFragment.class.getSimpleName());
        Fragment primaryFragment = getSupportFragmentManager().findFragmentByTag(OrderStatusFragment.class.getSimpleName());
        if (fragment instanceof TrackOrderStatusFragment) {
            ((TrackOrderStatusFragment) fragment).updateStatus(orderStatus, isFromCheckout);
        } else if (primaryFragment instanceof OrderStatusFragment) {
            ((OrderStatusFragment) primaryFragment).updateStatus(orderStatus, isFromCheckout);
        }
    }

    /** An empty, missing or non-numeric link id gives 0. */
    protected static int parseLinkId(String value) {
        try {
            // Example: "42" gives 42, while "9999999999", outside int range, throws and gives 0.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // From an in-app link, the event goes to home only if home is in front, and otherwise nothing
    // happens. Other links replace home with one built for the event and ids, followed by profile
    // and menu loading.
    public void navigateHome(int event, int catId, int proId, boolean fromAppLink) {
        if (!fromAppLink) {
            replaceFragment(R.id.fl_full_menu_container, HomeFragment.newInstanceForLink(event, catId, proId), HomeFragment.class.getSimpleName());
            showHomeAndUpdate();
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).handleLink(event, catId, proId);
            }
        }
    }


    @Override
    public void showDeals(boolean openDeal, float dealId, int dealType) {
        showFragment(R.id.fl_full_menu_container, DealsOffersFragment.newInstance(openDeal, dealId, dealType), DealsAndOffersFragment.class.getSimpleName());
    }

    // Opens location or saved addresses, not from checkout, without a slot and without a deal.
    @Override
    public void onAddressRequested() {
        showLocationOrSaved(false, false, null);
    }

    @Override
    public void showSavedCards() {
        showFragment(R.id.fl_full_menu_container, SavedCardsFragment.newInstance(), PaymentCardsFragment.class.getSimpleName());
    }

    // Replaces home with one carrying the link bundle and refetches the menu without loading;
    // unlike showHome, the stack is not emptied.
    public void showHomeWithBundle(Bundle bundle) {
        replaceFragment(R.id.fl_full_menu_container, HomeFragment.newInstanceWithArgs(bundle), HomeFragment.class.getSimpleName());
        setMenuLoading(false);
    }

    @Override
    public void showMenu() {
        showFragment(R.id.fl_full_menu_container, MenuFragment.newInstanceDefault(), MenuFragment.class.getSimpleName());
    }


    @Override
    public void showCustomize(ProductDbDto productDbDto, CartItem3 selectedProduct, List<CartItem> selectedOptions) {
        showFullScreenFragment(R.id.fl_full_menu_container, CustomizeItemsFragmentMenu.newInstance(false, false), CustomizeItemsFragmentMenu.class.getSimpleName());
    }

    // screen becomes PROFILE_VIA, flag becomes the screen extra and fromCheckout becomes
    // VERIFY_LATER. The request code is 10909 when flag is the profile screen's name and 1002
    // otherwise.
    @Override
    public void openOnBoardingWithProfile(String screen, String flag, boolean fromCheckout) {
        Intent intent = new Intent(this, OnBoardingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("screen", flag);
        intent.putExtra("PROFILE_VIA", screen);
        intent.putExtra("VERIFY_LATER", fromCheckout);
        intent.putExtra("current_language", AppPreferences.getInstance().getLanguage());
        startActivityForResult(intent, flag.equalsIgnoreCase(ProfileFragment.class.getSimpleName()) ? 10909 : 1002);
    }


    // Turns progress on and observes menu-sync progress, showing the loader while it reports
    // progress. When progress stops, the loader hides and every observer this activity has on that
    // data is removed.
    public void loadProfileState() {
        AppComponent.getInstance().showHideProgress(true, "");
        AppComponent.getInstance().getMenuSyncProgress().observe(this, model -> {
            if (model.isProgress()) showLoader();
            else {
                hideLoader();
                AppComponent.getInstance().getMenuSyncProgress().removeObservers(this);
            }
        });

    }

    // checkout does nothing, home empties the stack, and other keys are ignored.
    @Override
    public void handleScreenRequest(String key) {
        switch (key) {
            case "checkout":
                break;
            case "home":
                popBackStack2();
                break;
        }
    }

    @Override
    public void testToast() {
        showMessage("Test");
    }

    // Starts the video under request 1004, whose result applies the language again.
    @Override
    public void openVideo(String url) {
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("video_url", url);
        startActivityForResult(intent, 1004);
    }

    /**
     * After a refresh on resume, home is shown again for the selected address or store; without
     * one, the first-screen decision runs again.
     */
    public void showHomeForDeepLinkStore(SavedAddress savedAddress) {
        if (savedAddress != null) {
            showHome();
        } else {
            checkLocationPermission();
        }
    }

    // The location, cart and checkout screens' own host calls, each answered by the method of
    // this activity that does that work.

    @Override
    public void closeScreen() {
        popBackStackNow();
    }

    @Override
    public void removeFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void onProgressToggled(boolean hasMissMatch) {
        // The cart under review waits on its menu fetched again (a complete sync, which re-prices
        // it); the cart shows its own progress until the review and its revalidation answer.
        if (hasMissMatch) {
            setMenuLoading(true);
        }
    }

    @Override
    public void onOrderSaved() {
        refreshCartData();
    }

    // The checked flag becomes expanded, and the offer type becomes the product id to load.
    @Override
    public void onCartChecked(boolean isChecked, String offerType) {
        showCustomizeForItem(isChecked, offerType);
    }

    // Maps to showDeals: showErrorMsg as openDeal, amount as dealId and couponApplied as dealType.
    @Override
    public void onCouponApplied(boolean showErrorMsg, float amount, int couponApplied) {
        showDeals(showErrorMsg, amount, couponApplied);
    }

    @Override
    public void onCouponSelected(Deal deal) {
        showPromoDetail(deal);
    }

    @Override
    public void openReviewCart() {
        popCart();
    }

    @Override
    public void openAddressSelection(boolean showScreenLoad, String cartId) {
        onAddressRequested();
    }

    @Override
    public void onInstructionsSaved() {
        refreshCartItems();
    }

    @Override
    public void openCart(boolean showProgress) {
        popCart();
    }

    @Override
    public void openTerms(String url) {
        showFragment(R.id.fl_full_menu_container, StaticPageFragment.newInstance(getString(R.string.terms_amp_conditions), url), StaticPageFragment.class.getSimpleName());
    }

    @Override
    public void showFreeItems() {
        refreshCartFragment();
    }

    @Override
    public void navigateBack() {
        popBackStackNow();
    }

    /**
     * A failure's redirection key ("menu", "location-delivery" ...) opens that screen.
     */
    @Override
    public void openRedirection(String action) {
        if (action != null) {
            navigateByKey(action);
        }
    }

    @Override
    public void onFailureAction(String action) {
        if (action != null) {
            navigateBackByKey(action);
        }
    }

    @Override
    public void onCheckoutMenuChanged() {
        resetToHome();
    }

    @Override
    public void beforeCountryReload() {
        clearHomeCache();
    }

    @Override
    public void onCountryChanged() {
        showMenuSoon();
    }

    @Override
    public void onAddressErrorConfirmed() {
        popCurrentFragment();
    }

    @Override
    public void reloadCountryData() {
        setMenuLoading(false);
    }

    @Override
    public void onCheckoutFlowRefresh(boolean refresh) {
        refreshCartData();
    }

    // The home screen's host calls (HomeFragment.HomeNavigationHost).

    @Override
    public void openLocationPicker() {
        onAddressRequested();
    }

    // reorderMinAmount goes to showCheckout as headerHeight and instr as paymentType.
    @Override
    public void openReorder(int type, float reorderMinAmount, String instr) {
        showCheckout(type, reorderMinAmount, instr);
    }

    /**
     * A home link: the screens over home are closed.
     */
    @Override
    public void openDeepLinkScreen() {
        dismissFragment();
    }

    @Override
    public void openOrderDetail(String id, boolean isTransLink, boolean isFromTrackOrder) {
        openOrderStatus(id, isTransLink, isFromTrackOrder);
    }

    @Override
    public void openSavedAddress(String source) {
        showSavedAddresses(false);
    }

    @Override
    public void openItemDetail(CartItemModel product) {
        showMenuForItem(product);
    }

    // Passes a null status; the 1000 ms tracking window still applies.
    @Override
    public void openTrackOrder(String orderId) {
        showTrackOrderStatus(orderId, null);
    }

    // source becomes quotedStr, the product id the customize screen loads from.
    @Override
    public void openProduct(CartItemModel product, String source) {
        addToCart(product, source);
    }

    @Override
    public void refreshMenu() {
        setMenuLoading(false);
    }

    @Override
    public void openCarhop(boolean isRestore) {
        showCarhopLocation(isRestore);
    }

    @Override
    public void applyCoupon(String couponCode) {
        applyCouponCode(couponCode);
    }

    @Override
    public void openDeepLinkSection() {
        showTrackOrder();
    }

    @Override
    public void openCategoryById(int id) {
        showMenuForCategory(id);
    }

    @Override
    public void openOrderStatus(OrderInfo orderInfo, OrderInfo.OrderStatus currentStatus) {
        onOrderStatusChanged(orderInfo, currentStatus);
    }

    @Override
    public void openUrl(String url) {
        openLink(url);
    }

    /**
     * The menu changed (another country): the mega menu waits for the new categories.
     */
    @Override
    public void resetMenuState() {
        menuCategories = null;
    }

    @Override
    public void openDriveThru(boolean isRestore) {
        showDriveThru(isRestore);
    }

    /**
     * The user accepted home's dialog; home stays as it is.
     */
    @Override
    public void confirmAction() {
    }

    @Override
    public void clearState() {
        dismissAllScreens();
    }

    @Override
    public void openDineIn(boolean isRestore) {
        showDineIn(isRestore);
    }

    /**
     * Home took the launch link; a re-created activity does not open it again.
     */
    @Override
    public void onLinkHandled() {
        getIntent().setData(null);
    }

    // categoryId goes in as showMenuForSubmenu's itemId and productId as its categoryId.
    @Override
    public void openProductWithCategory(int categoryId, int productId) {
        showMenuForSubmenu(categoryId, productId);
    }

    @Override
    public void openPickupStore(boolean isHome) {
        showPickupLocation(isHome);
    }

    // The home fragment's class name is passed as the search query; nothing opens if search is
    // already in front.
    @Override
    public void openSearch() {
        showSearch(HomeFragment.class.getSimpleName());
    }

    @Override
    public void openStore(boolean isRestore) {
        showPickupLocation(isRestore);
    }

    // categoryId goes in as itemId and subMenuId as categoryId, shown highlighted.
    @Override
    public void openSubMenu(int categoryId, int subMenuId) {
        showMenuPromo(categoryId, subMenuId);
    }

    @Override
    public void openDeepLinkPage() {
        showOrderHistory();
    }

    /**
     * Closes the side menu (the profile screen) when it is in front.
     */
    @Override
    public void collapseSideMenu() {
        if (getCurrentFragment() instanceof ProfileFragment) {
            popBackStackNow();
        }
    }

    // The URL data is treated as a redirection key for navigateByKey; null does nothing.
    @Override
    public void openCtaLink(String urlData) {
        openRedirection(urlData);
    }

    @Override
    public void openCartScreen() {
        onCartRequested();
    }

    // Uses the cart's shared 3000 ms window.
    @Override
    public void openReorderCart(int type) {
        showCartWithIndex(type);
    }

    // Maps to showDeals: checkApplicable as openDeal, minAmount as dealId and addressBookId as
    // dealType.
    @Override
    public void openDelivery(boolean checkApplicable, float minAmount, int addressBookId) {
        showDeals(checkApplicable, minAmount, addressBookId);
    }

    @Override
    public void openDeliveryTab() {
        onAddressRequested();
    }

    @Override
    public void openDeepLink(String action) {
        openRedirection(action);
    }

    @Override
    public void showAddressSelection(boolean showScreenLoad, String cartId) {
        openAddressSelection(showScreenLoad, cartId);
    }

    @Override
    public void closeCheckout() {
        navigateBack();
    }

    /**
     * Adding a card opens the saved cards screen.
     */
    @Override
    public void openAddCard(String cartId) {
        showSavedCards();
    }

    // Like addToCart, but with the item's combo items; it then opens customize with source as the
    // product to load.
    @Override
    public void showProductDetail(CartItem product, String source) {
        homeViewModel.addToCart(product.getProduct(), product.getCustomization(), product.getComboItems(), "", source);
        showCustomizeForItem(false, source);
    }

    @Override
    public void onProductSelected(CartItem product) {
        showProductDetail(product, "");
    }

    // Delegates with fromCheckout false.
    @Override
    public void openLogin(String screen) {
        openLogin(screen, false);
    }

    @Override
    public void openNotificationCenter() {
        testNotification();
    }

    /**
     * Opens the system's notification settings for this app.
     */
    @Override
    public void openNotificationSettings() {
        // The package extra names this app, so settings open its own page.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        startActivity(intent);
    }
}
