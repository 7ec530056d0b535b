package app.core.common.shared.support.helpers;

import android.content.Context;

import app.base.core.shared.common.classes.SheetDialog;

/**
 * The sheet that asks for delivery instructions (table or car details) before a pickup store is
 * chosen from a link.
 */
public class DeliveryInstructionsDialog extends SheetDialog {
    public DeliveryInstructionsDialog(Context context) {
        super(context);
    }
}
