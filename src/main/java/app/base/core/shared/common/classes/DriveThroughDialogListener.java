package app.base.core.shared.common.classes;

import com.sydevan.me.hardees.ui.home.HardeesHomeFragment;

/**
 * Closes the "drive-through not available" notice shown after a country switch: the home screen
 * then selects the service tab that fits the saved address or the default service.
 */
public class DriveThroughDialogListener implements DialogUtils.DialogCallback {
    private final HardeesHomeFragment fragment;

    public DriveThroughDialogListener(HardeesHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositiveBtnClick() {
        if (fragment.getView() != null) {
            fragment.selectAddressType();
        }
    }

    @Override
    public void onNegativeBtnClick() {
    }
}
