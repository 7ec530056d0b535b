package com.sydevan.me.ui.home.viewholders;

import android.widget.ImageView;

import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.GlideImageLoader;

/**
 * Loads the home widgets' images: a path is joined to the image base URL, a full URL is used as
 * it is.
 */
public final class HomeImages {
    private HomeImages() {
    }

    public static String url(String path) {
        if (path == null || path.startsWith("http")) {
            return path;
        }
        return AppPreferences.getInstance().getImageBaseUrl() + path;
    }

    public static void load(ImageView imageView, String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        GlideImageLoader.with(imageView).load(url(path)).into(imageView);
    }
}
