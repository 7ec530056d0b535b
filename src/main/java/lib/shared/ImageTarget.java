package lib.shared;

import com.bumptech.glide.request.target.Target;

public final class ImageTarget<R> {
    private final Target<R> target;
    public ImageTarget(Target<R> target) {
        this.target = target;
    }
}
