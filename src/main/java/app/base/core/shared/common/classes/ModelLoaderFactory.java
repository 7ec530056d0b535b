/*
 * Glide model loader factory whose build takes this package's MultiModelLoaderFactory. Glide calls
 * the platform build, which wraps Glide's factory and passes it on, and teardown does nothing.
 */
package app.base.core.shared.common.classes;

/**
 * Glide's model loader factory building from a {@link MultiModelLoaderFactory}.
 */
public interface ModelLoaderFactory<T, Y> extends com.bumptech.glide.load.model.ModelLoaderFactory<T, Y> {

    ModelLoader<T, Y> build(MultiModelLoaderFactory multiFactory);

    @Override
    default com.bumptech.glide.load.model.ModelLoader<T, Y> build(
            com.bumptech.glide.load.model.MultiModelLoaderFactory multiFactory) {
        return build(new MultiModelLoaderFactory(multiFactory));
    }

    @Override
    default void teardown() {
    }
}
