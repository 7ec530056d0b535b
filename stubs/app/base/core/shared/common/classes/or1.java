// Stand-in for CleverTap's view ids: those of the carousel item layout in res.
package app.base.core.shared.common.classes;

import com.ksa.hardeesburger.fastfood.R;

public final class or1 {
    public static final int image_carousel_viewpager = R.id.image_carousel_viewpager;
    public static final int sliderDots = R.id.sliderDots;
    public static final int messageTitle = R.id.messageTitle;
    public static final int messageText = R.id.messageText;
    public static final int timestamp = R.id.timestamp;
    public static final int read_circle = R.id.read_circle;
    public static final int body_linear_layout = R.id.body_linear_layout;
}
