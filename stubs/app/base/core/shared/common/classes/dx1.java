// Stand-in for the Facebook SDK's core object (the real one calls Facebook's servers): holds the
// application context it was initialised with.
package app.base.core.shared.common.classes;

import android.content.Context;

public final class dx1 {
    public static final dx1 a = new dx1();
    public static Context context;

    public static void initialize(Context applicationContext) {
        context = applicationContext.getApplicationContext();
    }

    /** The application context. */
    public static Context c() {
        return context;
    }
}
