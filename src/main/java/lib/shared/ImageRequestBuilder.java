package lib.shared;

import com.bumptech.glide.RequestBuilder;

import app.base.core.shared.common.classes.ImageRequest;

public class ImageRequestBuilder<T> extends ImageRequest<T> {
    public ImageRequestBuilder(Class<T> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }
}
