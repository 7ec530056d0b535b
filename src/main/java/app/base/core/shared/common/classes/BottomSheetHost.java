/*
 * Sheets are made through the shared factory, which stores the requested type in the arguments.
 * getType reads that type back, and the close button dismisses the sheet even after state was
 * saved.
 */
package app.base.core.shared.common.classes;

import android.os.Bundle;
import android.view.View;

import com.ksa.hardeesburger.fastfood.R;

import butterknife.OnClick;

/**
 * A plain sheet for the numbered sheet types the home screens ask for; its button closes it.
 */
public class BottomSheetHost extends BaseBottomSheet {
    public static final Factory factory = new Factory();

    /**
     * Returns 0 when the sheet has no arguments, for example when it is created directly instead
     * of through the factory.
     */
    public int getType() {
        return getArguments() != null ? getArguments().getInt("type") : 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bottom_sheet_host;
    }

    @OnClick(R.id.btn_close)
    public void onViewClicked(View view) {
        // This variant does not throw if the host's state is already saved.
        dismissAllowingStateLoss();
    }

    public static final class Factory {
        private Factory() {
        }

        public BaseBottomSheet newInstance(int type) {
            BottomSheetHost sheet = new BottomSheetHost();
            Bundle args = new Bundle();
            args.putInt("type", type);
            sheet.setArguments(args);
            return sheet;
        }
    }
}
