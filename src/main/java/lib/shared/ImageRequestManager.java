package lib.shared;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public final class ImageRequestManager {
    private final RequestManager manager;
    public ImageRequestManager(RequestManager manager) {
        this.manager = manager;
    }
    public void clear(View view) {
        manager.clear(view);
    }
    public ImageRequestBuilder<GifDrawable> asGif() {
        return new ImageRequestBuilder<>(GifDrawable.class, manager.asGif());
    }
    public ImageRequestBuilder<Drawable> load(String url) {
        ImageRequestBuilder<Drawable> request = new ImageRequestBuilder<>(Drawable.class, manager.asDrawable());
        request.load(url);
        return request;
    }
}
