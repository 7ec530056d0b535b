package app.base.core.shared.common.classes;

import android.content.Intent;
import android.net.Uri;

/**
 * Turns a link into the Intent the home screen's deep-link observer reads: the link as data, each
 * query parameter as a String extra, and int extra "linkType" 14 when the link names a pickup
 * store (storeId, sdmStoreNo or sdmStoreno).
 */
public final class IntentFactory {
    private IntentFactory() {
    }

    public static Intent create(String link) {
        Intent intent = new Intent();
        if (link == null) {
            return intent;
        }
        Uri uri = Uri.parse(link);
        intent.setData(uri);
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
        if (intent.hasExtra("storeId") || intent.hasExtra("sdmStoreNo") || intent.hasExtra("sdmStoreno")) {
            intent.putExtra("linkType", 14);
        }
        return intent;
    }
}
