/*
 * Checks that DbHelper's database fills its tables on first open, and that reopening a file marked
 * as version 15 keeps customization rows while the store menu is filled again. Each test starts
 * from a new DbHelper built by freshDatabase. count reads a row count through the open helper, and
 * awaitRows polls those counts while the fill work runs on other threads. The upgrade test writes
 * through the DAO on a background executor, closes the database, edits the file directly with
 * SQLiteDatabase, then reopens it through freshDatabase.
 */
package com.sydevan.me.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.sqlite.db.SupportSQLiteDatabase;

import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

import app.base.core.shared.common.classes.CartItem3;

/** The database is seeded from the bundled assets on first run and migrated on upgrade. */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    @Before
    public void freshDatabase() {
        // Clearing the static instance makes init build a new helper rather than hand back the one
        // an earlier test or an earlier open left.
        DbHelper.instance = null;
        DbHelper.init(RuntimeEnvironment.getApplication());
    }

    static long count(String table) {
        // COUNT(*) gives exactly one row, so moveToFirst lands on it and column 0 holds the count;
        // try-with-resources closes the cursor.
        try (Cursor c = DbHelper.getInstance().getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM " + table)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    /** Waits for the seed tasks that the first open starts on the thread pool. */
    static void awaitRows(String table, long rows) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 s, ending early once the count reaches rows; the
        // final assert also fails on more rows than expected, such as 3 when 2 were awaited.
        for (int i = 0; i < 100 && count(table) < rows; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(table, rows, count(table));
    }

    @Test
    public void firstOpenSeedsConfigHomeAndMenuInBothLanguages() throws Exception {
        // getWritableDatabase forces the first open, which is what starts the filling; each of the
        // first three tables must end with exactly 2 rows, while the last two need only be
        // non-empty.
        DbHelper.getInstance().getOpenHelper().getWritableDatabase();
        awaitRows("t_config", 2);
        awaitRows("t_home", 2);
        awaitRows("t_store_menu", 2);
        assertTrue(count("t_product_menu") > 0);
        assertTrue(count("t_home_widgets") > 0);
    }

    @Test
    public void upgradeFrom15KeepsCustomizationsAndReseeds() throws Exception {
        SupportSQLiteDatabase db = DbHelper.getInstance().getOpenHelper().getWritableDatabase();
        // Waits for the fill first, so a fill task still running can't put rows back into
        // t_store_menu after the deletion below.
        awaitRows("t_store_menu", 2);
        CartItem3 customization = new CartItem3();
        customization.setProductId(42);
        // get() blocks until the insert is done, so the row is in the file before the helper
        // closes.
        Executors.newSingleThreadExecutor().submit(() -> DbHelper.getInstance().customizationDao().insert(customization)).get();
        String path = db.getPath();
        // Closed before the file is opened directly, so two connections don't hold the database at
        // once.
        DbHelper.getInstance().close();
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        raw.execSQL("DELETE FROM t_store_menu");
        // With the menu empty and the version set to 15, the final wait for 2 rows passes only if
        // the next open's upgrade fills the menu again.
        raw.setVersion(15);
        raw.close();

        // The first DAO call after this opens the file and runs the upgrade from 15; the
        // customization with product id 42 must come back as the first row.
        freshDatabase();
        assertEquals(42, (int) Executors.newSingleThreadExecutor()
                .submit(() -> DbHelper.getInstance().customizationDao().getAll().get(0).getProductId()).get());
        awaitRows("t_store_menu", 2);
    }
}
