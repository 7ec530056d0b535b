// Stand-in for a small iOS-style switch widget that no served library has: a plain switch.
package vn.luongvo.widget.iosswitchview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class SwitchView extends SwitchCompat {

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether it is on. */
    public boolean e() {
        return isChecked();
    }
}
