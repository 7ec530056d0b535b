package app.base.core.shared.common.classes;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.ui.home.menu.track_order.TrackOrderFragment;

/**
 * The brand's order tracking entry: the base track-order screen in the brand's layout.
 */
public class PromoFragment extends TrackOrderFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_promo;
    }
}
