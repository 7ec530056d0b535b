/*
 * Checks GlideWrapper's ETag handling against the local backend that WithBackend starts. A first
 * load stores the image's ETag, both in a table row and in the static etagCache, and a second load
 * checks it again without changing it. A load of a missing path stores no row. row reads the table
 * on a background thread through db, and load builds a request for base plus the image path.
 * Before loading, the test sets the config's imgEtagThreshold to 0 and clears the cache.
 */
package com.sydevan.me.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.sydevan.me.WithBackend;
import com.sydevan.me.data.db.DbHelper;
import com.sydevan.me.data.model.ConfigModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.ItemClickListener;

/** Images load with ETag revalidation against the image host. */
@RunWith(RobolectricTestRunner.class)
public class GlideWrapperTest extends WithBackend {

    ItemClickListener row(String name) throws Exception {
        return db(() -> DbHelper.getInstance().imageEtagDao().getByName(name));
    }

    void load(ImageView view, String name) {
        // The cache is keyed by the full URL, base plus name, while the table row is found by name
        // alone, as the awaits and row calls below use.
        new GlideWrapper.ImageRequest().url2(base + name).imageName(name).size(1).remote(true).into(view);
    }

    @Test
    public void newImageIsStoredWithItsEtagThenRevalidatedAndOtherAnswersStoreNothing() throws Exception {
        AppComponent.getInstance().getConfigManager()
                .setConfig(new Gson().fromJson("{\"settings\":{\"imgEtagThreshold\":0}}", ConfigModel.class));
        GlideWrapper.etagCache.clear();
        ImageView view = new ImageView(Robolectric.buildActivity(Activity.class).setup().get());

        load(view, "images/famous_star.png");
        await(() -> GlideWrapper.etagCache.containsKey(base + "images/famous_star.png"));
        ItemClickListener stored = row("images/famous_star.png");
        // A stored row must carry a real ETag, not "0".
        assertNotEquals("0", stored.getEtag());

        long firstCheck = stored.getTimestamp();
        // Lets the clock move past firstCheck, so the strict > in the next await can hold.
        Thread.sleep(5);
        load(view, "images/famous_star.png");
        await(() -> GlideWrapper.etagCache.get(base + "images/famous_star.png").getTimestamp() > firstCheck);
        assertEquals(stored.getEtag(), row("images/famous_star.png").getEtag());

        load(view, "images/missing.svg");
        // Nothing signals the end of a load that stores no row, so the test waits a fixed 300 ms
        // before checking that none was written.
        Thread.sleep(300);
        await(() -> true);
        assertNull(row("images/missing.svg"));
    }
}
