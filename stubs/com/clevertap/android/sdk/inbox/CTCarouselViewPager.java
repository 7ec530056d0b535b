// Stand-in for CleverTap's carousel pager: a plain ViewPager.
package com.clevertap.android.sdk.inbox;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class CTCarouselViewPager extends ViewPager {

    public CTCarouselViewPager(Context context) {
        super(context);
    }

    public CTCarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a page change listener. */
    public void c(OnPageChangeListener listener) {
        addOnPageChangeListener(listener);
    }
}
