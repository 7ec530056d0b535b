package lib.shared;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * GifDrawable under another name. Glide never makes one, so a LoadListener&lt;AnimatedDrawable&gt;
 * on a GIF request throws ClassCastException once a GIF is ready.
 */
public abstract class AnimatedDrawable extends GifDrawable {
    private AnimatedDrawable() {
        super(null, null, null, 0, 0, null);
    }
}
