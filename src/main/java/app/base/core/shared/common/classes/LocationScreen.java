package app.base.core.shared.common.classes;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.sydevan.me.data.model.lightningpaypopup.LightningPopup;

import app.core.common.shared.support.helpers.BaseFragment;

/**
 * Base of the location, cart and checkout screens: {@link #getLayoutId()} names the layout, and the
 * checkout's progress dialogs share the base progress dialog.
 */
public class LocationScreen extends BaseFragment {

    /**
     * The screen's layout; 0 leaves onCreateView to the subclass.
     */
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getLayoutResId() {
        return getLayoutId();
    }

    public void showCheckoutProgressDialog() {
        showProgressDialog();
    }

    public void hideCheckoutProgressDialog() {
        hideProgressDialog();
    }

    public void showMenuCheckoutProgressDialog() {
        showProgressDialog();
    }

    public void showLightningPayProgressDialog(LightningPopup popup) {
        showProgressDialog();
    }

    public void hideLightningPayProgressDialog() {
        hideProgressDialog();
    }

    /**
     * Shows the message in a snackbar on the view; nothing happens without a view.
     */
    public void showSnackBar(View view, String message) {
        if (view != null && message != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
    }
}
