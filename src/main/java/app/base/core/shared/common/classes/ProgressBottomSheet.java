package app.base.core.shared.common.classes;

import com.ksa.hardeesburger.fastfood.R;

/**
 * A sheet with a progress indicator, shown while a request such as an account deletion runs.
 */
public class ProgressBottomSheet extends BaseBottomSheet {

    @Override
    public int getLayoutId() {
        return R.layout.bottom_sheet_progress;
    }
}
