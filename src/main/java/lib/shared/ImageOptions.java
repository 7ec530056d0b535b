package lib.shared;

import com.bumptech.glide.request.RequestOptions;

public class ImageOptions extends RequestOptions {
}
