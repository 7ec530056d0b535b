package app.base.core.shared.common.classes;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sydevan.me.hardees.ui.home.HardeesHomeFragment;
import com.sydevan.me.ui.home.HomeFragment;

/**
 * Watches the home screen's promo banner image: when it cannot be loaded the promo overlay is
 * closed, so an empty overlay never covers the home screen. Glide still handles the result.
 */
public class PromoImageListener implements RequestListener<Drawable> {
    private final Fragment fragment;

    public PromoImageListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (fragment.getView() != null) {
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).closePromo();
            } else if (fragment instanceof HardeesHomeFragment) {
                ((HardeesHomeFragment) fragment).hidePromo();
            }
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
