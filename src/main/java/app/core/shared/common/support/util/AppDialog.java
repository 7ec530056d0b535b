package app.core.shared.common.support.util;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog of the checkout: the payment methods and the OTP entry.
 */
public class AppDialog extends Dialog {
    public AppDialog(Context context) {
        super(context);
    }
}
