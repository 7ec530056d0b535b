// Stand-in for CleverTap's drawables: the page dots in res.
package app.base.core.shared.common.classes;

import com.ksa.hardeesburger.fastfood.R;

public final class nr1 {
    public static final int ct_selected_dot = R.drawable.ct_selected_dot;
    public static final int ct_unselected_dot = R.drawable.ct_unselected_dot;
}
