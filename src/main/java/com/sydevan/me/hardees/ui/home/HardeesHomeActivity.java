/*
 * Runs the home screen and acts as the navigation hub for its fragments. The listener callbacks it
 * implements add, replace or pop fragments in the single container fl_full_menu_container, or hand
 * work to a fragment found either in front by container id or elsewhere in the stack by its tag,
 * which is usually a class simple name. Onboarding, payment and video activities are started with
 * request codes or the result launcher, and onActivityResult and the launcher callback switch on
 * those codes to refresh home, continue checkout or open order status. Deep links and
 * notifications arrive through onNewIntent and become home fragments built from a bundle or a
 * numeric screen code. Shared state is small: inherited debounce timestamps, a launcher registered
 * in onCreate, a home-refresh flag read in onResume, a once-only address observer, and a local
 * broadcast receiver registered in onCreate and removed in onDestroy.
 */
package com.sydevan.me.hardees.ui.home;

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
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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
import com.sydevan.me.data.model.Store;
import com.sydevan.me.data.model.UserModel;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.data.model.promotions.Deal;
import com.sydevan.me.hardees.ui.home.location.addlocation.HardeesDeliveryPickupFragment;
import com.sydevan.me.hardees.ui.home.location.addlocation.HardeesLocationFragment;
import com.sydevan.me.hardees.ui.home.location.savedaddress.HardeesSavedAddressFragment;
import com.sydevan.me.hardees.ui.home.luckydraw.HardeesLuckyDrawFragment;
import com.sydevan.me.hardees.ui.home.menu.checkout.HardeesCheckOutFragment;
import com.sydevan.me.hardees.ui.home.menu.track_order.HardeesTrackOrderStatusFragment;
import com.sydevan.me.hardees.ui.home.profile.HardeesProfileFragment;
import com.sydevan.me.hardees.ui.home.profile.myaddresses.HardeesMyAddressesFragment;
import com.sydevan.me.hardees.ui.home.profile.orders.orderdetails.HardeesOrderDetailsFragment;
import com.sydevan.me.hardees.ui.onboarding.HardeesOnBoardingActivity;
import com.sydevan.me.hardees.ui.onboarding.onboarding.HardeesOnBoardingFragment;
import com.sydevan.me.hardees.ui.onboarding.profilecreation.HardeesCreateProfileFragment;
import com.sydevan.me.hardees.ui.onboarding.splash.HardeesSplashActivity;
import com.sydevan.me.hardees.ui.orderstatus.HardeesOrderStatusFragment;
import com.sydevan.me.ui.custonviews.MegaMenuBottomSheet;
import com.sydevan.me.ui.home.HomeActivity;
import com.sydevan.me.ui.home.StaticPageFragment;
import com.sydevan.me.ui.home.contactless.ContactLessWebFrament;
import com.sydevan.me.ui.home.faq.FAQCategoriesFragment;
import com.sydevan.me.ui.home.location.dinein.DineInFragment;
import com.sydevan.me.ui.home.location.savedaddress.SavedAddressFragment;
import com.sydevan.me.ui.home.menu.cart.CartFragment;
import com.sydevan.me.ui.home.menu.cart.EditCartFragment;
import com.sydevan.me.ui.home.menu.cart.PromoCodeDetailBottomSheet;
import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment;
import com.sydevan.me.ui.home.menu.menu.MenuFragment;
import com.sydevan.me.ui.home.profile.ProfileFragment;
import com.sydevan.me.ui.home.profile.addnumber.AddNumberFragment;
import com.sydevan.me.ui.home.profile.myaddresses.MyAddressesFragment;
import com.sydevan.me.ui.home.profile.orders.favoriteorders.FavoriteOrdersFragment;
import com.sydevan.me.ui.home.profile.savedcards.SavedCardsFragment;
import com.sydevan.me.ui.search.SearchItemFragment;
import com.sydevan.me.ui.user_feedback.ui.UserFeedbackFragment;
import com.sydevan.me.ui.video.VideoActivity;
import com.sydevan.me.ui.webview.WebviewActivity;
import com.sydevan.me.util.AppConstants;
import com.sydevan.me.util.GlideWrapper;
import com.sydevan.me.util.OrderConstants;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import com.ksa.hardeesburger.fastfood.R;
import com.plateform.notificationcenter.enums.EventServiceType;
import com.plateform.permissionutil.constants.PermissionConstant;

import java.util.List;
import java.util.Objects;

import app.base.core.shared.common.classes.HelpWebFragment;
import app.base.core.shared.common.classes.AnalyticsLogger;
import app.base.core.shared.common.classes.LoadingFragment;
import app.base.core.shared.common.classes.CartItemModel;
import app.base.core.shared.common.classes.OtpFragment;
import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.ProductListFragment;
import app.base.core.shared.common.classes.InfoFragment;
import app.base.core.shared.common.classes.AppLogger;
import app.base.core.shared.common.classes.ActivityUtils;
import app.base.core.shared.common.classes.SmsBroadcastReceiver;
import app.base.core.shared.common.classes.PaymentCardsFragment;
import app.base.core.shared.common.classes.ResourceProvider;
import app.base.core.shared.common.classes.PermissionHelper;
import app.base.core.shared.common.classes.ErrorLogger;
import app.base.core.shared.common.classes.AnalyticsTracker;
import app.base.core.shared.common.classes.AnalyticsHub;
import app.base.core.shared.common.classes.NavigationListener;
import app.base.core.shared.common.classes.DialogUtils;
import app.base.core.shared.common.classes.StringUtils;
import app.base.core.shared.common.classes.CartItem;
import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.OrderListener;
import app.base.core.shared.common.classes.LocalBroadcastHelper;
import app.base.core.shared.common.classes.MenuCategory;
import app.base.core.shared.common.classes.PromoFragment;
import app.base.core.shared.common.classes.PaymentListener;
import app.base.core.shared.common.classes.CartItem3;
import app.base.core.shared.common.classes.DealsOffersFragment;
import app.base.core.shared.common.classes.EventObserver;
import app.base.core.shared.common.classes.ItemClickListener;
import app.base.core.shared.common.classes.LoginFragment;

/**
 * Single listener for the home screen's fragments. Each interface callback pushes a fragment into
 * fl_full_menu_container, pops the back stack, or passes the call to a fragment found in front or
 * by tag. Tags are class simple names, and some screens are tagged with a base class name, such as
 * the saved address and my addresses screens. Later tag lookups must use that same base name or
 * they will not find the screen.
 */
public class HardeesHomeActivity extends HomeActivity implements LoginFragment.LoginListener, HardeesPrivacyPageFragment.PrivacyPageListener, UserFeedbackFragment.FeedbackListener,
        ProfileFragment.ProfileListener, FavoriteOrdersFragment.FavoriteOrdersListener, OrderListener, NavigationListener, PaymentListener {

    /**
     * Assigned in registerActivityLauncher during onCreate, and showTestComplete and showTestLogin
     * launch through it, so neither may run before onCreate. Its callback passes the result code,
     * not a request code, on to handleNotificationResult.
     */
    public ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * Read from the launching intent's update_home_address extra in onCreate and consumed in
     * onResume, where it is reset to FALSE after the home fragment refreshes. If home is not in
     * front on that resume, the flag stays set for a later resume.
     */
    public Boolean updateHomeAddressFlag = Boolean.FALSE;
    /**
     * Guards observeAddressResult so the address result LiveData gets one observer from this
     * activity. Without it, every login, profile save or expired-cart intent would attach another
     * observer, and each failure would be shown once per observer.
     */
    private boolean addressResultObserved = false;
    /**
     * Registered with the local broadcast helper in onCreate for the update_home_address action
     * and unregistered in onDestroy. It acts only when the extra country_changed equals
     * update_home_address, ignoring case, and the fragment in front is the home fragment; other
     * broadcasts on that action are dropped.
     */
    public BroadcastReceiver addressUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String countryCode = intent.getStringExtra("country_changed");
                if (countryCode != null) {
                    if (countryCode.equalsIgnoreCase("update_home_address")) {
                        Fragment fragmentInContainer = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
                        if (fragmentInContainer != null && fragmentInContainer instanceof HardeesHomeFragment) {
                            ((HardeesHomeFragment) fragmentInContainer).refreshAfterCountrySwitch();
                        }
                    }
                }
            }

        }
    };

    /**
     * Events with null data are dropped. The code is delivered only when the fragment in
     * fl_full_menu_container, where OTP screens are shown, is an OtpFragment.
     */
    private void deliverSmsCode(Event<String> event) {
        if (event.getData() == null) return;


        Fragment fragmentInContainer = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (fragmentInContainer instanceof OtpFragment) {
            ((OtpFragment) fragmentInContainer).setOtp(event.peekContent());
        }

    }

    /**
     * Removes the delivery/pickup fragment by its tag in a plain transaction with no back stack
     * entry. openPickup calls this before adding a fresh one when toAdd is true. Any exception,
     * for example a commit after the activity state was saved, is logged and swallowed.
     */
    private void removeDeliveryPickupFragment() {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(HardeesDeliveryPickupFragment.class.getSimpleName());
            if (fragment != null) {
                FragmentTransaction fTrans = getSupportFragmentManager().beginTransaction();
                fTrans.remove(fragment);
                fTrans.commit();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Only refreshes launcher shortcuts through the error logger helper. Callers guard it with an
     * API 25 (N_MR1) check, the level where app shortcuts exist.
     */
    private void restartActivity2() {
        ErrorLogger.refreshShortcuts(this);
    }

    /**
     * NEW_TASK together with CLEAR_TASK wipes the current task before starting, so the new home
     * instance is the only activity left and no earlier screens remain behind it.
     */
    private void relaunchHome() {
        Intent intentClear = new Intent(this, HardeesHomeActivity.class);
        intentClear.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentClear);
    }

    /**
     * Looks up the home fragment by tag rather than by what is in front, so it works while another
     * screen covers home. The delivery address is saved on the order view model only when that
     * fragment exists; with no home fragment nothing happens.
     */
    private void applyAddressToHome(Address address) {
        HardeesHomeFragment fragmentInContainer = (HardeesHomeFragment) getSupportFragmentManager().findFragmentByTag(HardeesHomeFragment.class.getSimpleName());
        if (fragmentInContainer != null) {
            fragmentInContainer.onAddressSelected(address);
            orderViewModel.saveDelivery(address);
        }
    }

    /**
     * Starts the platform SMS Retriever, so a matching verification SMS is delivered as an
     * SMS_RETRIEVED_ACTION broadcast to the receiver set up in registerSmsReceiver. Both outcomes
     * are only logged; if the start fails, no code is filled in automatically.
     */
    private void startSmsRetriever3() {
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();

        task.addOnSuccessListener(aVoid -> {
            AppLogger.debug("MenuActivity", "onSuccess: ");
        });

        task.addOnFailureListener(e -> {
            AppLogger.debug("MenuActivity", "onFailure: ");
        });

    }


    /**
     * Attaches one observer, tied to this activity's lifecycle, to the address result. On failure
     * it shows the error and switches the home fragment, if present, to its select-location state.
     * Later calls only call getAddressResult again and return, so calling this from several paths
     * adds no second observer.
     */
    private void observeAddressResult() {
        if (addressResultObserved) {
            orderViewModel.getAddressResult();
            return;
        }
        addressResultObserved = true;
        orderViewModel.getAddressResult().observe(this, resultLocation -> {
            // A result is treated as an error only when it is both not successful and failed; a
            // result in neither state is ignored.
            if (!resultLocation.isSuccessful() && resultLocation.isFailed()) {
                showError(resultLocation.getFailureResponse());
                HardeesHomeFragment fragmentInContainer = (HardeesHomeFragment) getSupportFragmentManager().findFragmentByTag(HardeesHomeFragment.class.getSimpleName());
                if (fragmentInContainer != null) {
                    fragmentInContainer.showSelectLocation();
                }
            }
        });
    }

    /**
     * Refreshes state after a sign-in in a fixed order: the profile is synced first, then the
     * order view model reloads user data, then the home fragment found by tag refreshes its user
     * views, and finally the address observer is ensured. onProfileSaved calls this when the lucky
     * draw screen is present.
     */
    public final void resetHomeAfterLogin() {
        profileViewModel.syncUserAfterLogin();
        orderViewModel.loadUserData();
        HardeesHomeFragment fragmentInContainer = (HardeesHomeFragment) getSupportFragmentManager().findFragmentByTag(HardeesHomeFragment.class.getSimpleName());
        if (fragmentInContainer != null) {
            fragmentInContainer.refreshUserData();
        }
        observeAddressResult();

    }

    /**
     * Adds the saved address list unless a saved address screen is already in front. The tag is
     * the base saved address class name, which refreshSavedAddresses later uses to find this
     * screen.
     */
    private void showSavedAddress(boolean noMoveToOtherScreen, boolean isDelivery, Deal appliedDeal) {
        Fragment fragmentInContainer = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (!(fragmentInContainer instanceof SavedAddressFragment)) {
            addFragment(R.id.fl_full_menu_container, HardeesSavedAddressFragment.newInstanceWithDeal(noMoveToOtherScreen, isDelivery, appliedDeal), SavedAddressFragment.class.getSimpleName());
        }
    }

    /**
     * Relaunches the given activity's home in a fresh task; the language-change observer calls it
     * after finishing this instance.
     */
    public static void restartHome(HardeesHomeActivity hardeesHomeActivity) {
        hardeesHomeActivity.relaunchHome();
    }

    @Override
    public void onProductCustomized(DetailProductCustomizationCart cart) {
        // Publishes the customized product on the home view model's cart detail LiveData; setValue
        // must be called on the main thread.
        homeViewModel.getCartDetail().setValue(cart);
    }

    @Override
    public void showLocationFragment(boolean removeUnavailable) {
        // Checks only the fragment in front, so a location fragment deeper in the back stack does
        // not stop a second one from being added.
        Fragment fragmentInContainer = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (!(fragmentInContainer instanceof HardeesLocationFragment)) {
            addFragment(R.id.fl_full_menu_container, HardeesLocationFragment.newInstanceForCart(removeUnavailable, false), HardeesLocationFragment.class.getSimpleName());
        }
    }

    @Override
    public void openOnBoarding() {
        // Request code 1001 sends the result to handleAfterOnboarding, which receives the result
        // code, not the request code. The current language is passed to onboarding in the extras.
        Intent intent = new Intent(this, HardeesOnBoardingActivity.class);
        intent.putExtra("screen", HardeesHomeActivity.class.getSimpleName());
        intent.putExtra("current_language", AppPreferences.getInstance().getLanguage());
        startActivityForResult(intent, 1001);
    }

    @Override
    public void setLoading() {
        // Passes false to updateAddressModel; handleRedirection's address case passes true.
        homeViewModel.updateAddressModel(false);
    }

    @Override
    public void changeLanguage(String language) {
        // The event observer checks isAlreadyHandled, so an event that was already consumed does
        // not restart the activity a second time. On the first unhandled event, the cache manager
        // is reinitialised, config is fetched again and the image etag cache is cleared. This
        // activity then finishes and a fresh home task is started.
        homeViewModel.setLanguage(language).observe(this, new EventObserver<Event>() {
            @Override
            public void onChanged(Event event) {
                if (event != null && !event.isAlreadyHandled()) {
                    homeViewModel.reInitCacheManager();
                    homeViewModel.fetchConfig();
                    GlideWrapper.etagCache.clear();
                    finish();
                    HardeesHomeActivity.restartHome(HardeesHomeActivity.this);
                }
            }
        });
    }

    @Override
    public void handleCheckoutStep(Integer action, boolean loggedIn) {
        // A null action is ignored. Action 2 opens guest onboarding, 3 goes to checkout, 4 asks
        // for a phone number and 5 opens onboarding with a profile; any other value does nothing.
        if (action == null) return;
        switch (action) {
            case 2:
                openOnBoardingForProfile(false, "GUEST");
                break;
            case 3:
                // If a checkout screen is already in the stack, it is popped back to with flag 0,
                // so it stays on top and then rebuilds from the chosen address. Otherwise a new
                // one is added using pendingAmountIndex, which openCheckout stored. Example:
                // openCheckout with index 2, then step 3 with no checkout present, adds a checkout
                // built with index 2.
                CheckOutFragment checkOutFragment = (HardeesCheckOutFragment) getSupportFragmentManager().findFragmentByTag(HardeesCheckOutFragment.class.getSimpleName());
                if (checkOutFragment != null) {
                    getSupportFragmentManager().popBackStackImmediate(HardeesCheckOutFragment.class.getSimpleName(), 0);
                    checkOutFragment.prepareCheckoutFromAddress();
                } else {
                    addFragment(R.id.fl_full_menu_container, HardeesCheckOutFragment.newInstance(pendingAmountIndex, loggedIn, homeViewModel.getCheckoutViews().getFirestoreEnable()), HardeesCheckOutFragment.class.getSimpleName());
                }
                break;
            case 4:
                showAddNumber(false);
                break;
            case 5:
                // The store id is passed as profileVia, and verifyLater is true only when that id
                // equals SOCIAL, ignoring case. Because fromScreen is the checkout name, the
                // result returns under request code 1002.
                openOnBoardingWithProfile(homeViewModel.getStoreId(), CheckOutFragment.class.getSimpleName(), homeViewModel.getStoreId().equalsIgnoreCase("SOCIAL"));
                break;
            default:
                break;
        }

    }

    @Override
    public void openOnBoardingForProfile(boolean forEdit, String profileVia) {

        // CLEAR_TOP drops any activities above an existing onboarding instance. Request code 1002
        // routes the result to the checkout branch of onActivityResult. VERIFY_LATER is false
        // here, unlike in showTestComplete.
        Intent intent = new Intent(this, HardeesOnBoardingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("screen", CheckOutFragment.class.getSimpleName());
        intent.putExtra("forEdit", forEdit);
        intent.putExtra("PROFILE_VIA", profileVia);
        intent.putExtra("VERIFY_LATER", false);
        intent.putExtra("current_language", AppPreferences.getInstance().getLanguage());

        startActivityForResult(intent, 1002);
    }


    @Override
    public void showAddNumber(boolean isForAgent) {

        Fragment fragmentInContainer = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (!(fragmentInContainer instanceof AddNumberFragment)) {
            addFragment(R.id.fl_full_menu_container, AddNumberFragment.newInstance(isForAgent), AddNumberFragment.class.getSimpleName());
        }

    }

    @Override
    public void showSavedAddresses(boolean isOrderForAgent) {
        // Unlike showSavedAddress, this adds a saved address screen even when one is already in
        // front.
        addFragment(R.id.fl_full_menu_container, HardeesSavedAddressFragment.newInstanceWithDeal(isOrderForAgent, false, null), SavedAddressFragment.class.getSimpleName());
    }

    @Override
    public void showLocationWithDeal(boolean toDeliver, boolean toChange, Deal appliedDeal) {
        // Only a location fragment in front blocks the add. This path uses addLocationFragment,
        // while showLocationForAddress and showLocationWithAddress use addFragment.
        Fragment fragmentInContainer = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (!(fragmentInContainer instanceof HardeesLocationFragment)) {
            addLocationFragment(R.id.fl_full_menu_container, HardeesLocationFragment.newInstanceForCheckoutDeal(toDeliver, toChange, appliedDeal), HardeesLocationFragment.class.getSimpleName());
        }
    }

    @Override
    public void showTrackOrderStatus(String orderId, OrderInfo.OrderStatus status) {
        // Debounce on elapsedRealtime, which wall clock changes do not affect. Example: last open
        // at 10,000 ms and a tap at 10,600 gives 600, which is not above 1000, so the tap is
        // dropped. A tap at 11,200 gives 1,200, opens the screen and moves the mark.
        long now = SystemClock.elapsedRealtime();
        if (now - lastTrackOpenTime > 1000) { // 1 sec debounce
            lastTrackOpenTime = now;
            addFragment(R.id.fl_full_menu_container,
                    HardeesTrackOrderStatusFragment.newInstance(orderId, status, OrderConstants.TrackOrderFor.SELF),
                    HardeesTrackOrderStatusFragment.class.getSimpleName());
        }
    }

    @Override
    public void showFaq() {
        addFragment(R.id.fl_full_menu_container, FAQCategoriesFragment.newInstance(), FAQCategoriesFragment.class.getSimpleName());
    }

    @Override
    public void showFeedback(float rating, OrderInfo orderInfo) {
        addFragment(R.id.fl_full_menu_container, UserFeedbackFragment.newInstance(rating, orderInfo), UserFeedbackFragment.class.getSimpleName());
    }

    @Override
    public void openNoonpay(String link, String orderID) {


        // Starts the payment web view with the payment URL and order id under request code 1003.
        // onActivityResult then reads isPaymentSucess to choose between a failure message and the
        // order status screen.
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("noonpayUrl", link);
        intent.putExtra("orderId", orderID);

        startActivityForResult(intent, 1003);
    }

    @Override
    public void popBackStack2() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry. popBackStack is
        // asynchronous, so the pop runs when the fragment manager next executes its pending
        // operations, in the order they were queued.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onCartAddressSelected(Address address, Deal dealToApply) {
        // Flag 0 pops the entries above the one named with the cart's simple class name and keeps
        // that entry, so the cart is in front for the check below. If no entry has that name,
        // nothing is popped, the check fails, and the address is not saved.
        getSupportFragmentManager().popBackStackImmediate(CartFragment.class.getSimpleName(), 0);
        Fragment fragmentInContainer = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (fragmentInContainer instanceof CartFragment) {
            orderViewModel.saveDelivery(address);
            ((CartFragment) fragmentInContainer).applyDeal(dealToApply);
            ((CartFragment) fragmentInContainer).loadCartWithProgress();

            if (dealToApply != null)
                AnalyticsLogger.logCouponApplied(dealToApply.getCouponCode(), "CartPage");
        }
    }

    @Override
    public void showCheckout(int amountIndex, float paidAmount, String orderId) {
        // Adds the cart and then the checkout on top, so back from checkout, which calls popCart,
        // lands on this cart.
        addFragment(R.id.fl_full_menu_container, CartFragment.newInstanceWithMode(amountIndex), CartFragment.class.getSimpleName());
        addFragment(R.id.fl_full_menu_container, HardeesCheckOutFragment.newInstance(amountIndex, paidAmount, orderId),
                HardeesCheckOutFragment.class.getSimpleName());
    }

    @Override
    public void openOrderStatus(String orderId, boolean fromCheckout, boolean fromAddLoyalty) {
        // When coming from checkout, the whole stack is cleared, the cart emptied and the one-time
        // payment flag set before the status screen is added, so the cart and checkout screens are
        // no longer in the stack.
        if (fromCheckout) {
            popBackStack2();
            orderViewModel.clearCart();
            AppPreferences.getInstance().setOneTimePaymentDone(true);
        }
        addFragment(R.id.fl_full_menu_container, HardeesOrderStatusFragment.newInstance(orderId, fromCheckout, fromAddLoyalty), HardeesOrderStatusFragment.class.getSimpleName());
    }

    @Override
    public void showFeedbackForm() {
        addFragment(R.id.fl_full_menu_container, HelpWebFragment.newInstance(), HelpWebFragment.class.getSimpleName());
    }

    @Override
    public void showTestComplete(String screen) {
        // Launched through activityResultLauncher instead of startActivityForResult, so the result
        // arrives in registerActivityLauncher's callback. Result codes 101 or 103 with a true
        // notiCentre extra continue in handleNotificationResult.
        Intent intent = new Intent(this, HardeesOnBoardingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("screen", screen);
        intent.putExtra("PROFILE_VIA", "SOCIAL");
        intent.putExtra("VERIFY_LATER", true);
        intent.putExtra("current_language", AppPreferences.getInstance().getLanguage());
        intent.putExtra("notiCentre", true);

        activityResultLauncher.launch(intent);

    }

    @Override
    public void goBack() {
        popCurrentFragment();
    }

    @Override
    public void showTermsAndConditions(int menuId) {
        addFragment(R.id.fl_full_menu_container, StaticPageFragment.newInstance(getString(R.string.terms_amp_conditions), orderViewModel.getTermsUrl()), StaticPageFragment.class.getSimpleName());
    }

    @Override
    public void updateFreeItems(FreeItems freeItems) {
        // Finds the cart by tag rather than by front position, so the free items reach the cart
        // even while another screen is on top of it.
        Fragment cartFragment = getSupportFragmentManager().findFragmentByTag(CartFragment.class.getSimpleName());
        if (cartFragment instanceof CartFragment) {
            ((CartFragment) cartFragment).applyFreeItems(freeItems);
        }
    }

    @Override
    public void showMenuForItem(CartItemModel cartItemModel) {
        // The menu opens at the category of the given item's product.
        addFragment(R.id.fl_full_menu_container, MenuFragment.newInstance(cartItemModel.getProduct().getCatId()), MenuFragment.class.getSimpleName());
    }

    @Override
    public void showFavorites() {
        addFragment(R.id.fl_full_menu_container, new FavoriteOrdersFragment(), FavoriteOrdersFragment.class.getSimpleName());
    }


    @Override
    public void showPrivacyPage(int menuId) {
        addFragment(R.id.fl_full_menu_container, StaticPageFragment.newInstance(getString(R.string.privacy_policy), orderViewModel.getPrivacyPolicyUrl()), StaticPageFragment.class.getSimpleName());
    }

    @Override
    public void showOrderSelection(String orderId) {
        addFragment(R.id.fl_full_menu_container, HelpWebFragment.newInstance(orderId), HelpWebFragment.class.getSimpleName());

    }

    @Override
    public void registerSmsReceiver() {
        // Each call starts a new retriever listening window, but the receiver is created and
        // registered only once while smsReceiver is null. Its events are observed with this
        // activity's lifecycle and handed to deliverSmsCode.
        startSmsRetriever3();
        if (smsReceiver == null) {
            smsReceiver = new SmsBroadcastReceiver();
            smsReceiver.getEvents().observe(this, event -> deliverSmsCode(event));
            IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
            registerReceiver(smsReceiver, intentFilter);
        }

    }

    @Override
    public void showFavoriteOrdersList() {
        addFragment(R.id.fl_full_menu_container, new FavoriteOrdersFragment(), FavoriteOrdersFragment.class.getSimpleName());

    }

    @Override
    public void openLink(String url) {
        // An empty url falls back to the customer care link from the home view model.
        if (StringUtils.isEmpty(url)) {
            openSupportLink();
        } else {
            ActivityUtils.openLink(url, this);
        }
    }

    @Override
    public void onCartValidated(boolean validated, CartValidationResModel validationResponse) {
        Fragment cartFragment = getSupportFragmentManager().findFragmentByTag(CartFragment.class.getSimpleName());
        if (cartFragment instanceof CartFragment) {
            ((CartFragment) cartFragment).onCartLoaded(validated, validationResponse);
        }
    }

    @Override
    public void setHomeLocation(String locationId) {
        // Empty ids are ignored, and the id reaches home only when the home fragment is in front.
        if (!StringUtils.isEmpty(locationId)) {
            Fragment fragmentInContainer = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
            if (fragmentInContainer instanceof HardeesHomeFragment) {
                ((HardeesHomeFragment) fragmentInContainer).openIntent(locationId);
            }
        }
    }

    @Override
    public void showLocationForAddress(Address addressToResolve, boolean removeUnavailable) {
        Fragment fragmentInContainer = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (!(fragmentInContainer instanceof HardeesLocationFragment)) {
            addFragment(R.id.fl_full_menu_container, HardeesLocationFragment.newInstance(addressToResolve, removeUnavailable), HardeesLocationFragment.class.getSimpleName());
        }
    }

    @Override
    public void onUserLoggedOut() {
        AnalyticsLogger.trackUserLoggedOut("UserLoggedOut");
        // Home comes back once the guest sign-in that follows has answered, so that its calls
        // carry the guest session.
        homeViewModel.clearUserSession().observe(this, session -> resetAfterLogout());
        // The shortcut refresh needs API 25 (N_MR1) or newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            restartActivity2();
        }
    }

    @Override
    public void onCheckoutAddressSelected(Address address) {
        // Order state is reset before the new address is saved, and a stored don't-ask-again
        // choice is switched off. The home fragment then takes the address and the delivery is
        // saved.
        homeViewModel.resetOrderState();
        homeViewModel.saveAddress(address);
        if (AppPreferences.getInstance().isDontAskAgain()) {
            homeViewModel.setDontAskAgain(false);
        }

        applyAddressToHome(address);
    }

    @Override
    public void onAddressSelected(Address address, Deal dealToApply) {
        // Selection is ignored while the my addresses screen is in front.
        Fragment fragmentInBack = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (!(fragmentInBack instanceof MyAddressesFragment)) {
            // Popping the bottom entry, index 0, with flag 1 (inclusive) removes it and everything
            // above it, which empties the back stack. Example: entries [menu, cart, location] with
            // menu's name popped inclusive leaves none.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0)
                getSupportFragmentManager().popBackStackImmediate(getSupportFragmentManager().getBackStackEntryAt(0).getName(), 1);
            homeViewModel.saveAddress(address);
            // applyDealCoupon stores the coupon and pops one more entry when a deal is given; a
            // null deal skips it.
            applyDealCoupon(dealToApply);
            applyAddressToHome(address);
        }
    }

    @Override
    public void addToCart(CartItemModel cartItemModel, String fromPage) {
        // An empty string fills the fourth argument. After adding, the product screen opens for
        // the same fromPage.
        homeViewModel.addToCart(cartItemModel.getProduct(), cartItemModel.getCustomization(), cartItemModel.getCartItems(), "", fromPage);
        showCustomizeForItem(false, fromPage);
    }

    @Override
    public void setMenuLoading(boolean load) {
        // The menu id comes from stored preferences.
        orderViewModel.fetchMenu(load, AppPreferences.getInstance().getMenuId());
    }

    @Override
    public void showTestLogin() {

        // The result arrives through the launcher with the notiCentre extra set, as in
        // showTestComplete, but without PROFILE_VIA or VERIFY_LATER.
        Intent intent = new Intent(this, HardeesOnBoardingActivity.class);
        intent.putExtra("screen", HardeesHomeActivity.class.getSimpleName());
        intent.putExtra("current_language", AppPreferences.getInstance().getLanguage());
        intent.putExtra("notiCentre", true);
        activityResultLauncher.launch(intent);

    }

    @Override
    public void showCustomizeItems(ProductDbDto parentProduct, CartItem3 itemToEdit, List<CartItem> addons) {
        addProductFragment(R.id.fl_full_menu_container, ProductListFragment.newInstance(false, false), ProductListFragment.class.getSimpleName());
    }

    @Override
    public void showSearch(String refId) {
        // Guards only against a search screen already in front.
        Fragment fragmentInContainer = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (!(fragmentInContainer instanceof SearchItemFragment)) {
            addFragment(R.id.fl_full_menu_container, SearchItemFragment.newInstance(refId), SearchItemFragment.class.getSimpleName());
        }
    }

    @Override
    public void refreshHomeFragment() {

        showHome();
        HardeesHomeFragment homeFragment = (HardeesHomeFragment) getSupportFragmentManager().findFragmentByTag(HardeesHomeFragment.class.getSimpleName());
        // If the tag lookup finds no home fragment, the country-switch refresh is skipped.
        if (homeFragment != null)
            homeFragment.refreshAfterCountrySwitch();
    }

    @Override
    public void openSupportLink() {
        ActivityUtils.openLink(homeViewModel.getCustomerCare(), this);
    }

    @Override
    public void updateStaticPage(int menuId) {
        Fragment staticPage = getSupportFragmentManager().findFragmentByTag(StaticPageFragment.class.getSimpleName());
        if (staticPage instanceof StaticPageFragment) {
            ((StaticPageFragment) staticPage).setSelectedMenu(menuId);
        }
    }

    @Override
    public void showTrackOrder() {
        addFragment(R.id.fl_full_menu_container, new PromoFragment(), PromoFragment.class.getSimpleName());
    }

    @Override
    public void showHome() {

        // Clears the back stack, puts a new home fragment at the root of the container, then lets
        // the base class update the home state.
        popBackStack2();
        replaceRootFragment(R.id.fl_full_menu_container, HardeesHomeFragment.newInstance(), HardeesHomeFragment.class.getSimpleName());
        showHomeAndUpdate();
    }

    @Override
    public void showMenuForCategory(int catId) {
        addFragment(R.id.fl_full_menu_container, MenuFragment.newInstance(catId), MenuFragment.class.getSimpleName());
    }

    @Override
    public void onOrderStatusChanged(OrderInfo orderInfo, OrderInfo.OrderStatus orderStatus) {
        // PENDING, CANCELED and FAILURE open the order status screen with fromAddLoyalty set.
        // Every other status opens the debounced tracking screen. A null status throws, as any
        // switch on a null enum does.
        switch (orderStatus) {
            case PENDING:
            case CANCELED:
            case FAILURE:
                openOrderStatus(orderInfo.getId(), false, true);
                break;
            default:
                showTrackOrderStatus(orderInfo.getId(), orderStatus);
                break;
        }
    }

    @Override
    public void showContactLess(String orderID) {
        addFragment(R.id.fl_full_menu_container, ContactLessWebFrament.newInstance(orderID), ContactLessWebFrament.class.getSimpleName());
    }

    @Override
    public void handleDeepLink(Intent intent) {
        // A bundle extra named deepPickUpHome that carries linkType is shown as is and takes
        // priority over any data URI.
        if (intent.getBundleExtra("deepPickUpHome") != null && intent.getBundleExtra("deepPickUpHome").containsKey("linkType")) {
            showHomeWithBundle(intent.getBundleExtra("deepPickUpHome"));
        } else {
            Uri uri = intent.getData();
            if (uri != null) {
                if (uri.toString().contains("foodapp://pickupHome")) {

                    Bundle bundle = new Bundle();
                    bundle.putInt("linkType", 13);
                    String siteId = uri.getQueryParameter("storeId");
                    String submenuId = uri.getQueryParameter("submenuId");
                    boolean deepLinkTypeHfe = true;
                    if (StringUtils.isEmpty(siteId)) {
                        deepLinkTypeHfe = false;
                        siteId = uri.getQueryParameter("sdmStoreNo");
                        if (StringUtils.isEmpty(siteId)) {
                            siteId = uri.getQueryParameter("sdmStoreno");
                        }
                    }


                    DeepLinkPickupData data = new DeepLinkPickupData
                            (uri.getQueryParameter("type"),
                                    uri.getQueryParameter("countryId"),
                                    siteId,
                                    uri.getQueryParameter("autoApplyCoupon"),
                                    uri.getQueryParameter("extraDetails"),
                                    deepLinkTypeHfe,
                                    submenuId == null ? "" : submenuId,
                                    uri.getQueryParameter("UXType"));

                    bundle.putParcelable("deepLinkData", data);
                    AnalyticsLogger.trackDeeplink(data, uri.toString());
                    orderViewModel.handleDeepLinkPickup(data, uri.toString());
                    // A logged-in user gets a cleared stack, a home built from the bundle and a
                    // config fetch. Otherwise the splash activity receives the bundle as its data
                    // extra, with CLEAR_TOP and SINGLE_TOP, and this activity finishes.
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
                } else {
                    if (homeViewModel.isLoggedIn()) {
                        if (uri.toString().contains("foodapp://cart")) {
                            if (!StringUtils.isEmpty(uri.getQuery())) {
                                String couponCode = uri.getQueryParameter("autoApplyCoupon");
                                if (!StringUtils.isEmpty(couponCode)) {
                                    applyCouponCode(couponCode);
                                    AppPreferences.getInstance().setCouponSource("DEEPLINK");
                                }
                            }
                            showHomeWithTab(4, 0, 0);
                        } else if (uri.toString().contains("foodapp://home")) {
                            if (StringUtils.isEmpty(uri.getQuery())) {
                                showHomeWithTab(1, 0, 0);
                            } else {
                                String couponCode = uri.getQueryParameter("autoApplyCoupon");
                                if (!StringUtils.isEmpty(couponCode)) {
                                    applyCouponCode(couponCode);
                                    AppPreferences.getInstance().setCouponSource("DEEPLINK");
                                    String ux = uri.getQueryParameter("UXType");
                                    if (!StringUtils.isEmpty(ux) && ux.equalsIgnoreCase("Confetti")) {
                                        showHomeWithTab(18, 0, 0);
                                    } else {
                                        showHomeWithTab(9, 0, 0);
                                    }
                                } else {
                                    showHomeWithTab(1, 0, 0);
                                }

                            }
                        } else if (uri.toString().contains("foodapp://orderhistory")) {
                            showHomeWithTab(6, 0, 0);
                        } else if (uri.toString().contains("foodapp://trackorder")) {
                            showHomeWithTab(7, 0, 0);
                        } else if (uri.toString().contains("foodapp://offers")) {
                            showHomeWithTab(8, 0, 0);
                        } else if (uri.toString().contains("foodapp://addToCart")) {
                            String productId = uri.getQueryParameter("productId");
                            // Empty, missing or non-numeric ids become 0.
                            showHomeWithTab(11, 0, parseLinkId(productId));
                        } else if (uri.toString().contains("foodapp://submenu?submenuId")) {
                            String submenuId = uri.getQueryParameter("submenuId");
                            showHomeWithTab(2, parseLinkId(submenuId), 1);
                        } else if (uri.toString().contains("foodapp://product?submenuId")) {
                            String submenuId = uri.getQueryParameter("submenuId");
                            String ProductId = uri.getQueryParameter("productId");
                            showHomeWithTab(3, parseLinkId(submenuId), parseLinkId(ProductId));
                        } else if (uri.toString().contains("foodapp://customize")) {
                            String submenuId = uri.getQueryParameter("submenuId");
                            String productId = uri.getQueryParameter("productId");
                            showHomeWithTab(5, parseLinkId(submenuId), parseLinkId(productId));
                        } else if (uri.toString().contains("foodapp://highlight")) {
                            String submenuId = uri.getQueryParameter("submenuId");
                            String productId = uri.getQueryParameter("productId");
                            showHomeWithTab(12, parseLinkId(submenuId), parseLinkId(productId));
                        }


                    } else {
                        finish();
                        startActivity(new Intent(this, HardeesSplashActivity.class));
                    }
                }


            } else {
                // A new intent with neither the bundle nor a URI goes through the location
                // permission check, which chooses between home and the permission screen.
                checkLocationPermission();
            }
        }

    }

    @Override
    public void showCustomizeForItem(boolean isClone, String from) {
        addProductFragment(R.id.fl_full_menu_container, ProductListFragment.newInstance(isClone, false, from), ProductListFragment.class.getSimpleName());
    }

    @Override
    public void showSavedCards() {
        addFragment(R.id.fl_full_menu_container, SavedCardsFragment.newInstance(), PaymentCardsFragment.class.getSimpleName());
    }

    @Override
    public void showLuckyDraw() {
        addFragment(R.id.fl_full_menu_container, HardeesLuckyDrawFragment.getInstance(), HardeesLuckyDrawFragment.class.getSimpleName());
    }

    @Override
    public void onTrackOrder(OrderConstants.TrackOrderFor trackFor, final OrderInfo orderInfo) {
        // Tracking for someone else opens the status screen built from the full order info; self
        // tracking goes through openOrderStatus with the id alone.
        if (trackFor == OrderConstants.TrackOrderFor.OTHER) {
            addFragment(R.id.fl_full_menu_container, HardeesOrderStatusFragment.newInstance(orderInfo, true, true), HardeesOrderStatusFragment.class.getSimpleName());
            return;
        }
        openOrderStatus(orderInfo.getId(), false, false);
    }

    @Override
    public void navigateByKey(String key) {
        // Keys that match no case do nothing, and the key must not be null, since a switch on a
        // null String throws. For menu the whole stack is popped before the menu is added, unlike
        // navigateBackByKey.
        switch (key) {
            case "location-pickup":
                openPickup(true, false, false, null);
                break;
            case "location-delivery":
                showLocationFragment(false);
                break;
            case "location-dinein":
                openDineIn(true, false, false, null);
                break;
            case "menu":
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                returnToMenu();
                break;
        }
    }

    @Override
    public void onSearchItemClick(View view, String productId, ItemClickListener listener) {
        Fragment fragmentInContainer = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (fragmentInContainer instanceof SearchItemFragment) {
            ((SearchItemFragment) fragmentInContainer).onProductClick(view, productId, listener);
        }
    }

    @Override
    public void checkLocationPermission() {
        // Home is shown when location permission is granted or location was skipped. Otherwise the
        // permission screen replaces the container if a rationale should be shown. Without a
        // rationale, a previously selected location is enough to show home, and if there is none
        // the permission screen appears.
        if (PermissionHelper.hasPermission(this, PermissionConstant.PermissionType.LOCATION) || AppPreferences.getInstance().isLocationSkipped()) {
            showHome();
        } else {
            if (PermissionHelper.shouldShowRationale(this, PermissionConstant.PermissionType.LOCATION)) {
                replaceFragment(R.id.fl_full_menu_container, new HardeesLocationPermissionFragment());
            } else {
                if (orderViewModel.hasSelectedLocation()) {
                    showHome();
                } else {
                    replaceFragment(R.id.fl_full_menu_container, new HardeesLocationPermissionFragment());
                }
            }
        }
    }

    /**
     * Acts only for a non-null deal. It stores the coupon code, the source COUPON_LISTING and the
     * deal in preferences, pops one back stack entry, clears the cart manager's applied coupon and
     * deal, runs onLogout, shows the coupon dialog and logs the coupon from SideMenu.
     */
    public final void applyDealCoupon(Deal appliedDeal) {
        if (appliedDeal != null) {
            AppPreferences.getInstance().setCouponCode(appliedDeal.getCouponCode());
            AppPreferences.getInstance().setCouponSource("COUPON_LISTING");
            AppPreferences.getInstance().setDeal(appliedDeal);
            Objects.requireNonNull(getSupportFragmentManager()).popBackStack();
            AppComponent.getInstance().getCartManager().setAppliedCoupon(null);
            AppComponent.getInstance().getCartManager().setAppliedDeal(null);
            onLogout();
            DialogUtils.showCouponApplied(this);
            AnalyticsLogger.logCouponApplied(appliedDeal.getCouponCode(), "SideMenu");
        }
    }

    @Override
    public void showPromoDetail(Deal deal) {
        // The sheet shows only for a deal with both a coupon code and terms; otherwise the call
        // does nothing.
        if (deal != null && !StringUtils.isEmpty(deal.getCouponCode()) && !StringUtils.isEmpty(deal.getTemsAndConds())) {
            PromoCodeDetailBottomSheet promoCodeDetailBottomSheet = new PromoCodeDetailBottomSheet();
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", deal);
            promoCodeDetailBottomSheet.setArguments(bundle);
            promoCodeDetailBottomSheet.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Edits the given list in place and returns the same list, or null for null. While scanning,
     * empty categories are removed; on reaching the category with id 5000 it removes that one and
     * stops, and the id check runs before the emptiness check. Example: [A empty, B with 2 items,
     * C id 5000, D empty] becomes [B, D].
     */
    public final List<MenuCategory> removeEmptyItems(List<MenuCategory> menuCategories) {
        if (menuCategories != null) {
            for (int index = 0; index < menuCategories.size(); index++) {
                if (menuCategories.get(index).getCategory().getId() == 5000) {
                    menuCategories.remove(index);
                    break;
                } else if (menuCategories.get(index).getItems().size() == 0) {
                    menuCategories.remove(index);
                    // the next category has moved into this index
                    index--;
                }
            }
        }
        return menuCategories;
    }

    @Override
    public void onMenuItemClick(View view, int offset) {
        Fragment fragmentInContainer = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (fragmentInContainer instanceof MenuFragment) {
            ((MenuFragment) fragmentInContainer).scrollToPosition(offset);
        }

    }

    /**
     * Continues only for codes 101 or 103 with a true notiCentre extra and a passing location
     * check. It shows progress, fetches the profile and runs handleAfterOnboarding. After 800 ms
     * it hides progress and, if the activity is not finishing and ordering is enabled, adds the
     * loading screen through testNotification.
     */
    public final void handleNotificationResult(Intent data, int requestCode) {
        if (requestCode == 101 || requestCode == 103) {
            if (data != null && data.hasExtra("notiCentre")) {
                if (data.getBooleanExtra("notiCentre", false)) {
                    if (orderViewModel.checkLocation()) {
                        showProgress();
                        orderViewModel.getProfile();
                        handleAfterOnboarding(requestCode);

                        // The handler is bound to the calling thread's looper; the isFinishing
                        // check stops a fragment being added to an activity that is closing.
                        new Handler().postDelayed(() -> {
                            hideProgress();
                            if (!isFinishing()) {
                                if (orderViewModel != null && orderViewModel.isOrderEnabled()) {
                                    testNotification();
                                }
                            }
                        }, 800);
                    }
                }
            }
        }
    }

    @Override
    public void popCurrentFragment() {
        popBackStackNow();
    }

    @Override
    public void refreshSavedAddresses() {
        // Both saved address screens, found by their base class tags, reload their lists; either
        // one may be absent.
        Fragment fragmentInContainer = getSupportFragmentManager().findFragmentByTag(SavedAddressFragment.class.getSimpleName());
        if (fragmentInContainer instanceof SavedAddressFragment) {
            ((SavedAddressFragment) fragmentInContainer).refreshAddresses();
        }
        Fragment myAddresses = getSupportFragmentManager().findFragmentByTag(MyAddressesFragment.class.getSimpleName());
        if (myAddresses instanceof MyAddressesFragment) {
            ((MyAddressesFragment) myAddresses).refreshAddresses();
        }
    }

    @Override
    public void onHomeRefresh() {
        // Refreshes user data in both view models and in the home fragment found by tag, then
        // refreshes launcher shortcuts on API 25 or newer.
        homeViewModel.refreshUserData();
        orderViewModel.loadUserData();
        Fragment fragmentInContainer = getSupportFragmentManager().findFragmentByTag(HardeesHomeFragment.class.getSimpleName());
        if (fragmentInContainer instanceof HardeesHomeFragment) {
            ((HardeesHomeFragment) fragmentInContainer).refreshUserData();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ErrorLogger.refreshShortcuts(this);
        }
    }

    @Override
    public void onBackToMenu() {
        // Clears the whole back stack by popping the bottom entry inclusively, then adds a fresh
        // menu.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStackImmediate(getSupportFragmentManager().getBackStackEntryAt(0).getName(), 1);
        returnToMenu();
    }

    @Override
    public void storeSelection(String storeId) {
        orderViewModel.selectStore(storeId);
    }

    @Override
    public void onMenuItemClickWithView(View view, String menuId, ItemClickListener listener) {
        Fragment fragmentInContainer = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (fragmentInContainer instanceof MenuFragment) {
            ((MenuFragment) fragmentInContainer).onProductClick(view, menuId, listener);
        }
    }

    @Override
    public void openUrl() {
        try {
            // Opens the cart source URI in whatever app handles ACTION_VIEW. A null source does
            // nothing, and an ActivityNotFoundException is swallowed, so with no handler the call
            // has no effect.
            if (homeViewModel.getCartSource() != null) {
                final Uri uri = Uri.parse(homeViewModel.getCartSource());
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);


            }
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        // Only ACTION_DOWN with the profile screen in front is passed to it, along with the
        // focused view. The event still goes to super afterwards, so normal dispatch continues.
        if (fragment instanceof HardeesProfileFragment && ev.getAction() == MotionEvent.ACTION_DOWN) {
            ((HardeesProfileFragment) fragment).onOutsideTouch(getCurrentFocus());
        }
        return super.dispatchTouchEvent(ev);

    }

    @Override
    public void onLocationResolved(int resultCode, Location location) {
        // The home fragment gets the location result even when it is not in front. A my addresses
        // screen, tagged with the base name, refreshes its current location when it is the variant
        // type; lookup errors are logged and not thrown.
        Fragment fragmentInContainer = getSupportFragmentManager().findFragmentByTag(HardeesHomeFragment.class.getSimpleName());
        if (fragmentInContainer instanceof HardeesHomeFragment) {
            ((HardeesHomeFragment) fragmentInContainer).setLocationResult(resultCode, location);
        }

        try {
            Fragment fragmentInbBack = getSupportFragmentManager().findFragmentByTag(MyAddressesFragment.class.getSimpleName());
            if (fragmentInbBack != null && fragmentInbBack instanceof HardeesMyAddressesFragment) {
                ((HardeesMyAddressesFragment) getSupportFragmentManager().findFragmentByTag(MyAddressesFragment.class.getSimpleName())).viewModel.refreshCurrentLocation();
            }
        } catch (Exception e) {
            AppLogger.error("MenuActivity", "Error: " + e.getMessage(), e);
        }
    }

    @Override
    public void onToggle(boolean disabled) {

    }

    @Override
    public void openLogin(String screen, boolean isCheckOutScreen) {
        // Started without a request code, so no result comes back to this activity.
        Intent interOnboardingScreenIntent = new Intent(this, HardeesOnBoardingActivity.class);
        interOnboardingScreenIntent.putExtra("screen", screen);
        interOnboardingScreenIntent.putExtra("IS_FROM_CHECKOUT", isCheckOutScreen);
        startActivity(interOnboardingScreenIntent);
    }

    @Override
    public void openPickup(boolean toAdd, boolean fromHome, boolean openLocationOnBack, Deal deal) {
        // With toAdd set, any existing delivery/pickup fragment is removed by tag before the front
        // check and the add.
        if (toAdd) removeDeliveryPickupFragment();
        Fragment fragmentInContainer = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (!(fragmentInContainer instanceof HardeesDeliveryPickupFragment)) {
            addLocationFragment(R.id.fl_full_menu_container, HardeesDeliveryPickupFragment.newInstanceWithDeal(toAdd, fromHome, openLocationOnBack, deal), HardeesDeliveryPickupFragment.class.getSimpleName());
        }
    }

    @Override
    public void showMegaMenu() {
        // removeEmptyItems edits the activity's menuCategories list in place, so later readers of
        // that field also see the pruned list.
        List<MenuCategory> menuCategories = this.menuCategories;
        removeEmptyItems(menuCategories);
        MegaMenuBottomSheet megaMenuBottomSheet = new MegaMenuBottomSheet(menuCategories);
        megaMenuBottomSheet.show(getSupportFragmentManager(), MegaMenuBottomSheet.class.getSimpleName());
    }

    @Override
    public void showMenuForSubmenu(int catId, int submenuId) {
        addFragment(R.id.fl_full_menu_container, MenuFragment.newInstance(catId, submenuId), MenuFragment.class.getSimpleName());
    }

    @Override
    public void openAddressOrLocation(Deal deal, boolean onlyNavigateToAddress) {
        // Saved addresses decide between the saved list and the location picker; both screens get
        // !onlyNavigateToAddress as their second argument.
        if (homeViewModel.hasSavedAddresses())
            addFragment(R.id.fl_full_menu_container, HardeesSavedAddressFragment.newInstanceWithDeal(false, !onlyNavigateToAddress, deal), SavedAddressFragment.class.getSimpleName());
        else
            addFragment(R.id.fl_full_menu_container, HardeesLocationFragment.newInstanceForCheckoutDeal(false, !onlyNavigateToAddress, deal), HardeesLocationFragment.class.getSimpleName());
    }

    @Override
    public void openDineIn(boolean toAdd, boolean fromHome, boolean openLocationOnBack, Deal deal) {
        Fragment fragmentInContainer = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (!(fragmentInContainer instanceof DineInFragment)) {
            addLocationFragment(R.id.fl_full_menu_container, DineInFragment.newInstance(toAdd, fromHome, openLocationOnBack, deal), DineInFragment.class.getSimpleName());
        }
    }

    @Override
    public void showMyAddresses() {
        addFragment(R.id.fl_full_menu_container, HardeesMyAddressesFragment.newInstance(), MyAddressesFragment.class.getSimpleName());
    }

    @Override
    public void showDeliveryWithSlot(boolean update) {
        Fragment fragmentInContainer = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (!(fragmentInContainer instanceof HardeesDeliveryPickupFragment))
            addFragment(R.id.fl_full_menu_container, HardeesDeliveryPickupFragment.newInstance(update), HardeesDeliveryPickupFragment.class.getSimpleName());
    }

    @Override
    public void openCheckout(List<Amount> tipList, Amount tipToPay, int amountIndex, String tipReference, boolean ignoreTip) {
        // Stores the amount index for handleCheckoutStep case 3 and passes the tip values to the
        // view model.
        pendingAmountIndex = amountIndex;
        homeViewModel.setAmounts(tipList, tipToPay, tipReference, ignoreTip);
    }

    public final void relaunchSplash() {
        // Starts this home activity again with a redirect_action extra whose action is HOME; no
        // intent flags are set.
        DeeplinkAction deeplinkAction = new DeeplinkAction();
        deeplinkAction.setAction("HOME");
        startActivity(new Intent(this, HardeesHomeActivity.class)
                .putExtra("redirect_action", deeplinkAction));
    }

    @Override
    public void showOrderDetails(OrderInfo orderInfo) {
        addFragment(R.id.fl_full_menu_container, HardeesOrderDetailsFragment.newInstance(orderInfo), HardeesOrderDetailsFragment.class.getSimpleName());
    }

    @Override
    public void testNotification() {
        addFragmentWithAnimation(R.id.fl_full_menu_container, new LoadingFragment(), LoadingFragment.class.getSimpleName());
    }

    @Override
    public void showMenuPromo(int catID, int subMenuId) {
        addFragment(R.id.fl_full_menu_container, MenuFragment.newInstance(catID, subMenuId, true), MenuFragment.class.getSimpleName());
    }

    /**
     * Puts a home fragment built from from, subid and productId at the root. Deep links pass a
     * screen code as from and 0 for any id they don't use.
     */
    public void showHomeWithTab(int from, int subid, int productId) {
        replaceRootFragment(R.id.fl_full_menu_container, HardeesHomeFragment.newDeepLinkInstance(from, subid, productId), HardeesHomeFragment.class.getSimpleName());
        showHomeAndUpdate();
    }

    @Override
    public void onReturnToHome() {
        // Order matters: session cleared, user data refreshed, home rebuilt, cart cleared, home
        // cache cleared, and then the home fragment found by tag refreshes as it does after a
        // country switch.
        orderViewModel.clearSession();
        onHomeRefresh();
        showHome();
        orderViewModel.clearCart();
        clearHomeCache();
        HardeesHomeFragment fHome = (HardeesHomeFragment) getSupportFragmentManager().findFragmentByTag(HardeesHomeFragment.class.getSimpleName());
        if (fHome != null)
            fHome.refreshAfterCountrySwitch();
    }

    @Override
    public void popBackStackNow() {
        // Pops synchronously, then tracks the Home screen in analytics if home is now in front.
        // Any exception, such as popping after state was saved, is printed and swallowed.
        try {
            getSupportFragmentManager().popBackStackImmediate();
            Fragment fragmentInContainer = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
            if (fragmentInContainer instanceof HardeesHomeFragment) {
                AnalyticsTracker.trackScreen("Home");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showLtoTerms(String ltoCode) {
        addFragment(R.id.fl_full_menu_container, StaticPageFragment.newInstance(getString(R.string.lto_terms_amp_conditions), orderViewModel.getLtoTermsUrl()), StaticPageFragment.class.getSimpleName());
    }

    @Override
    public void showOrderHistory() {
        addFragment(R.id.fl_full_menu_container, InfoFragment.newInstance(), InfoFragment.class.getSimpleName());
    }

    @Override
    public void handleRedirection(String from, List<FailureIdentifier> data) {
        // from must not be null. user posts navigation event 2; menu pops the stack asynchronously
        // and adds a menu; the location keys open pickers with toAdd true; address calls
        // updateAddressModel with true. order-detail fetches the order and opens tracking once it
        // arrives, unless the activity is finishing. Any other value does nothing.
        switch (from) {
            case "user":
                homeViewModel.getNavigationEvents().setValue(new Event<>(2));
                break;
            case "menu":
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack(getSupportFragmentManager().getBackStackEntryAt(0).getName(), 1);
                }
                returnToMenu();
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
            case "address":
                homeViewModel.updateAddressModel(true);
                break;
            case "order-detail":
                if (data != null && data.size() > 0) {
                    String orderId = extractOrderId(data);
                    if (!StringUtils.isEmpty(orderId)) {
                        homeViewModel.fetchOrderInfo(orderId).observe(this, trackOrderTO -> {
                            if (!isFinishing()) {
                                showTrackOrderStatus(trackOrderTO.getOrderId(), trackOrderTO.getStatus());
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }

    }

    public void showOnboardingWithProfile(String mobileNumber, String countryCode, String countryId, boolean isNumberExist, boolean isFromAddNumber, boolean isFromCheckout, String profileVia, boolean verifyLaterPress, String otpId, boolean fromLuckyDraw, String email, String invoiceId, String name) {
        // The status bar is set to white with false as the second argument, whereas the back stack
        // listener passes true. The bundle repeats showOtpVerification's keys and adds lucky draw,
        // email, invoice and name. The OTP fragment is tagged with the onboarding fragment's
        // simple name, and the SMS receiver is started so deliverSmsCode can fill in the code.
        setStatusBarColor(ResourceProvider.Companion.getInstance(App.getInstance()).getColor(R.color.white), false);
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.phoneNumberKey, mobileNumber);
        bundle.putString(AppConstants.countryCodeKey, countryCode);
        bundle.putString(AppConstants.countryKey, countryId);
        bundle.putBoolean(AppConstants.isNumberAlreadyExist, isNumberExist);
        bundle.putBoolean(AppConstants.isFromAddNumber, isFromAddNumber);
        bundle.putBoolean(AppConstants.isFromCheckout, isFromCheckout);
        bundle.putString("PROFILE_VIA", profileVia);
        bundle.putBoolean("VERIFY_LATER", verifyLaterPress);
        bundle.putString("OTP_ID", otpId);
        bundle.putBoolean("fromLuckyDraw", fromLuckyDraw);

        bundle.putString("EMAIL", email);
        bundle.putString("invoiceId", invoiceId);
        bundle.putString("fullName", name);

        OtpFragment otpFragment = OtpFragment.newInstance();

        otpFragment.setArguments(bundle);
        addFragment(R.id.fl_full_menu_container, otpFragment, HardeesOnBoardingFragment.class.getSimpleName());
        registerSmsReceiver();
    }

    @Override
    public void onCartRequested() {
        showCartDebounced();
    }

    public void showTermsForLanguage(int menuId, boolean isArabic) {
        addFragment(R.id.fl_full_menu_container, StaticPageFragment.newInstance(getString(R.string.terms_amp_conditions), orderViewModel.getDrawTermsUrl()), StaticPageFragment.class.getSimpleName());
    }

    @Override
    public void onStoreSelected(Store selectedStore, boolean refreshHome, boolean applyDeliveryOption, Deal appliedDeal) {
        homeViewModel.setStore(selectedStore);
        if (refreshHome) {
            // If the selected store has the same menu id and menu template id as the order view
            // model, only the order state resets; otherwise a full reset to home runs. Example:
            // store 12/3 against current 12/3 resets the order state, while 12/4 resets to home.
            if (selectedStore.getMenuId() == orderViewModel.getMenuId() && selectedStore.getMenuTempId() == orderViewModel.getMenuTempId()) {
                homeViewModel.resetOrderState();
            } else {
                resetToHome();
            }
        } else if (applyDeliveryOption) {
            // Pops back to the cart and keeps it, then applies the deal and reloads the cart with
            // progress. The coupon analytics event is sent only for a non-null deal.
            getSupportFragmentManager().popBackStackImmediate(CartFragment.class.getSimpleName(), 0);
            Fragment cartFragment = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
            if (cartFragment instanceof CartFragment) {
                ((CartFragment) cartFragment).applyDeal(appliedDeal);
                ((CartFragment) cartFragment).loadCartWithProgress();
                if (appliedDeal != null)
                    AnalyticsLogger.logCouponApplied(appliedDeal.getCouponCode(), "CartPage");
            }
        } else {
            // With neither refresh nor delivery option, this does the same coupon bookkeeping as
            // applyDealCoupon but pops the whole back stack instead of one entry. With no deal,
            // only the stack is cleared.
            if (appliedDeal != null) {
                AppPreferences.getInstance().setCouponCode(appliedDeal.getCouponCode());
                AppPreferences.getInstance().setCouponSource("COUPON_LISTING");
                AppPreferences.getInstance().setDeal(appliedDeal);
                AppComponent.getInstance().getCartManager().setAppliedCoupon(null);
                AppComponent.getInstance().getCartManager().setAppliedDeal(null);
                onLogout();
                DialogUtils.showCouponApplied(this);
                getSupportFragmentManager().popBackStack(null, 1);
                AnalyticsLogger.logCouponApplied(appliedDeal.getCouponCode(), "SideMenu");
            } else
                getSupportFragmentManager().popBackStack(null, 1);
        }
        // The home fragment applies the store, with the second flag true only in the last branch,
        // and the pickup store is saved only when home exists.
        HardeesHomeFragment homeFragment = (HardeesHomeFragment) getSupportFragmentManager().findFragmentByTag(HardeesHomeFragment.class.getSimpleName());
        if (homeFragment != null) {
            homeFragment.applyStore(selectedStore, !(refreshHome || applyDeliveryOption));
            orderViewModel.savePickupStore(selectedStore);
        }
    }

    public final void registerActivityLauncher() {
        // Runs from onCreate, since AndroidX requires registerForActivityResult before the
        // activity is started. The callback hands result codes 101 and 103 with non-null data to
        // handleNotificationResult as its requestCode argument.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result != null && (result.getResultCode() == 101 || result.getResultCode() == 103)) {
                if (result.getData() != null) {
                    handleNotificationResult(result.getData(), result.getResultCode());
                }
            }

        });
    }

    @Override
    public void onFeedbackSubmitted(OrderInfo orderInfo, String feedbackText) {
        // A feedback screen, if present, receives the order and text. Then the current screen is
        // popped and a new feedback screen is added with rating 5.
        Fragment feedbackFragment = getSupportFragmentManager().findFragmentByTag(UserFeedbackFragment.class.getSimpleName());
        Fragment helpFragment = getSupportFragmentManager().findFragmentByTag(HelpWebFragment.class.getSimpleName());
        if (feedbackFragment instanceof UserFeedbackFragment) {
            ((UserFeedbackFragment) feedbackFragment).setOrder(orderInfo, feedbackText);
        } else if (helpFragment instanceof HelpWebFragment) {
        }
        popCurrentFragment();
        showFeedback(5f, orderInfo);
    }

    @Override
    public void showTrackOrderOther(OrderInfo orderInfo) {
        addFragment(R.id.fl_full_menu_container, HardeesTrackOrderStatusFragment.newInstance(orderInfo, OrderConstants.TrackOrderFor.OTHER), HardeesTrackOrderStatusFragment.class.getSimpleName());
    }

    @Override
    public void onEditCart() {
        addFragment(R.id.fl_full_menu_container, EditCartFragment.newInstance(), EditCartFragment.class.getSimpleName());
    }

    @Override
    public void showCartDebounced() {
        // Shares lastCartOpenTime with showCartWithIndex, so a cart opened by either path blocks
        // both for 3 seconds. Example: an open at 5,000 ms and a request at 7,500 gives 2,500,
        // which is dropped; a request at 8,100 gives 3,100 and opens the cart.
        long now = SystemClock.elapsedRealtime();
        if (now - lastCartOpenTime > 3000) { // 3 sec debounce
            lastCartOpenTime = now;
            addFragment(R.id.fl_full_menu_container, CartFragment.newInstance(), CartFragment.class.getSimpleName());
        }
    }

    @Override
    public void onProfileSaved(boolean isProfileComplete, String applyBanner) {
        // With the lucky draw screen present, the sign-in refresh runs and the draw form is
        // posted. Otherwise an add number screen is popped, and either a banner is applied or the
        // address observer is ensured and home refreshed. Then the profile screen, if present,
        // updates its completeness and a saved cards screen in front reloads; without a profile
        // screen, checkout continues as step 3 with loggedIn true.
        Fragment fragmentInContainer = getSupportFragmentManager().findFragmentByTag(HardeesLuckyDrawFragment.class.getSimpleName());
        if (fragmentInContainer instanceof HardeesLuckyDrawFragment) {
            resetHomeAfterLogin();
            ((HardeesLuckyDrawFragment) fragmentInContainer).postLuckyDrawForm(true);
        } else {
            // The add number screen is found by tag, so this pops whatever is in front whenever
            // that screen exists anywhere in the manager.
            if (getSupportFragmentManager().findFragmentByTag(AddNumberFragment.class.getSimpleName()) != null)
                popBackStackNow();
            if (applyBanner != null) {
                applyHomeBanner(isProfileComplete, applyBanner);
            } else {
                observeAddressResult();
                onHomeRefresh();
            }
            Fragment profileFragment = getSupportFragmentManager().findFragmentByTag(HardeesProfileFragment.class.getSimpleName());
            if (profileFragment instanceof HardeesProfileFragment) {
                ((HardeesProfileFragment) profileFragment).setProfileComplete(isProfileComplete);
                onHomeRefresh();
                Fragment fragmentInFront = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
                if (fragmentInFront instanceof SavedCardsFragment) {
                    ((SavedCardsFragment) fragmentInFront).reloadCards();
                }
            } else {
                handleCheckoutStep(3, true);
            }
        }
    }

    @Override
    public void showProfile() {
        addFragment(R.id.fl_full_menu_container, HardeesProfileFragment.newInstance(), HardeesProfileFragment.class.getSimpleName());
    }

    @Override
    public void onBackStackChanged() {
        // The listener runs after every back stack change and first resets backPressedOnce, so the
        // two-press exit on home needs both presses without any navigation in between.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {

            Fragment fragmentInContainer = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
            backPressedOnce = false;

            // The checkout, create profile and OTP screens set the cart's visible state to false;
            // the cart sets it back to true when it returns to the front.
            if (fragmentInContainer instanceof HardeesCheckOutFragment ||
                    fragmentInContainer instanceof HardeesCreateProfileFragment ||
                    fragmentInContainer instanceof OtpFragment) {
                setStatusBarColor(ResourceProvider.Companion.getInstance(App.getInstance()).getColor(R.color.white), true);
                Fragment cartFragment = getSupportFragmentManager().findFragmentByTag(CartFragment.class.getSimpleName());
                if (cartFragment instanceof CartFragment) {
                    ((CartFragment) cartFragment).setVisibleState(false);

                }

            } else if (fragmentInContainer instanceof CartFragment) {
                ((CartFragment) fragmentInContainer).setVisibleState(true);
                setStatusBarColor(ResourceProvider.Companion.getInstance(App.getInstance()).getColor(R.color.white), true);
            } else if (fragmentInContainer instanceof MenuFragment) {
                setStatusBarColor(ResourceProvider.Companion.getInstance(App.getInstance()).getColor(R.color.white), true);
                // The refresh is posted on the shared mainHandler with a 5 ms delay instead of
                // running inside the listener, and pendingRunnable holds the latest posted task.
                pendingRunnable = () -> {
                    ((MenuFragment) fragmentInContainer).refreshMenu();
                };
                mainHandler.postDelayed(pendingRunnable, 5);
            } else if (fragmentInContainer instanceof EditCartFragment) {
                setStatusBarColor(ResourceProvider.Companion.getInstance(App.getInstance()).getColor(R.color.white), true);
                pendingRunnable = () -> {
                    ((EditCartFragment) fragmentInContainer).refresh();
                };
                mainHandler.postDelayed(pendingRunnable, 5);
            } else if (fragmentInContainer instanceof HardeesLocationFragment) {
                setStatusBarColor(ResourceProvider.Companion.getInstance(App.getInstance()).getColor(R.color.white), true);
                pendingRunnable = () -> {
                    ((HardeesLocationFragment) fragmentInContainer).selectDeliveryMode();
                };
                mainHandler.postDelayed(pendingRunnable, 5);
            } else if (fragmentInContainer instanceof HardeesHomeFragment) {
                ((HardeesHomeFragment) fragmentInContainer).observeUserProfile();
                homeViewModel.onHomeVisible();
                ((HardeesHomeFragment) fragmentInContainer).observeSavedAddresses();
                ((HardeesHomeFragment) fragmentInContainer).updateCartItemText();
                ((HardeesHomeFragment) fragmentInContainer).loadGreatOffers();
                ((HardeesHomeFragment) fragmentInContainer).refreshHomeWidgets();
                ((HardeesHomeFragment) fragmentInContainer).refreshAdapters();
                ((HardeesHomeFragment) fragmentInContainer).hideMenuProgressIfDone();
                ((HardeesHomeFragment) fragmentInContainer).fetchOrderStatus();
                orderViewModel.clearDelivery();
            } else if (fragmentInContainer instanceof SearchItemFragment) {

                pendingRunnable = () -> {
                    ((SearchItemFragment) fragmentInContainer).focusSearch();
                };
                mainHandler.postDelayed(pendingRunnable, 5);
            } else {
                setStatusBarColor(ResourceProvider.Companion.getInstance(App.getInstance()).getColor(R.color.white), true);
            }


        });

    }

    @Override
    public void resetHomeScroll() {
        Fragment fragmentInContainer = getSupportFragmentManager().findFragmentByTag(HardeesHomeFragment.class.getSimpleName());
        if (fragmentInContainer instanceof HardeesHomeFragment) {
            ((HardeesHomeFragment) fragmentInContainer).setProgressVisibility(0);
        }
    }

    @Override
    public void showMenuAfterPop() {
        // Pops synchronously first, so the tag lookup sees the resulting stack; a menu is added
        // only when no menu fragment remains.
        popBackStackNow();
        Fragment fragmentInContainer = getSupportFragmentManager().findFragmentByTag(MenuFragment.class.getSimpleName());
        if (!(fragmentInContainer instanceof MenuFragment)) {
            returnToMenu();
        }
    }

    @Override
    public void applyDealToCart(Deal deal) {
        // Pops the current screen synchronously, then hands the deal to the cart found by tag; if
        // there is no cart, the deal is not applied.
        popBackStackNow();
        CartFragment fragmentInBack = (CartFragment) getSupportFragmentManager().findFragmentByTag(CartFragment.class.getSimpleName());
        if (fragmentInBack != null) {
            fragmentInBack.applyDealFromList(deal);
        }
    }

    @Override
    public void openMenu() {
        addFragment(R.id.fl_full_menu_container, MenuFragment.newInstance(), MenuFragment.class.getSimpleName());
    }

    @Override
    public void showCart(int amountIndex) {
        addFragment(R.id.fl_full_menu_container, CartFragment.newInstanceWithMode(amountIndex), CartFragment.class.getSimpleName());
    }

    @Override
    public void showCartWithIndex(int amountIndex) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastCartOpenTime > 3000) { // 3 sec debounce
            lastCartOpenTime = now;
            addFragment(R.id.fl_full_menu_container, CartFragment.newInstanceWithMode(amountIndex), CartFragment.class.getSimpleName());
        }
    }

    @Override
    public void popCart() {
        // Pops back to the cart entry and keeps it; back from checkout takes this path.
        getSupportFragmentManager().popBackStackImmediate(CartFragment.class.getSimpleName(), 0);
    }

    @Override
    public void showOtpVerification(String mobileNumber, String countryCode, String countryId, boolean isNumberExist, boolean isFromAddNumber, boolean isFromCheckout, String profileVia, boolean verifyLaterPress, String otpId) {
        // Same OTP setup as showOnboardingWithProfile, without the lucky draw, email, invoice and
        // name fields.
        setStatusBarColor(ResourceProvider.Companion.getInstance(App.getInstance()).getColor(R.color.white), false);
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.phoneNumberKey, mobileNumber);
        bundle.putString(AppConstants.countryCodeKey, countryCode);
        bundle.putString(AppConstants.countryKey, countryId);
        bundle.putBoolean(AppConstants.isNumberAlreadyExist, isNumberExist);
        bundle.putBoolean(AppConstants.isFromAddNumber, isFromAddNumber);
        bundle.putBoolean(AppConstants.isFromCheckout, isFromCheckout);
        bundle.putString("PROFILE_VIA", profileVia);
        bundle.putBoolean("VERIFY_LATER", verifyLaterPress);
        bundle.putString("OTP_ID", otpId);

        OtpFragment otpFragment = OtpFragment.newInstance();

        otpFragment.setArguments(bundle);
        addFragment(R.id.fl_full_menu_container, otpFragment, HardeesOnBoardingFragment.class.getSimpleName());
        registerSmsReceiver();
    }

    @Override
    public void showLocationWithAddress(Address toSaveAddress, boolean toDeliver, boolean toChange, Deal appliedDeal) {
        Fragment fragmentInContainer = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (!(fragmentInContainer instanceof HardeesLocationFragment)) {
            // Guards against a location screen already in front, like the other location helpers.
            addFragment(R.id.fl_full_menu_container, HardeesLocationFragment.newInstanceWithAddressAndDeal(toSaveAddress, false, toDeliver, toChange, appliedDeal), HardeesLocationFragment.class.getSimpleName());
        }
    }

    @Override
    public void showSavedOrLocation() {
        if (homeViewModel.hasSavedAddresses()) {
            addFragment(R.id.fl_full_menu_container, HardeesSavedAddressFragment.newInstanceWithDeal(false, true, null), SavedAddressFragment.class.getSimpleName());
        } else {
            addFragment(R.id.fl_full_menu_container, HardeesLocationFragment.newInstanceForCheckoutDeal(false, true, null), HardeesLocationFragment.class.getSimpleName());
        }
    }

    @Override
    public void showCustomizeWithDetails() {
        addProductFragment(R.id.fl_full_menu_container, ProductListFragment.newInstance(false, true), ProductListFragment.class.getSimpleName());
    }

    @Override
    public void onOrderStatusUpdated(int rating, boolean hasFeedback) {
        // Pops the rating screen first. Then the tracking screen found by tag gets the rating, or
        // the order status screen if no tracking screen exists.
        popCurrentFragment();
        Fragment trackOrderStatus = getSupportFragmentManager().findFragmentByTag(HardeesTrackOrderStatusFragment.class.getSimpleName());
        Fragment trackOrder = getSupportFragmentManager().findFragmentByTag(HardeesOrderStatusFragment.class.getSimpleName());
        if (trackOrderStatus instanceof HardeesTrackOrderStatusFragment) {
            ((HardeesTrackOrderStatusFragment) trackOrderStatus).onRatingSubmitted(rating, hasFeedback);
        } else if (trackOrder instanceof HardeesOrderStatusFragment) {
            ((HardeesOrderStatusFragment) trackOrder).onRatingSubmitted(rating, hasFeedback);
        }
    }

    @Override
    public void showDeals(boolean fromMenu, float cartPrice, int count) {
        addFragment(R.id.fl_full_menu_container, DealsOffersFragment.newInstance(fromMenu, cartPrice, count), DealsOffersFragment.class.getSimpleName());
    }

    @Override
    public void showHomeWithBundle(Bundle intent) {
        // Puts a home built from the given bundle at the root, then fetches the menu with loading
        // false. Pickup deep links pass linkType and deepLinkData this way.
        replaceRootFragment(R.id.fl_full_menu_container, HardeesHomeFragment.newInstanceWithArgs(intent), HardeesHomeFragment.class.getSimpleName());
        setMenuLoading(false);
    }

    /**
     * The reorder shortcut: this variant's home takes the reorder data from its arguments.
     */
    @Override
    public void showHomeForDeepLink(String data) {
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.reorderData, data);
        showHomeWithBundle(bundle);
    }

    @Override
    public void returnToMenu() {
        addFragment(R.id.fl_full_menu_container, MenuFragment.newInstance(), MenuFragment.class.getSimpleName());
    }

    @Override
    public void showCustomize(ProductDbDto product, CartItem3 itemToEdit, List<CartItem> addons) {
        addProductFragment(R.id.fl_full_menu_container, ProductListFragment.newInstance(false, false), ProductListFragment.class.getSimpleName());
    }

    @Override
    public void openOnBoardingWithProfile(String profileVia, String fromScreen, boolean verifyLaterPress) {
        Intent intent = new Intent(this, HardeesOnBoardingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("screen", fromScreen);
        intent.putExtra("PROFILE_VIA", profileVia);
        intent.putExtra("VERIFY_LATER", verifyLaterPress);
        intent.putExtra("current_language", AppPreferences.getInstance().getLanguage());

        // Request code 10909 is used when opened from the profile screen, otherwise 1002.
        // onActivityResult has no case for 10909, so that result goes only to super.
        startActivityForResult(intent, fromScreen.equalsIgnoreCase(ProfileFragment.class.getSimpleName()) ? 10909 : 1002);
    }

    @Override
    public void testToast() {
        // The analytics hub may be null and is checked first. A failed location check then opens
        // test login. A passing check with ordering disabled opens test complete from the login
        // screen; otherwise the loading screen is added.
        if (AnalyticsHub.Companion.getInstance() != null) {
            AnalyticsHub.Companion.getInstance().enableService(EventServiceType.FIREBASE);
        }

        if (orderViewModel.checkLocation()) {
            if (!orderViewModel.isOrderEnabled()) {
                showTestComplete(LoginFragment.class.getSimpleName());
                return;
            }
            testNotification();
        } else {
            showTestLogin();
        }

    }

    @Override
    public void openVideo(String videoUrl) {
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("video_url", videoUrl);
        // Under request code 1004, onActivityResult only restores the stored locale on return.
        startActivityForResult(intent, 1004);
    }

    @Override
    public void navigateBackByKey(String key) {
        // Like navigateByKey, except that pickers open with toAdd false, menu is added without
        // clearing the stack, and address calls setLoading.
        switch (key) {
            case "location-pickup":
                openPickup(false, false, false, null);
                break;
            case "location-delivery":
                showLocationFragment(false);
                break;
            case "location-dinein":
                openDineIn(false, false, false, null);
                break;
            case "menu":
                returnToMenu();
                break;
            case "address":
                setLoading();
                break;
        }
    }

    public final void handleAfterOnboarding(int requestCode) {
        // Result 101 runs the full sign-in refresh. Every code then refreshes whichever of home,
        // info or help is in front.
        if (requestCode == 101) {
            profileViewModel.syncUserAfterLogin();
            homeViewModel.refreshUserData();
            orderViewModel.loadUserData();
            HardeesHomeFragment fragmentInContainer = (HardeesHomeFragment) getSupportFragmentManager().findFragmentByTag(HardeesHomeFragment.class.getSimpleName());
            if (fragmentInContainer != null) {
                fragmentInContainer.refreshUserData();
            }
        }

        Fragment fragInFront = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (fragInFront instanceof HardeesHomeFragment) {
            ((HardeesHomeFragment) fragInFront).observeUserProfile();
        } else if (fragInFront instanceof InfoFragment) {
            ((InfoFragment) fragInFront).refresh(true);
        } else if (fragInFront instanceof HelpWebFragment) {
            ((HelpWebFragment) fragInFront).refresh(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 9001 go straight to the front fragment and skip the switch.
        if (requestCode == 1 || requestCode == 9001) {
            Fragment fragmentInContainer = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
            if (fragmentInContainer != null) {
                fragmentInContainer.onActivityResult(requestCode, resultCode, data);
            }
            return;
        }
        switch (requestCode) {
            case 1001:
                // The result code, not the request code, is passed on, so only a 101 result runs
                // the sign-in refresh.
                handleAfterOnboarding(resultCode);
                break;
            case 1002:
                if (resultCode == 101) {
                    // An extra named data set to true means only home needs refreshing; missing
                    // data or extras count as false.
                    boolean shouldRefreshHome = data != null && data.getExtras() != null && data.getExtras().containsKey("data")
                            ? data.getExtras().getBoolean("data") : false;
                    if (shouldRefreshHome) {
                        refreshHomeFragment();
                        break;
                    }
                    // A location picker tagged LocationFragment is popped along with its entry. A
                    // checkout in front then refreshes its cart and nothing else runs.
                    if (getSupportFragmentManager().findFragmentByTag("LocationFragment") instanceof HardeesLocationFragment) {
                        getSupportFragmentManager().popBackStack("LocationFragment", 1);
                    }
                    Fragment fragmentInContainer = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
                    if (fragmentInContainer instanceof HardeesCheckOutFragment) {
                        ((HardeesCheckOutFragment) fragmentInContainer).refreshCart();
                        break;
                    }
                    // With no checkout in front, a user with a phone number goes straight to
                    // checkout; otherwise onboarding with a profile opens again under 1002.
                    UserModel userModel = homeViewModel.getUser();
                    if (userModel != null && !StringUtils.isEmpty(userModel.getPhnNo())) {
                        homeViewModel.setCheckoutAfterProfile(true);
                        addFragment(R.id.fl_full_menu_container, HardeesCheckOutFragment.newInstance(), HardeesCheckOutFragment.class.getSimpleName());
                        homeViewModel.onCheckoutOpened();
                    } else {
                        openOnBoardingWithProfile(homeViewModel.getStoreId(), CheckOutFragment.class.getSimpleName(), homeViewModel.getStoreId().equalsIgnoreCase("SOCIAL"));
                    }
                    // Guest status 0 also refreshes home's user data and cart text.
                    if (AppPreferences.getInstance().getGuestStatus() == 0) {
                        HardeesHomeFragment homeFragment = (HardeesHomeFragment) getSupportFragmentManager().findFragmentByTag(HardeesHomeFragment.class.getSimpleName());
                        if (homeFragment != null) {
                            homeFragment.refreshUserData();
                            homeFragment.updateCartItemText();
                        }
                    }
                    break;
                }
                // Result 102 returns to a fresh home and removes an item keyed by the guest
                // status. guestResultCode reopens guest onboarding.
                if (resultCode == 102) {
                    onReturnToHome();
                    homeViewModel.removeItem(AppPreferences.getInstance().getGuestStatus());
                    break;
                }
                if (resultCode == AppConstants.guestResultCode) {
                    openOnBoardingForProfile(false, "GUEST");
                }
                break;
            case 1003:
                // The locale is restored from preferences on every return from the payment web
                // view, before the result is checked.
                setLocale(AppPreferences.getInstance().getLanguage());
                if (resultCode == 101 && data != null) {
                    String orderId = data.getStringExtra("orderId");
                    // isPaymentSucess defaults to 0 when missing, which counts as failure.
                    if (data.getIntExtra("isPaymentSucess", 0) == 0) {
                        showMessage(ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.payment_failed));
                        orderViewModel.logError("Payment Failure", "WebviewActivity");
                        break;
                    }
                    // On success the stack is cleared, and then openOrderStatus with fromCheckout
                    // true clears it again, empties the cart and shows the order status.
                    popBackStack2();
                    AppPreferences.getInstance().setOneTimePaymentDone(true);
                    openOrderStatus(orderId, true, false);
                }
                break;
            case 1004:
                setLocale(AppPreferences.getInstance().getLanguage());
                break;
            case 1005: {
                Fragment fragmentInContainer = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
                if (fragmentInContainer != null) {
                    fragmentInContainer.onActivityResult(requestCode, resultCode, data);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        Fragment fragmentInContainer = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        // With home in front, an open promo closes first. Otherwise the first press shows the
        // press-again message and sets backPressedOnce, and a second press in a row finishes the
        // activity. The type checks below still run afterwards, and for home they reach
        // popBackStackNow.
        if (fragmentInContainer instanceof HardeesHomeFragment) {
            HardeesHomeFragment homeFragment = (HardeesHomeFragment) fragmentInContainer;
            if (homeFragment.isPromoVisible()) {
                homeFragment.hidePromo();
            } else if (backPressedOnce) {
                finishAfterTransition();
            } else {
                showMessage(ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.press_again_to_exit));
                backPressedOnce = true;
            }
        }
        // Checkout goes back to the cart, edit cart and order status handle back themselves, and
        // any other screen pops one entry.
        if (fragmentInContainer instanceof HardeesDeliveryPickupFragment) {
            popBackStackNow();
        } else if (fragmentInContainer instanceof HardeesCheckOutFragment) {
            popCart();
        } else if (fragmentInContainer instanceof EditCartFragment) {
            ((EditCartFragment) fragmentInContainer).onBack();
        } else if (fragmentInContainer instanceof HardeesOrderStatusFragment) {
            ((HardeesOrderStatusFragment) fragmentInContainer).onBack();
        } else if (fragmentInContainer instanceof HardeesLocationFragment) {
            popCurrentFragment();
        } else {
            popBackStackNow();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The local receiver is registered here and unregistered in onDestroy. An
        // update_home_address launch extra sets the flag that onResume consumes.
        LocalBroadcastHelper.getInstance(this).registerReceiver(addressUpdateReceiver, new IntentFilter("update_home_address"));
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.containsKey("update_home_address")) {
                updateHomeAddressFlag = extras.getBoolean("update_home_address");
            }
        }
        registerActivityLauncher();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(addressUpdateReceiver);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A notification intent needs the notification action and a data extra. An intent with a
        // source extra acts only when source is 1 and the cart has expired. Anything else is
        // treated as a deep link.
        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(AppConstants.notificationAction)
                && intent.getExtras() != null && intent.getExtras().containsKey(AppConstants.notificationDataKey)) {
            openNotification(intent.getExtras().getString(AppConstants.notificationDataKey));
        } else if (intent.hasExtra("source")) {
            // When the cart has expired: home refreshes user data, a location picker in front
            // moves to the current location and the address observer is ensured, and the current
            // location is refreshed.
            if (intent.getIntExtra("source", 0) == 1 && homeViewModel.isCartExpired()) {
                HardeesHomeFragment homeFragment = (HardeesHomeFragment) getSupportFragmentManager().findFragmentByTag(HardeesHomeFragment.class.getSimpleName());
                if (homeFragment != null) {
                    homeFragment.refreshUserData();
                }
                Fragment fragmentInContainer = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
                if (fragmentInContainer instanceof HardeesLocationFragment) {
                    ((HardeesLocationFragment) fragmentInContainer).moveToCurrentLocation();
                    observeAddressResult();
                }
                refreshCurrentLocation();
            }
        } else {
            handleDeepLink(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed only to the front fragment; fragments deeper in the stack
        // don't receive them.
        Fragment fragmentInContainer = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if (fragmentInContainer != null) {
            fragmentInContainer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Fragment fragmentInContainer = getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        // Refreshes home once when the launch asked for it; the flag stays set until a resume with
        // home in front.
        if (fragmentInContainer != null && fragmentInContainer instanceof HardeesHomeFragment && updateHomeAddressFlag) {
            updateHomeAddressFlag = Boolean.FALSE;
            ((HardeesHomeFragment) fragmentInContainer).refreshAfterCountrySwitch();
        }
    }

    @Override
    public void onCountryChanged() {
        refreshSavedAndLocation();
    }

    @Override
    public void refreshSavedAndLocation() {
        // The location picker, if found by tag, updates its country flag, and then both saved
        // address screens reload.
        Fragment fragmentInContainer = getSupportFragmentManager().findFragmentByTag(HardeesLocationFragment.class.getSimpleName());
        if (fragmentInContainer instanceof HardeesLocationFragment) {
            ((HardeesLocationFragment) fragmentInContainer).updateCountryFlag(true);
        }
        refreshSavedAddresses();
    }

    @Override
    public void showLocationOrSaved(boolean noMoveToOtherScreen, boolean isDelivery, Deal appliedDeal) {

        // With saved addresses the saved list opens; otherwise the location picker opens,
        // receiving noMoveToOtherScreen and isDelivery as its toDeliver and toChange.
        if (homeViewModel.hasSavedAddresses()) {
            showSavedAddress(noMoveToOtherScreen, isDelivery, appliedDeal);
        } else {
            showLocationWithDeal(noMoveToOtherScreen, isDelivery, appliedDeal);
        }
    }

    /**
     * Shows the cart count on the menu and search screens' cart badges.
     */
    public void updateCartBadge(int cartCount) {
        // Both screens are found by tag, so their badges update even while they sit behind another
        // screen.
        Fragment menuFragment = getSupportFragmentManager().findFragmentByTag(MenuFragment.class.getSimpleName());
        Fragment searchFragment = getSupportFragmentManager().findFragmentByTag(SearchItemFragment.class.getSimpleName());
        if (menuFragment instanceof MenuFragment) {
            ((MenuFragment) menuFragment).updateCartCount(cartCount);
        }
        if (searchFragment instanceof SearchItemFragment) {
            ((SearchItemFragment) searchFragment).updateCartCount(cartCount);
        }
    }

    /**
     * Opens the brand's privacy and terms page (home's "page" action).
     */
    public void openPage() {
        addFragment(R.id.fl_full_menu_container, new HardeesPrivacyPageFragment(), HardeesPrivacyPageFragment.class.getSimpleName());
    }

    /**
     * Opens the product screen over these products; the source names the home row they come from.
     */
    public void openProductList(List<CartItem> products, String categoryId, String source) {
        // The products are set on the view model before the product screen opens with source as
        // its from value; setValue needs the main thread.
        homeViewModel.getCartItemLists().setValue(products);
        showCustomizeForItem(false, source);
    }
}
