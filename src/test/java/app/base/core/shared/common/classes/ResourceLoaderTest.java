/*
 * Checks that Glide's registry, once given the two resource factories, resolves an Integer
 * drawable id through ResourceLoader. For an existing drawable, the load data's source key is that
 * drawable's android.resource URI, and an id with no resource gives no load data. The test walks
 * every model loader the registry returns for the id, checks only the ResourceLoader ones and
 * counts them.
 */
package app.base.core.shared.common.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.signature.ObjectKey;
import com.ksa.hardeesburger.fastfood.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

/** Resource ids load through Glide's registry as android.resource URIs. */
@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * The source key is compared as an ObjectKey that wraps this Uri, so the test passes only if
     * the loader builds an equal Uri.
     */
    final Uri dotUri = Uri.parse("android.resource://com.ksa.hardeesburger.fastfood/drawable/ct_selected_dot");

    @Test
    public void registeredFactoriesTurnAResourceIdIntoItsUri() {
        Registry registry = Glide.get(context).getRegistry();
        // prepend puts these factories ahead of any loaders already registered for the same model
        // and data classes.
        registry.prepend(Integer.class, Uri.class, new ResourceLoader.ResourceUriFactory(context.getResources()));
        registry.prepend(Integer.class, InputStream.class, new ResourceLoader.ResourceStreamFactory(context.getResources()));
        int streams = 0;
        for (com.bumptech.glide.load.model.ModelLoader<Integer, ?> loader : registry.getModelLoaders(R.drawable.ct_selected_dot)) {
            if (loader instanceof ResourceLoader) {
                LoadData<?> data = loader.buildLoadData(R.drawable.ct_selected_dot, 10, 10, new Options());
                assertEquals(new ObjectKey(dotUri), data.sourceKey);
                // An id the test expects no resource for yields null load data rather than an
                // exception.
                assertNull(loader.buildLoadData(0x7f7f7f7f, 10, 10, new Options()));
                streams++;
            }
        }
        // At least two, one for each prepended factory; loaders that are not ResourceLoader are
        // skipped, so the count is a lower bound and not exact.
        assertTrue(streams >= 2);
    }
}
