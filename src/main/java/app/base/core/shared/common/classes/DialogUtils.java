package app.base.core.shared.common.classes;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.sydevan.me.data.model.FailureResponse;
import com.ksa.hardeesburger.fastfood.R;

/**
 * The app's dialogs, as plain alert dialogs.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Shows why a payment failed; either button closes it.
     */
    public static Dialog showReceiptDialog(FailureResponse failureResponse, Activity activity, DialogCallback callback) {
        return show(activity, new AlertDialog.Builder(activity)
                .setTitle(failureResponse.getHeading())
                .setMessage(failureResponse.getMessage())
                .setPositiveButton(R.string.ok, (dialog, which) -> callback.onPositiveBtnClick()));
    }

    /**
     * Tells the user a coupon was applied to the cart.
     */
    public static Dialog showCouponApplied(Activity activity) {
        return show(activity, new AlertDialog.Builder(activity)
                .setMessage(R.string.coupon_applied)
                .setPositiveButton(R.string.ok, null));
    }

    private static Dialog show(Activity activity, AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * A two-button dialog's answer; a caller overrides the buttons it acts on.
     */
    public interface DialogCallback {
        default void onPositiveBtnClick() {
        }

        default void onNegativeBtnClick() {
        }
    }
}
