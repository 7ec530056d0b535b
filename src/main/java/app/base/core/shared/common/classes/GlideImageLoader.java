/*
 * Wraps a Glide request manager tied to a view's or fragment's lifecycle in an
 * ImageRequestManager; withView and withFragment only forward to with.
 */
package app.base.core.shared.common.classes;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import lib.shared.ImageRequestManager;

public final class GlideImageLoader {
    /**
     * Each call makes a new wrapper around Glide's manager for that view.
     */
    public static ImageRequestManager with(View view) {
        return new ImageRequestManager(Glide.with(view));
    }
    public static ImageRequestManager with(Fragment fragment) {
        return new ImageRequestManager(Glide.with(fragment));
    }
    public static ImageRequestManager withView(View view) {
        return with(view);
    }
    public static ImageRequestManager withFragment(Fragment fragment) {
        return with(fragment);
    }
}
