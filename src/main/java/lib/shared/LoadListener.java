package lib.shared;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public interface LoadListener<R> extends RequestListener<R> {
    boolean onLoadFailed(GlideException e, Object model, ImageTarget<R> target, boolean isFirstResource);
    boolean onResourceReady(R resource, Object model, ImageTarget<R> target, DataSource dataSource, boolean isFirstResource);
    @Override
    default boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource) {
        return onLoadFailed(e, model, new ImageTarget<>(target), isFirstResource);
    }
    @Override
    default boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
        return onResourceReady(resource, model, new ImageTarget<>(target), dataSource, isFirstResource);
    }
}
