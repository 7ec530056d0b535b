/*
 * Covers paying at checkout: card payments through WebviewActivity, Google Pay, a scheduled slot,
 * OTP checks before saved cards, and orders refused because the store is closed, busy or paused.
 * The tests reuse CartCheckoutJobsTest's helpers through one instance that JUnit does not run,
 * whose backend is set to this test's before each test. checkout() opens checkout from a fixed
 * cart, pay() and methods() drive the payment method dialog, and cardOrder() with answer() follow
 * the card page from its launch to the result handed to home. Seed data is changed through
 * backend.seed() between steps so the next request sees it.
 */
package com.sydevan.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.gson.JsonObject;
import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.hardees.ui.home.menu.checkout.HardeesCheckOutFragment;
import com.sydevan.me.hardees.ui.orderstatus.HardeesOrderStatusFragment;
import com.sydevan.me.ui.home.StaticPageFragment;
import com.sydevan.me.ui.home.profile.savedcards.SavedCardsFragment;
import com.sydevan.me.ui.webview.WebviewActivity;

import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.ErrorLogger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Paying at checkout by card, by Google Pay, an order for later, and orders the store refuses. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutPaymentsTest extends WithBackend {
    /**
     * JUnit neither creates nor prepares this instance; it serves for its helpers and for its home
     * field, which openCart sets.
     */
    final CartCheckoutJobsTest app = new CartCheckoutJobsTest();

    @Before
    public void shareBackend() {
        // Without this the helper instance's inherited backend would not be the one this test
        // seeds.
        app.backend = backend;
    }

    /** Opens the checkout from a cart of two burgers and fries in Olaya. */
    HardeesCheckOutFragment checkout() throws Exception {
        // Two Famous Stars and one Curly Fries, which makes two cart lines.
        tap(app.openCart(101, 2, 301, 1).getView().findViewById(R.id.tv_add_to_cart));
        settle();
        return StartTest.shown(app.home, HardeesCheckOutFragment.class);
    }

    /**
     * Taps pay (or, once a method is chosen, the arrow beside it) and picks the named method in
     * the method dialog.
     */
    static void pay(HardeesCheckOutFragment checkout, String method) throws Exception {
        ViewGroup methods = methods(checkout);
        int i = 0;
        // The card method's row names the card types after it.
        while (!((TextView) methods.getChildAt(i)).getText().toString().replaceFirst(" \\(.*\\)$", "").equals(method)) {
            i++;
        }
        tap(methods.getChildAt(i));
        settle();
    }

    /** Taps pay (or, once a method is chosen, the arrow beside it) and returns the method dialog's rows. */
    static ViewGroup methods(HardeesCheckOutFragment checkout) throws Exception {
        View pay = checkout.getView().findViewById(R.id.tv_make_payment);
        // Once a method is chosen the pay text is hidden, and the arrow opens the dialog instead.
        if (!pay.isShown()) {
            pay = checkout.getView().findViewById(R.id.iv_arrow);
        }
        tap(pay);
        settle();
        // A second tap is made only when the first left no dialog showing.
        if (CartCheckoutJobsTest.dialog() == null) {
            tap(pay);
        }
        // The rows are the first child of the first child of the dialog's content view.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) CartCheckoutJobsTest.dialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void theMethodDialogsTermsOpenTheTermsPageAndAddCardTheSavedCards() throws Exception {
        HardeesCheckOutFragment checkout = checkout();
        tap(CartCheckoutJobsTest.find(methods(checkout), "Terms & conditions"));
        settle();
        assertNotNull(StartTest.shown(app.home, StaticPageFragment.class));
        app.home.onBackPressed();
        settle();
        tap(CartCheckoutJobsTest.find(methods(checkout), "Add a new card"));
        settle();
        assertNotNull(StartTest.shown(app.home, SavedCardsFragment.class));
    }

    /** Places a card order and returns the payment page's launch. */
    ShadowActivity.IntentForResult cardOrder() throws Exception {
        pay(checkout(), "Card");
        ShadowActivity.IntentForResult page = shadowOf(app.home).getNextStartedActivityForResult();
        assertEquals(WebviewActivity.class.getName(), page.intent.getComponent().getClassName());
        // Request code 1003 marks the card page launch, and its URL extra ends with /pay/ and the
        // order id, e.g. /pay/ord-5.
        assertEquals(1003, page.requestCode);
        String orderId = page.intent.getStringExtra("orderId");
        assertTrue(orderId, page.intent.getStringExtra("noonpayUrl").endsWith("/pay/" + orderId));
        return page;
    }

    /**
     * Opens the payment page in the web view and follows its link with the given text, as the
     * user's tap on the gateway's page does; home gets the page's answer.
     */
    void answer(ShadowActivity.IntentForResult page, String link) throws Exception {
        // setup takes the activity through create, start and resume before the link is followed.
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, page.intent).setup().get();
        URL url = new URL(page.intent.getStringExtra("noonpayUrl"));
        String html;
        // The page is fetched from its own URL, the backend's payment page.
        try (InputStream in = url.openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The link text goes into the pattern unescaped, so it must hold no regex metacharacters;
        // group 1 is the href, resolved against the page URL.
        Matcher href = Pattern.compile("href=\"([^\"]+)\">" + link + "<").matcher(html);
        assertTrue(html, href.find());
        // Starting a load of the link's URL must finish the web view; its result code and intent
        // are then handed to home as an activity result.
        shadowOf(web.webView).getWebViewClient().onPageStarted(web.webView, new URL(url, href.group(1)).toString(), null);
        assertTrue(web.isFinishing());
        shadowOf(app.home).receiveResult(page.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        settle();
    }

    @Test
    public void aCardPaidOnItsPageOpensTheOrdersStatus() throws Exception {
        ShadowActivity.IntentForResult page = cardOrder();
        answer(page, "Pay");
        assertEquals(page.intent.getStringExtra("orderId"),
                StartTest.shown(app.home, HardeesOrderStatusFragment.class).getArguments().getString("orderId"));
    }

    @Test
    public void aCardPaymentFailedOrLeftKeepsTheCheckout() throws Exception {
        ShadowActivity.IntentForResult page = cardOrder();
        ShadowToast.reset();
        // A cancel with no data shows no toast; following the page's Cancel link then shows
        // payment_failed.
        shadowOf(app.home).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(0, ShadowToast.shownToastCount());
        answer(page, "Cancel");
        assertEquals(app.home.getString(R.string.payment_failed), ShadowToast.getTextOfLatestToast());
        assertNull(StartTest.shown(app.home, HardeesOrderStatusFragment.class));
        assertTrue(StartTest.shown(app.home, HardeesCheckOutFragment.class).isVisible());
    }

    @Test
    public void googlePayIsNeverPaidSoNoOrderIsPlaced() throws Exception {
        HardeesCheckOutFragment checkout = checkout();
        pay(checkout, "Google Pay");
        assertNull(shadowOf(app.home).getNextStartedActivity());
        assertNull(CartCheckoutJobsTest.dialog());
        // The wallet's answer to a request that cannot be paid reaches the checkout through home.
        app.home.onActivityResult(1, AutoResolveHelper.RESULT_ERROR, null);
        assertEquals(checkout.getString(R.string.txt_something_went_wrong), ShadowToast.getTextOfLatestToast());
        // Both cart lines, 101 and 301, are still there.
        assertEquals(2, (int) db(() -> com.sydevan.me.data.db.DbHelper.getInstance().cartDao().getAll().size()));
        assertNull(StartTest.shown(app.home, HardeesOrderStatusFragment.class));
    }

    @Test
    public void aStoreClosedAtPlacingOffersRetryWhichPlacesOnceItOpens() throws Exception {
        HardeesCheckOutFragment checkout = checkout();
        JsonObject store = backend.seed().getAsJsonArray("stores").get(0).getAsJsonObject();
        // The deep copy keeps the real hours for restoring before retry.
        JsonObject hours = store.deepCopy();
        LocalTime now = LocalTime.now(ZoneOffset.UTC).withNano(0);
        // Opening 2 to 3 hours from now in UTC puts the current time outside the store's hours.
        store.addProperty("startTime", "2024-01-01T" + now.plusHours(2) + "Z");
        store.addProperty("endTime", "2024-01-01T" + now.plusHours(3) + "Z");
        pay(checkout, "Cash");
        String page = CartCheckoutJobsTest.texts(app.home.getWindow().getDecorView());
        assertTrue(page, page.contains("Olaya is closed now"));
        assertNull(StartTest.shown(app.home, HardeesOrderStatusFragment.class));

        store.add("startTime", hours.get("startTime"));
        store.add("endTime", hours.get("endTime"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // Retry sits on checkout's snackbar; with the hours restored the same order now goes
        // through.
        tap(checkout.snackbar.getView().findViewById(R.id.tv_retry));
        settle();
        assertTrue(StartTest.shown(app.home, HardeesOrderStatusFragment.class).getArguments().getString("orderId").startsWith("ord-"));
    }

    @Test
    public void aScheduledOrderOffersTheSchedulesMethodsAndCarriesTheChosenSlot() throws Exception {
        HardeesCheckOutFragment checkout = checkout();
        tap(checkout.getView().findViewById(R.id.tv_future));
        settle();
        AlertDialog slots = (AlertDialog) CartCheckoutJobsTest.dialog();
        // Four slots are offered; picking index 1 writes its label into tvSelectTimeLabel.
        assertEquals(4, slots.getListView().getCount());
        String label = slots.getListView().getItemAtPosition(1).toString();
        slots.getListView().performItemClick(null, 1, 1);
        settle();
        assertEquals(label, checkout.tvSelectTimeLabel.getText().toString());

        tap(checkout.getView().findViewById(R.id.tv_make_payment));
        settle();
        String methods = CartCheckoutJobsTest.texts(CartCheckoutJobsTest.dialog().getWindow().getDecorView());
        // Five rows for a scheduled order, with no Google Pay among them.
        assertEquals("VISA \u2022\u2022\u2022\u2022 4242\nAdd a new card\nCash\nCard (visa, mastercard, mada)\nTerms & conditions\n", methods);
        pay(checkout, "Cash");
        assertTrue(StartTest.shown(app.home, HardeesOrderStatusFragment.class).getArguments().getString("orderId").startsWith("ord-"));
        // The label's part after "| " and before " - " is the slot's start, which must equal the
        // order's advance time printed as hh:mm a in the app's time zone.
        assertEquals(label.substring(label.indexOf('|') + 2, label.indexOf(" - ")),
                ErrorLogger.formatDate(checkout.checkoutData.getOrderPlaced().getOrderInfo().getAdvanceTime(), "hh:mm a", AppPreferences.getInstance().getTimeZone()));
    }

    @Test
    public void placingAtAClosedStoreThatSchedulesOffersItsSlotsAndBusyOrPausedAnswersAreShown() throws Exception {
        HardeesCheckOutFragment checkout = checkout();
        JsonObject store = backend.seed().getAsJsonArray("stores").get(0).getAsJsonObject();
        LocalTime now = LocalTime.now(ZoneOffset.UTC).withNano(0);
        store.addProperty("startTime", "2024-01-01T" + now.plusHours(2) + "Z");
        store.addProperty("endTime", "2024-01-01T" + now.plusHours(3) + "Z");
        // With advanceOrder del set, the closed store offers scheduling; the positive button turns
        // on rbFuture and opens the four slots.
        store.add("advanceOrder", com.google.gson.JsonParser.parseString("{\"del\": 1}"));
        pay(checkout, "Cash");
        AlertDialog offer = (AlertDialog) CartCheckoutJobsTest.dialog();
        assertTrue(CartCheckoutJobsTest.texts(offer.getWindow().getDecorView()).contains("Olaya is closed now"));
        tap(offer.getButton(AlertDialog.BUTTON_POSITIVE));
        settle();
        assertTrue(checkout.rbFuture.isChecked());
        assertEquals(4, ((AlertDialog) CartCheckoutJobsTest.dialog()).getListView().getCount());
        CartCheckoutJobsTest.dialog().dismiss();

        checkout.rbNow.setChecked(true);
        settle();
        // busy 1 makes the store refuse an order for now.
        store.addProperty("busy", 1);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        pay(checkout, "Cash");
        String busy = CartCheckoutJobsTest.texts(CartCheckoutJobsTest.dialog().getWindow().getDecorView());
        assertTrue(busy, busy.contains("Olaya can't take orders right now, please try again later"));
        CartCheckoutJobsTest.dialog().dismiss();

        // The country's deliveryPaused text is shown to the user as it stands.
        backend.seed().getAsJsonObject("countries").getAsJsonObject("SA").addProperty("deliveryPaused", "Delivery is paused for today");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        pay(checkout, "Cash");
        assertTrue(CartCheckoutJobsTest.texts(CartCheckoutJobsTest.dialog().getWindow().getDecorView()).contains("Delivery is paused for today"));
        assertNull(StartTest.shown(app.home, HardeesOrderStatusFragment.class));
    }

    /** Enters the code in the OTP dialog and taps verify. */
    static void verify(String code) throws Exception {
        // In the dialog's root, child 1 is the code field and child 2 the verify button.
        ViewGroup otp = (ViewGroup) ((ViewGroup) CartCheckoutJobsTest.dialog().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) otp.getChildAt(1)).setText(code);
        tap(otp.getChildAt(2));
        settle();
    }

    @Test
    public void savedCardsWaitForThePhoneToBeVerifiedByTheCodeSentThenPayTheCardOrder() throws Exception {
        HardeesCheckOutFragment checkout = checkout();
        // The server no longer counts the number that Sara signed in with as verified.
        backend.seed().getAsJsonArray("users").get(1).getAsJsonObject().getAsJsonObject("profile").addProperty("phoneVerified", false);
        pay(checkout, "Verify your number to use your saved cards");
        String code = backend.lastOtp("501234567");
        // The wrong code always differs from the one sent: 1111 when the sent code is 0000,
        // otherwise 0000.
        verify(code.equals("0000") ? "1111" : "0000");
        assertEquals("Wrong code", ShadowToast.getTextOfLatestToast());

        // Asking again sends a new code, so the last one for the number is read.
        pay(checkout, "Verify your number to use your saved cards");
        verify(backend.lastOtp("501234567"));
        assertEquals("Your number is verified", ShadowToast.getTextOfLatestToast());
        pay(checkout, "VISA \u2022\u2022\u2022\u2022 4242");
        ShadowActivity.IntentForResult page = shadowOf(app.home).getNextStartedActivityForResult();
        assertEquals(WebviewActivity.class.getName(), page.intent.getComponent().getClassName());
    }

    @Test
    public void atAFirestoreStoreACardOrdersPageOpensOnceTheOrderMovesThenPaidShowsItsStatus() throws Exception {
        // Set before checkout opens, so checkout already holds a firestoreOrderId.
        backend.seed().getAsJsonArray("stores").get(0).getAsJsonObject().addProperty("firestoreEnable", true);
        HardeesCheckOutFragment checkout = checkout();
        assertTrue(checkout.firestoreOrderId != null);
        pay(checkout, "Card");
        // The card page opens only after the order moves, so the test waits for a started activity
        // instead of reading it at once.
        await(() -> shadowOf(app.home).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult page = shadowOf(app.home).getNextStartedActivityForResult();
        assertTrue(checkout.checkoutData.getOrderPlaced().isFirestoreEnable());
        assertTrue(page.intent.getStringExtra("noonpayUrl").endsWith("/pay/" + page.intent.getStringExtra("orderId")));
        answer(page, "Pay");
        assertEquals(page.intent.getStringExtra("orderId"),
                StartTest.shown(app.home, HardeesOrderStatusFragment.class).getArguments().getString("orderId"));
    }
}
