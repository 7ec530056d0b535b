package com.sydevan.me;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.db.DbHelper;
import com.sydevan.me.ui.home.profile.ProfileFragment;
import com.sydevan.me.ui.onboarding.otp.OTPVerificationFragment;
import com.sydevan.me.ui.onboarding.profilecreation.CreateProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.base.core.shared.common.classes.ApiManager;
import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.AppPreferences;
import backend.BackendStandIn;

/**
 * Runs a test against the backend stand-in on 127.0.0.1, with the app's server settings pointed at
 * it, the seed user signed in and the database its app built.
 */
public abstract class WithBackend {
    protected BackendStandIn backend;
    protected String base;
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // A device has been up for a while; the app's debounces count from its boot.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(1));
        backend = new BackendStandIn();
        base = backend.start();
        AppPreferences preferences = AppPreferences.getInstance();
        preferences.setBaseUrl(base);
        preferences.setMapsBaseUrl(base);
        preferences.setHeaderCountry(base);
        preferences.setImageBaseUrl(base);
        preferences.setImageBaseUrlForCountry(base);
        preferences.setLottieBaseUrl(base);
        preferences.setAccessToken("seed-access-sara");
        preferences.setRefreshToken("seed-refresh-sara");
        ApiManager.clearInstance();
        AppComponent.refreshApiManager();
        ApiManager.getInstance().initApiClients();
        // A new process starts without the config an earlier run kept in memory.
        AppComponent.getInstance().getConfigManager().setConfig(null);
    }

    @After
    public void stopBackend() {
        // Each test is one run of the app: its activities end with it.
        for (ActivityController<?> controller : launched) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        launched.clear();
        backend.stop();
        // The next test's app builds its own database, as a new process would.
        DbHelper.instance = null;
    }

    /** Lets the main looper and background work run until the condition holds, for at most 10 s. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /**
     * Launches the launcher activity as the launcher would and follows the activities it starts;
     * returns the last one, with its main looper work done.
     */
    protected static Activity launchApp() throws Exception {
        return launchApp(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** Hands the intent to the activity it names, as the system would, and follows on. */
    protected static Activity launchApp(Intent intent) throws Exception {
        Activity activity = null;
        for (int hop = 0; hop < 5 && intent != null; hop++) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            launched.add(controller);
            activity = controller.get();
            settle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /**
     * Starts the app as on a new install (no session: the seed token is dropped) from the
     * launcher, skips the location question when asked, and signs in through the screens with
     * {@link #signIn}; returns home.
     */
    protected Activity launchSignedIn(String phone, String name) throws Exception {
        AppPreferences.getInstance().setAccessToken("");
        AppPreferences.getInstance().setRefreshToken("");
        Activity home = launchApp();
        View skip = home.findViewById(R.id.btn_skip);
        if (skip != null && skip.isShown()) {
            tap(skip);
            settle();
        }
        signIn(home, phone, name);
        return home;
    }

    /**
     * Signs in from the open home screen (the brand's or the base's) as a user does: side menu,
     * Sign in, the number (country code 966), the code the stand-in sent to it, and, when the
     * number is new, a profile with this name; onboarding's answer is handed back to home, as the
     * system would.
     */
    protected void signIn(Activity home, String phone, String name) throws Exception {
        tap(home.findViewById(R.id.iv_menu));
        settle();
        tap(StartTest.shown(home, ProfileFragment.class).getView().findViewById(R.id.tv_sign_in));
        Intent started = shadowOf(home).getNextStartedActivity();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
        launched.add(controller);
        Activity onboarding = controller.get();
        type(onboarding.findViewById(R.id.et_country_code), "966");
        type(onboarding.findViewById(R.id.et_phone), phone);
        tap(onboarding.findViewById(R.id.tv_send_otp));
        await(() -> StartTest.shown(onboarding, OTPVerificationFragment.class) != null);
        type(onboarding.findViewById(R.id.et_otp), backend.lastOtp(phone));
        tap(onboarding.findViewById(R.id.tv_verify));
        await(() -> onboarding.isFinishing() || StartTest.shown(onboarding, CreateProfileFragment.class) != null);
        if (!onboarding.isFinishing()) {
            assertNotNull("a new number needs a name", name);
            type(onboarding.findViewById(R.id.et_name), name);
            tap(onboarding.findViewById(R.id.tv_save));
            await(onboarding::isFinishing);
        }
        shadowOf(home).receiveResult(started, shadowOf(onboarding).getResultCode(), shadowOf(onboarding).getResultIntent());
        settle();
    }

    /** Types the text into the field, as a user would. */
    static void type(View field, String text) {
        assertTrue("not shown", field.isShown());
        ((EditText) field).setText(text);
    }

    /** Lets the main looper and background work run for about two seconds. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Taps the view as a user can, which needs it shown and enabled, then runs the main looper's
     * work (the screens' click listeners ignore a tap until then).
     */
    static void tap(View view) {
        assertTrue("not shown", view.isShown());
        assertTrue("not enabled", view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs a database call off the main thread, as Room requires. */
    protected static <T> T db(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }
}
