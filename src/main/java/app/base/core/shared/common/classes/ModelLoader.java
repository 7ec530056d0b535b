package app.base.core.shared.common.classes;

import com.bumptech.glide.load.Options;

/**
 * Glide's model loader taking {@link LoadOptions}, so that Glide's registry can use it as it is.
 */
public interface ModelLoader<Model, Data> extends com.bumptech.glide.load.model.ModelLoader<Model, Data> {

    LoadData<Data> buildLoadData(Model model, int width, int height, LoadOptions options);

    @Override
    default LoadData<Data> buildLoadData(Model model, int width, int height, Options options) {
        return buildLoadData(model, width, height, new LoadOptions(options));
    }

    /**
     * One of Glide's own loaders, seen as this type.
     */
    static <M, D> ModelLoader<M, D> of(com.bumptech.glide.load.model.ModelLoader<M, D> loader) {
        return new ModelLoader<M, D>() {
            @Override
            public LoadData<D> buildLoadData(M model, int width, int height, LoadOptions options) {
                return loader.buildLoadData(model, width, height, options.options);
            }

            @Override
            public boolean handles(M model) {
                return loader.handles(model);
            }
        };
    }
}
