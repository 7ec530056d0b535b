package app.base.core.shared.common.classes;

/**
 * Finds the loaders that Glide's registry holds for a model and data class.
 */
public final class MultiModelLoaderFactory {
    public final com.bumptech.glide.load.model.MultiModelLoaderFactory factory;

    public MultiModelLoaderFactory(com.bumptech.glide.load.model.MultiModelLoaderFactory factory) {
        this.factory = factory;
    }

    public <Model, Data> ModelLoader<Model, Data> build(Class<Model> modelClass, Class<Data> dataClass) {
        return ModelLoader.of(factory.build(modelClass, dataClass));
    }
}
