package app.base.core.shared.common.classes;

import com.bumptech.glide.load.Options;

/**
 * The options of one load, as Glide hands them to a model loader.
 */
public final class LoadOptions {
    public final Options options;

    public LoadOptions(Options options) {
        this.options = options;
    }
}
