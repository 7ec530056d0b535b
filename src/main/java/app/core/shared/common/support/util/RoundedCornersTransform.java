/*
 * Glide bitmap transformation that rounds corners by a fixed pixel radius. Its equality, hash and
 * disk cache key are all built from the class id and the radius, so Glide can match and reuse
 * cached results.
 */
package app.core.shared.common.support.util;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Rounds an image's corners by the given radius in pixels.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private static final byte[] ID = "app.core.shared.common.support.util.RoundedCornersTransform".getBytes(CHARSET);
    private final int radius;

    public RoundedCornersTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, and the radius applies to the bitmap as given.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RoundedCornersTransform && ((RoundedCornersTransform) other).radius == radius;
    }

    @Override
    public int hashCode() {
        // ID.length is a constant, so the hash changes only with the radius, in line with equals.
        return ID.length * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
        // The radius is added as four bytes after the id, so images with different radii get
        // different cache keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
