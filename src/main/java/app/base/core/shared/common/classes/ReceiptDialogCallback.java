package app.base.core.shared.common.classes;

import android.app.Activity;

/**
 * Answers the receipt dialog shown for a failed payment: either button just closes it.
 */
public class ReceiptDialogCallback implements DialogUtils.DialogCallback {

    public ReceiptDialogCallback(Activity activity) {
    }

    @Override
    public void onPositiveBtnClick() {
    }

    @Override
    public void onNegativeBtnClick() {
    }
}
