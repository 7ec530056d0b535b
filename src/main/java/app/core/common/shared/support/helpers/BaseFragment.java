/*
 * Gives the app's screens a shared lifecycle. onCreateView inflates the layout a subclass names
 * through getLayoutResId and binds its views with ButterKnife. onDestroyView dismisses any
 * progress dialog and then releases those bindings. In between, subclasses share one lazily
 * created, non-cancelable progress dialog, toasts that skip empty text, failure handling that
 * hides the dialog first, keyboard helpers and a shortcut to the app's settings page.
 */
package app.core.common.shared.support.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sydevan.me.data.model.FailureResponse;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: inflates {@link #getLayoutResId()}, binds its views, and offers the
 * progress dialogs, toasts and keyboard handling the screens share.
 */
public class BaseFragment extends Fragment {

    /**
     * Set only when this class inflated the layout; it stays null when a subclass builds its own
     * view.
     */
    private Unbinder baseUnbinder;
    /**
     * Created on the first showProgressDialog and reused afterwards, so repeated calls never stack
     * dialogs.
     */
    private ProgressDialog progressDialog;

    /**
     * The screen's layout; 0 leaves onCreateView to the subclass.
     */
    public int getLayoutResId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutResId();
        if (layoutId == 0) {
            // 0 hands view creation back to Fragment's default, and no binding takes place.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(layoutId, container, false);
        // Binding happens before the view is returned, so bound fields are usable in
        // onViewCreated.
        baseUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The dialog belongs to the activity, so it is dismissed here rather than left showing
        // after this screen's view is gone.
        hideProgressDialog();
        if (baseUnbinder != null) {
            baseUnbinder.unbind();
            baseUnbinder = null;
        }
        super.onDestroyView();
    }

    public void showProgressDialog() {
        // Without an activity, or with one that is finishing, nothing can host the dialog, so the
        // call does nothing.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            // Not cancelable: back presses and outside taps leave it up, so only
            // hideProgressDialog dismisses it.
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shown while the menu syncs.
     */
    public void showMenuProgressDialog() {
        showProgressDialog();
    }

    public void hideMenuProgressDialog() {
        hideProgressDialog();
    }

    public void showShortToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public void showLongToast(String message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    /**
     * Shows the failure's message.
     */
    public void handleFailure(FailureResponse failureResponse) {
        // The dialog is hidden even when failureResponse is null; a null or empty message shows no
        // toast, because showToast skips it.
        hideProgressDialog();
        if (failureResponse != null) {
            showShortToast(failureResponse.getMessage());
        }
    }

    public DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public void hideKeyboard() {
        if (getActivity() == null) return;
        View view = getActivity().getCurrentFocus();
        // With nothing focused, the fragment's root view supplies the window token that
        // hideSoftInputFromWindow needs.
        if (view == null) {
            view = getView();
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        if (getActivity() == null) return;
        View view = getActivity().getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Showing the keyboard needs a focused view; without one the call does nothing.
        if (imm != null && view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Opens this app's page in the system settings, where permissions are granted.
     */
    public void gotoSettings() {
        if (getActivity() == null) return;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's package name selects this app's details page in the
        // settings.
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivity(intent);
    }

    private void showToast(String message, int duration) {
        if (getContext() != null && message != null && !message.isEmpty()) {
            Toast.makeText(getContext(), message, duration).show();
        }
    }
}
