// Stand-in for CleverTap's inbox list fragment: records the positions whose messages were shown.
package app.base.core.shared.common.classes;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class ot1 extends Fragment {
    public final List<Integer> shownPositions = new ArrayList<>();

    /** The message at position was shown. */
    public void F1(Bundle data, int position) {
        shownPositions.add(position);
    }
}
