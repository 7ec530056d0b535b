package app.base.core.shared.common.classes;

import com.bumptech.glide.load.model.UnitModelLoader;

/**
 * The loader that hands a model on as its own data.
 */
public final class UriLoaders {

    public static <T> ModelLoader<T, T> getInstance() {
        return ModelLoader.of(UnitModelLoader.<T>getInstance());
    }
}
