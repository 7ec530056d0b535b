package lib.shared;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class CacheStrategy {
    public static final DiskCacheStrategy STANDARD = DiskCacheStrategy.AUTOMATIC;
}
