/*
 * Drives the variant's location screens: the delivery map, the pickup store chooser, saved
 * addresses and the country switch, plus what home, checkout and order details show afterwards.
 * map() builds a GoogleMap on dynamic proxies. Its camera jumps to each update and posts the idle
 * callback the screen registered, so a move followed by settle acts like a finished camera move.
 * standAt sets the device position through the LocationManager shadow. mapScreen, moveTo,
 * dialogText and clickDialog open the map, move it, and read or answer the latest dialog. Edits to
 * the backend seed between moves make the serviceability check answer differently.
 */
package com.sydevan.me;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sydevan.me.data.db.DbHelper;
import com.sydevan.me.hardees.ui.home.HardeesHomeFragment;
import com.sydevan.me.hardees.ui.home.location.addlocation.HardeesDeliveryPickupFragment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import app.base.core.shared.common.classes.AppComponent;
import t.tc.mtm.slky.cegcp.wstuiw.BaseViewModel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.internal.zzn;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.hardees.ui.home.location.addlocation.HardeesLocationFragment;
import com.sydevan.me.hardees.ui.home.location.savedaddress.HardeesSavedAddressFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;

import app.base.core.shared.common.classes.AppModuleHolder;
import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.CartViewModel3;
import app.base.core.shared.common.classes.LocationRepository;
import androidx.lifecycle.ViewModelProvider;
import com.sydevan.me.hardees.ui.home.HardeesHomeActivity;
import com.sydevan.me.hardees.ui.home.menu.checkout.HardeesCheckOutFragment;
import com.sydevan.me.hardees.ui.home.profile.orders.orderdetails.HardeesOrderDetailsFragment;
import com.sydevan.me.hardees.ui.orderstatus.HardeesOrderStatusFragment;
import com.sydevan.me.ui.home.menu.cart.CartFragment;
import org.robolectric.shadows.ShadowSystemClock;

/** Delivery address on the map, pickup store, saved addresses. */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest extends WithBackend {

    /**
     * Google's map engine does not run under Robolectric: a map whose camera goes straight to each
     * update and then reports idle to the listener the screen set, as the engine does after a move.
     */
    static GoogleMap map() {
        // One-element arrays let the proxy's lambda replace the camera and keep the listener. Each
        // position has zoom 15 and zero tilt and bearing.
        CameraPosition[] camera = {new CameraPosition(new LatLng(0, 0), 15, 0, 0)};
        Object[] idle = {null};
        // The delegate handed to CameraUpdateFactory returns its first argument wrapped for any
        // method. newLatLng(p) thus yields a wrapper of p itself, which the moveCamera and
        // animateCamera case unwraps as the new target. For example, newLatLng(new LatLng(1, 2))
        // leaves the camera at target (1, 2), zoom 15.
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) proxy(ICameraUpdateFactoryDelegate.class, a -> ObjectWrapper.wrap(a[0])));
        return new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(LocationJobsTest.class.getClassLoader(),
                new Class<?>[]{IGoogleMapDelegate.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getCameraPosition":
                            return camera[0];
                        case "setOnCameraIdleListener":
                            idle[0] = a[0];
                            return null;
                        case "animateCamera":
                        case "moveCamera":
                            camera[0] = new CameraPosition(ObjectWrapper.unwrap((IObjectWrapper) a[0]), 15, 0, 0);
                            // The idle callback is posted to the main looper, not called at once,
                            // so it runs after the move returns, when the test next idles the
                            // looper. The stored listener is the one called, so the screen must
                            // have set it before any move.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                try {
                                    ((zzn) idle[0]).onCameraIdle();
                                } catch (android.os.RemoteException e) {
                                    throw new IllegalStateException(e);
                                }
                            });
                            return null;
                        case "getUiSettings":
                            // UI-settings calls all go to a proxy that answers null.
                            return proxy(IUiSettingsDelegate.class, x -> null);
                        default:
                            // Any other map call answers false, 0 or null by its return type.
                            return m.getReturnType() == boolean.class ? false : m.getReturnType() == float.class ? 0f : null;
                    }
                }));
    }

    /**
     * An Answer sees only the call's arguments; proxy() sends every method of the interface to it
     * alike.
     */
    interface Answer {
        Object answer(Object[] args);
    }

    static Object proxy(Class<?> type, Answer answer) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> answer.answer(a));
    }

    static void standAt(double lat, double lng) {
        // Both location permissions are granted and the GPS provider enabled before the position
        // is simulated, and the position carries the current time.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** The first screen of the given type shown over home after a tap on the header's change location. */
    static <T> T openFromHeader(Activity activity, Class<T> type) throws Exception {
        tap(activity.findViewById(R.id.btn_change_location));
        settle();
        return StartTest.shown(activity, type);
    }

    /** The map screen with its map ready (the map fragment is added 500 ms after the screen). */
    static HardeesLocationFragment mapScreen(Activity activity) throws Exception {
        HardeesLocationFragment screen = openFromHeader(activity, HardeesLocationFragment.class);
        // Idling one second outlasts the delay before the map fragment is added. onMapReady is
        // then called directly with the proxy map.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.onMapReady(map());
        settle();
        return screen;
    }

    /** The text of the latest dialog's view with this id while it shows, else null. */
    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when there is no dialog, when the latest one is not showing, or when it has no view
        // with that id. The view is read as a TextView.
        TextView view = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    static void moveTo(HardeesLocationFragment screen, double lat, double lng) throws Exception {
        // The move goes through the proxy map, whose posted idle callback runs during settle, so
        // the screen has reacted to the new point when this returns.
        screen.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
        settle();
    }

    static void clickDialog(int button) throws Exception {
        // Presses a button of the latest dialog only, which must be an AlertDialog.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
        settle();
    }

    @Test
    public void deliveryAddressIsLocatedSearchedConfirmedAndSaved() throws Exception {
        standAt(24.7559, 46.6294);
        Activity activity = launchSignedIn("501234567", null);
        HardeesLocationFragment screen = mapScreen(activity);
        assertEquals("Delivery", screen.rbDelivery.getText().toString());

        // Clearing the recorded dialogs makes the latest one the dialog the locate button raises.
        ShadowDialog.reset();
        tap(screen.ivFetchLocation);
        // No store delivers here; one nearby offers pickup instead.
        await(() -> "We don't deliver to this location yet".equals(dialogText(android.R.id.message)));
        assertEquals("Pick up", ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The camera still moved to the device's position, but with nothing serviceable there
        // confirm stays off.
        assertEquals(new LatLng(24.7559, 46.6294), screen.map.getCameraPosition().target);
        assertFalse(screen.btnConfirmLocation.isEnabled());
        ShadowDialog.getLatestDialog().dismiss();

        // Typing a query opens suggestions. Completing with the first one moves the address and,
        // once it is checked, enables confirm.
        screen.etSearchAddress.setText("Kingdom");
        await(() -> screen.etSearchAddress.isPopupShowing());
        screen.etSearchAddress.setListSelection(0);
        screen.etSearchAddress.performCompletion();
        await(() -> screen.btnConfirmLocation.isEnabled());
        assertEquals("Kingdom Centre, Riyadh, Saudi Arabia", screen.tvAddress.getText().toString());

        tap(screen.btnConfirmLocation);
        settle();
        Dialog sheet = screen.addressSheet.getDialog();
        // Confirming the sheet with building and flat empty puts an error on each field.
        tap(sheet.findViewById(R.id.btn_sheet_confirm));
        settle();
        EditText building = sheet.findViewById(R.id.et_sheet_building);
        EditText flat = sheet.findViewById(R.id.et_sheet_flat);
        assertEquals("Enter your building name", building.getError().toString());
        assertEquals("Enter your flat number", flat.getError().toString());

        building.setText("Park Tower");
        flat.setText("8");
        ((EditText) sheet.findViewById(R.id.et_sheet_landmark)).setText("Opposite the pharmacy");
        tap(sheet.findViewById(R.id.rb_sheet_office));
        tap(sheet.findViewById(R.id.btn_sheet_confirm));
        await(() -> StartTest.shown(activity, HardeesHomeFragment.class) != null && StartTest.shown(activity, HardeesLocationFragment.class) == null);
        // The header joins building, flat and the chosen address with ", ". The store that serves
        // the point, 1001, is saved with the selection.
        assertEquals("Park Tower, 8, Kingdom Centre, Riyadh, Saudi Arabia", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
        assertEquals(1001, AppPreferences.getInstance().getSelectedAddress().getAddress().getStoreNumber());
        // The label chosen in the sheet is the one home, checkout and the order's details show.
        assertEquals("OFFICE", ((TextView) activity.findViewById(R.id.tv_tag)).getText().toString());
        // The cart view model is the activity's own, built through the app's factory, so the
        // product added here is in the cart home and checkout show.
        CartViewModel3 cart = new ViewModelProvider((HardeesHomeActivity) activity, AppModuleHolder.getInstance().getViewModelFactory()).get(CartViewModel3.class);
        cart.addProduct(2, db(() -> DbHelper.getInstance().productRepository().findProducts("en#12#3#101#SA")).get(0), null, null);
        // Moving the system clock on lets work timed against it come due before the floating price
        // bar is awaited.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        await(() -> activity.findViewById(R.id.ll_price_floating).isShown());
        tap(activity.findViewById(R.id.ll_price_floating));
        settle();
        tap(StartTest.shown(activity, CartFragment.class).getView().findViewById(R.id.tv_add_to_cart));
        settle();
        HardeesCheckOutFragment checkout = StartTest.shown(activity, HardeesCheckOutFragment.class);
        // The office label shows as "OFFICE" in the home tag but as "Office" at checkout.
        assertEquals("Office", checkout.tvAddressType.getText().toString());
        // The landmark shows once at checkout, on its own row, and in the order's details.
        assertEquals("Park Tower, 8", checkout.tvStoreName.getText().toString());
        assertEquals("Nearest landmark: \nOpposite the pharmacy", checkout.tvLandmark.getText().toString());
        CheckoutPaymentsTest.pay(checkout, "Cash");
        // The order id comes from the status screen's arguments once cash payment is done.
        String orderId = StartTest.shown(activity, HardeesOrderStatusFragment.class).getArguments().getString("orderId");
        // The order history, as home's status polls may have moved the order past the active list.
        ((HardeesHomeActivity) activity).showOrderDetails(CartCheckoutJobsTest.orderHistory().stream()
                .filter(order -> orderId.equals(order.getId())).findFirst().get());
        settle();
        HardeesOrderDetailsFragment details = StartTest.shown(activity, HardeesOrderDetailsFragment.class);
        assertEquals("Office", details.tvTagName.getText().toString().trim());
        // In the order's details the landmark follows the full address, joined by ", ".
        assertEquals("Park Tower, 8, Kingdom Centre, Riyadh, Saudi Arabia, Opposite the pharmacy", details.tvCompleteAddress.getText().toString());
    }

    @Test
    public void serviceabilityRefusalsShowAsTheScreenSays() throws Exception {
        AppPreferences.getInstance().setLocationSkipped(true);
        Activity activity = launchApp();
        HardeesLocationFragment screen = mapScreen(activity);
        // 409: the store that delivers here is busy; the message stays under the address.
        backend.seed().getAsJsonArray("stores").get(1).getAsJsonObject().addProperty("busy", 1);
        moveTo(screen, 24.8089, 46.6120);
        await(() -> "Al Malqa can't take orders right now, please try again later".equals(screen.tvErrorLocation.getText().toString()));
        assertFalse(screen.btnConfirmLocation.isEnabled());
        // 457: a store coming soon covers the point; its heading and notify-me.
        moveTo(screen, 24.76, 46.76);
        await(() -> "Coming soon".equals(dialogText(androidx.appcompat.R.id.alertTitle)));
        // The positive button of the coming-soon dialog is pressed; confirm must stay off
        // afterwards.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(screen.btnConfirmLocation.isEnabled());
        // 411: delivery is paused in the whole country; OK leaves the map.
        backend.seed().getAsJsonObject("countries").getAsJsonObject("SA").addProperty("deliveryPaused", "Delivery is paused today");
        moveTo(screen, 24.7113, 46.6744);
        await(() -> "Delivery is paused today".equals(dialogText(android.R.id.message)));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // OK on the paused-delivery dialog closes the map screen.
        assertNull(StartTest.shown(activity, HardeesLocationFragment.class));
    }

    @Test
    public void pickupStoreIsChosenByItsIdAfterNoStoreNearby() throws Exception {
        AppPreferences.getInstance().setLocationSkipped(true);
        Activity activity = launchApp();
        // Switching the map screen to pickup opens the pickup chooser.
        tap(mapScreen(activity).rbPickup);
        settle();
        HardeesDeliveryPickupFragment pickup = StartTest.shown(activity, HardeesDeliveryPickupFragment.class);
        // Idles 400 ms so the chooser's delayed work runs, then waits for its stores. They are
        // grouped by city and summed across cities to four.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        await(() -> pickup.stores != null);
        assertEquals(4, pickup.stores.stream().mapToInt(city -> city.getStores().size()).sum());

        // No store is near this position, so using it raises a dialog. Its negative button
        // dismisses it and the chooser's dialog field is cleared.
        standAt(26.2, 50.6);
        tap(pickup.getView().findViewById(R.id.ll_use_my_location));
        settle();
        assertTrue(pickup.dialog.isShowing());
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertNull(pickup.dialog);

        tap(pickup.getView().findViewById(R.id.ll_manual_input_container));
        pickup.etManualStore.setText("9999");
        tap(pickup.tvManualSubmit);
        // An id no store has selects nothing, shows the error in the QR area and keeps proceed
        // disabled.
        assertNull(pickup.selectedStore);
        assertTrue(StartTest.showsText(pickup.qrCodeView, "No store has the ID 9999. Check the ID and try again."));
        assertFalse(pickup.btnPickupProceed.isEnabled());

        // Submit is tapped once more before a valid id is typed. The id 1002 then selects that
        // store, and proceeding returns home with it saved as the selected store.
        tap(pickup.tvManualSubmit);
        pickup.etManualStore.setText("1002");
        tap(pickup.tvManualSubmit);
        settle();
        assertEquals(1002, pickup.selectedStore.getStoreId());
        tap(pickup.btnPickupProceed);
        await(() -> StartTest.shown(activity, HardeesHomeFragment.class) != null && StartTest.shown(activity, HardeesDeliveryPickupFragment.class) == null);
        assertEquals(1002, AppPreferences.getInstance().getSelectedAddress().getStore().getStoreId());
    }

    @Test
    public void savedAddressIsChosenForDelivery() throws Exception {
        // Setting both tokens directly signs the seeded user in without the sign-in screens.
        AppPreferences.getInstance().setAccessToken("seed-access-omar");
        AppPreferences.getInstance().setRefreshToken("seed-refresh-omar");
        AppPreferences.getInstance().setLocationSkipped(true);
        // Omar's addresses were synced when he signed in on an earlier run, with the database open.
        countAddresses();
        new BaseViewModel(AppComponent.getInstance()).fetchAddresses();
        // Waits for the two SA address rows the fetch saves.
        await(() -> countAddresses() == 2);

        Activity activity = launchApp();
        HardeesSavedAddressFragment saved = openFromHeader(activity, HardeesSavedAddressFragment.class);
        RecyclerView list = saved.rvSavedAddresses;
        await(() -> list.getAdapter().getItemCount() == 2);
        // Measuring and laying the list out at a fixed size gives its rows view holders. Tapping
        // the second row closes the list and selects "addr-12".
        list.measure(0, 0);
        list.layout(0, 0, 320, 470);
        tap(list.findViewHolderForAdapterPosition(1).itemView);
        settle();
        assertNull(StartTest.shown(activity, HardeesSavedAddressFragment.class));
        assertEquals("addr-12", AppPreferences.getInstance().getSelectedAddress().getAddress().getId());
    }

    @Test
    public void countryIsSwitchedFromHome() throws Exception {
        AppPreferences.getInstance().setLocationSkipped(true);
        Activity activity = launchApp();
        // Drive-thru must be on for SA before the switch.
        assertTrue(driveThruEnabled());
        tap(activity.findViewById(R.id.btn_change_country));
        android.widget.ListView countries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The country dialog lists two countries, AE second. Choosing it turns drive-thru off
        // through the new config, shows AE home content and selects menu 21.
        assertEquals(2, countries.getCount());
        assertEquals("United Arab Emirates", countries.getItemAtPosition(1));
        shadowOf(countries).performItemClick(1);
        await(() -> "AE".equals(AppPreferences.getInstance().getCountry()) && !driveThruEnabled());
        RecyclerView list = activity.findViewById(R.id.rv_home);
        await(() -> StartTest.showsText(list, "Famous Star"));
        assertFalse(StartTest.showsText(list, "Thickburger is back"));
        assertEquals(21, AppPreferences.getInstance().getMenuId());
    }

    @Test
    public void countryIsSwitchedFromTheLocationScreen() throws Exception {
        AppPreferences.getInstance().setLocationSkipped(true);
        Activity activity = launchApp();
        HardeesLocationFragment screen = mapScreen(activity);
        // Without the device's position the map opens at the country's default position.
        assertAt(screen, 24.7136, 46.6753);
        tap(screen.btnChangeCountry);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        // The config, then the first AE menu (21), reload while the screen stays for an AE address.
        await(() -> "AE".equals(AppPreferences.getInstance().getCountry()) && !driveThruEnabled());
        await(() -> AppPreferences.getInstance().getMenuId() == 21);
        // The screen stays shown for an AE address. Its camera moves to AE's default position, and
        // both the preferences and the cart manager switch to AED.
        assertTrue(screen.isVisible());
        assertAt(screen, 25.08, 55.14);
        assertEquals("AED", AppPreferences.getInstance().getCurrency());
        assertEquals("AED", AppComponent.getInstance().getCartManager().getCurrency());
    }

    @Test
    public void theMapOpensAtTheDeviceInTheChosenCountry() throws Exception {
        standAt(24.7113, 46.6744);
        // With the device position set, the map opens on it.
        assertAt(mapScreen(launchApp()), 24.7113, 46.6744);
    }

    static void assertAt(HardeesLocationFragment screen, double lat, double lng) {
        // Compares the camera target to within 1e-4 degrees on each axis.
        LatLng at = screen.map.getCameraPosition().target;
        assertEquals(lat, at.latitude, 1e-4);
        assertEquals(lng, at.longitude, 1e-4);
    }

    /** The drive-thru order mode as the stored config gives it (on in SA, off in AE). */
    static boolean driveThruEnabled() {
        // Reads the flag through a new repository on the shared app component.
        return new LocationRepository(AppComponent.getInstance()).isDriveThruEnabled();
    }

    /**
     * Counts SA address rows. A failing database call gives -1, so a wait on the count keeps
     * polling rather than aborting.
     */
    static int countAddresses() {
        try {
            return db(() -> DbHelper.getInstance().addressDao().getAddresses("SA").size());
        } catch (Exception e) {
            return -1;
        }
    }
}
