/*
 * Builds a Glide request of result type T starting from another request builder's settings.
 */
package app.base.core.shared.common.classes;

import com.bumptech.glide.RequestBuilder;

public class ImageRequest<T> extends RequestBuilder<T> {
    public ImageRequest(Class<T> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }
}
