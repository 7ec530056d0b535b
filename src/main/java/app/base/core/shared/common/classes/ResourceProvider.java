/*
 * A process-wide singleton, reached through Companion.getInstance, that holds the application
 * context so strings, colors, drawables and fonts can be resolved without an Activity. The first
 * caller's context fixes the instance, and later context arguments are ignored.
 */
package app.base.core.shared.common.classes;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

/**
 * Reads the app's string resources outside an Activity, through the application context.
 */
public class ResourceProvider {
    public static final Companion Companion = new Companion();

    /**
     * Volatile, so the double-checked read in getInstance sees a fully built instance published by
     * another thread.
     */
    private static volatile ResourceProvider instance;

    private final Context context;

    private ResourceProvider(Context context) {
        // Keeps the application context rather than the one passed in, so the singleton does not
        // hold an Activity past its life.
        this.context = context.getApplicationContext();
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The one instance, made from the first context passed.
         */
        public ResourceProvider getInstance(Context context) {
            if (instance == null) {
                synchronized (ResourceProvider.class) {
                    if (instance == null) {
                        instance = new ResourceProvider(context);
                    }
                }
            }
            return instance;
        }
    }

    public int getColor(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public Typeface getFont(int resId) {
        return ResourcesCompat.getFont(context, resId);
    }
}
