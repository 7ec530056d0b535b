/*
 * Checks data jobs of the view-model layer and the location repository against the shared backend,
 * reading their results from the Room database, the preferences and LiveData. Jobs report through
 * LiveData or by writing rows. valueOf therefore waits for a LiveData value, and homeRow and count
 * read tables with raw SQL. Several tests edit the backend's seeded JSON between calls so the
 * server answers differently, then wait for the stored rows to follow. Order matters: the config
 * is loaded before pickup and country work, and the database is opened before an address sync.
 */
package com.sydevan.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sydevan.me.data.db.DbHelper;
import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.model.PickupLocation;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.homeresponse.Medium;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.CartItem;
import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.LocationCacheEntry;
import app.base.core.shared.common.classes.LocationRepository;
import app.base.core.shared.common.classes.ResultLiveData;
import t.tc.mtm.slky.cegcp.wstuiw.BaseViewModel;

/** The pickup list cache and the data jobs of the view-model layer against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DataSyncTest extends WithBackend {

    /**
     * Observing forever makes the LiveData active, which a source that only loads while observed
     * needs before it produces anything. The no-op observer stays attached. The wait is for a
     * non-null value, so a LiveData that holds null until its job ends yields the job's result.
     */
    static <T> T valueOf(LiveData<T> data) throws InterruptedException {
        data.observeForever(value -> { });
        await(() -> data.getValue() != null);
        return data.getValue();
    }

    /**
     * Gives {homeId, etag} of the t_home row keyed by the preferences' language-and-country key,
     * or null when no row matches. With several matches only the first is read. try-with-resources
     * closes the cursor on every path.
     */
    static String[] homeRow() {
        try (Cursor c = DbHelper.getInstance().getOpenHelper().getReadableDatabase()
                .query("SELECT homeId, etag FROM t_home WHERE langCountry = ?", new Object[]{AppPreferences.getInstance().getLangHomeId()})) {
            return c.moveToFirst() ? new String[]{c.getString(0), c.getString(1)} : null;
        }
    }

    @Test
    public void homeSyncSavesANewFileAndKeepsAnUnchangedOne() throws Exception {
        BaseViewModel viewModel = new BaseViewModel(AppComponent.getInstance());
        viewModel.checkForHomeEtag();
        // Waits for a row whose ETag starts with a double quote, the form an HTTP ETag header
        // takes, so the row kept for comparison is one written from a server reply.
        await(() -> homeRow() != null && homeRow()[1].startsWith("\""));
        String[] first = homeRow();

        // The server has not changed, so the stored ETag should be answered as unchanged and the
        // row kept. Nothing observable happens then, so a fixed pause and an await on a condition
        // that already holds give the job time to end before the comparison.
        viewModel.checkForHomeEtag();
        Thread.sleep(500);
        await(() -> true);
        assertTrue(java.util.Arrays.equals(first, homeRow()));

        // Editing a title in the seeded SA home changes what the server sends. Its ETag changes,
        // so the next check saves a new home file under a new homeId.
        backend.seed().getAsJsonObject("home").getAsJsonArray("SA").get(0).getAsJsonObject().addProperty("title", "Welcome back");
        viewModel.checkForHomeEtag();
        await(() -> !first[0].equals(homeRow()[0]));
        assertNotEquals(first[1], homeRow()[1]);

        // Another country in the same language: the location screen's widget is that country's.
        String saEtag = homeRow()[1];
        AppPreferences.getInstance().setCountry("AE");
        viewModel.checkForHomeEtag();
        await(() -> homeRow() != null && !saEtag.equals(homeRow()[1]));
        // The banner widget is read through the location repository once the AE home is stored.
        // Its first medium's URL names the image the AE file holds.
        List<Medium> banner = valueOf(new LocationRepository(AppComponent.getInstance()).getLocationHomeWidget("BANNER_MEDIUM")).getData();
        assertTrue(banner.get(0).getMediaUrl().endsWith("banner_famous_star.png"));
    }

    @Test
    public void addressesAreFetchedSavedAndOneIsSelected() throws Exception {
        LocationRepository repository = new LocationRepository(AppComponent.getInstance());
        // Two addresses are registered on the server, each reply waited on, so the fetch below has
        // them to return.
        valueOf(repository.registerDeliveryAddress(24.71, 46.67, "Olaya St", "12", "3", "Mall", "1", "Gate 2", "Home", null, true));
        valueOf(repository.registerDeliveryAddress(24.80, 46.60, "King Fahd Rd", null, null, "Tower", "4", null, "Office", "Tower B", false));

        BaseViewModel viewModel = new BaseViewModel(AppComponent.getInstance());
        // The database is open by now, as it is long before a sync on a device: the sync's delete
        // of the old rows then runs before its save of the new ones.
        count("t_address");
        // The list arrives through LiveData while the t_address rows are replaced on their own, so
        // the rows are awaited separately before the sync status is read.
        List<Address> addresses = valueOf(viewModel.fetchAddresses());
        assertEquals(2, addresses.size());
        await(() -> count("t_address") == 2);
        assertEquals(Result.Status.SUCCESS, AppPreferences.getInstance().getAddressSyncStatus());

        ResultLiveData<com.sydevan.me.data.model.Event<com.sydevan.me.data.model.FailureResponse>> failures = new ResultLiveData<>();
        // The overload that takes a failure LiveData runs too; its sink is not read. Selecting the
        // second address must leave its id in the preferences.
        viewModel.fetchAddresses(failures);
        viewModel.saveDeliveryAddress(addresses.get(1));
        assertEquals(addresses.get(1).getId(), AppPreferences.getInstance().getSelectedAddress().getAddress().getId());
    }

    @Test
    public void pickupListIsDownloadedOnlyWhenItsEtagHasChanged() throws Exception {
        // Blocks until the config load has produced a value, so the pickup sync starts with a
        // config in place.
        valueOf(new BaseViewModel(AppComponent.getInstance()).loadConfig());
        LocationRepository repository = new LocationRepository(AppComponent.getInstance());
        LiveData<LocationCacheEntry> cache = DbHelper.getInstance().pickUpLocationDao().observeByCountry("SA");
        MutableLiveData<Result<List<PickupLocation>>> reply = new MutableLiveData<>();
        // A stale ETag downloads the list, which is stored with the server's ETag.
        repository.syncPickupLocations(reply, new LocationCacheEntry("\"old\"", null, new ArrayList<>(), "SA"));
        // The downloaded list is stored under SA with the server's ETag and Last-Modified, which
        // the next call sends back.
        LocationCacheEntry stored = valueOf(cache);
        assertTrue(stored.getPickupLocations().size() > 0);
        // The stored ETag is answered 304, and the kept list (emptied here) is the reply.
        repository.syncPickupLocations(reply, new LocationCacheEntry(stored.getETag(), stored.getLastModified(), new ArrayList<>(), "SA"));
        // The entry passed in carries an empty list, so a reply of size zero shows the kept list
        // was answered, not a new download.
        assertEquals(0, valueOf(reply).getData().size());
    }

    @Test
    public void storeIdEntryReachesTheAnalyticsSinkWithItsParameters() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        // The analytics instance lists the events logged on it. Clearing it first makes the last
        // entry the one this call adds.
        analytics.events.clear();
        new LocationRepository(AppComponent.getInstance()).trackStoreIdEntry("Pickup", "1021", 4);
        Bundle params = analytics.events.get(analytics.events.size() - 1).params;
        assertEquals("ScanQR", analytics.events.get(analytics.events.size() - 1).name);
        assertEquals("EnterStoreID", params.getString("EventAction"));
        assertEquals(4, params.getInt("StoreDetails"));
    }

    @Test
    public void configProfileCountryAndLanguageSwitch() throws Exception {
        BaseViewModel viewModel = new BaseViewModel(AppComponent.getInstance());
        viewModel.hitConfigAPI();
        // The config load is awaited before changeCountryInPreference, whose country-specific
        // validation list must then be non-empty.
        await(() -> AppComponent.getInstance().getConfigManager().isConfigLoaded());
        viewModel.changeCountryInPreference();
        assertTrue(AppPreferences.getInstance().getCountrySpecificValidation().size() > 0);

        assertEquals("Sara Ahmed", valueOf(viewModel.getProfile()).get(0).getName());

        // Cart keys join the language, numeric ids and country with '#', language first. Changing
        // the language rewrites only that leading segment of both keys: "en#12#3#101#SA" becomes
        // "ar#12#3#101#SA".
        CartItem row = new CartItem();
        row.setLangMenuIdProductId("en#12#3#101#SA");
        row.setLangMenuIdCatIdProductId("en#12#3#5#101#SA");
        // The lambda returns null only because db(...) expects a result.
        db(() -> {
            DbHelper.getInstance().cartDao().insert(row);
            return null;
        });
        valueOf(viewModel.changeLanguage("ar"));
        CartItem rewritten = db(() -> DbHelper.getInstance().cartDao().getAll().get(0));
        assertEquals("ar#12#3#101#SA", rewritten.getLangMenuIdProductId());
        assertEquals("ar#12#3#5#101#SA", rewritten.getLangMenuIdCatIdProductId());
    }

    /**
     * COUNT(*) always yields exactly one row, so moveToFirst needs no check. The table name is
     * joined into the SQL text as given.
     */
    static long count(String table) {
        try (Cursor c = DbHelper.getInstance().getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM " + table)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }
}
