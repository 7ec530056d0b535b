package app.base.core.shared.common.classes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sydevan.me.data.model.FailureResponse;

import java.util.Locale;

/**
 * Base of the app's activities: fragment navigation in a container, messages, a progress dialog,
 * the status bar colour, the keyboard and the app language.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    /**
     * Every screen comes up in the saved language, so a restart after a language change shows it
     * (Arabic lays the screen out right to left).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyLanguage(AppPreferences.getInstance().getLanguage());
        super.onCreate(savedInstanceState);
    }

    /**
     * Adds the fragment over the container's current one; back returns to it. The tag also names
     * the back-stack entry.
     */
    public void showFragment(int containerId, Fragment fragment, String tag) {
        addToBackStack(containerId, fragment, tag);
    }

    public void showFragmentWithBackStack(int containerId, Fragment fragment, String tag) {
        addToBackStack(containerId, fragment, tag);
    }

    public void showFullScreenFragment(int containerId, Fragment fragment, String tag) {
        addToBackStack(containerId, fragment, tag);
    }

    public void addFragment(int containerId, Fragment fragment, String tag) {
        addToBackStack(containerId, fragment, tag);
    }

    public void addLocationFragment(int containerId, Fragment fragment, String tag) {
        addToBackStack(containerId, fragment, tag);
    }

    public void addProductFragment(int containerId, Fragment fragment, String tag) {
        addToBackStack(containerId, fragment, tag);
    }

    /**
     * Replaces the container's fragment without a back-stack entry.
     */
    public void replaceFragment(int containerId, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag)
                .commitAllowingStateLoss();
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        replaceFragment(containerId, fragment, fragment.getClass().getSimpleName());
    }

    public void replaceRootFragment(int containerId, Fragment fragment, String tag) {
        replaceFragment(containerId, fragment, tag);
    }

    public void showPermissionFragment(int containerId, Fragment fragment) {
        replaceFragment(containerId, fragment);
    }

    /**
     * Pops every back-stack entry, leaving the container's root fragment.
     */
    public void clearBackStack() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void showMessage(String message) {
        if (message != null && !message.isEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showFailure(FailureResponse failureResponse) {
        if (failureResponse != null) {
            showMessage(failureResponse.getMessage());
        }
    }

    public void showError(FailureResponse failureResponse) {
        showFailure(failureResponse);
    }

    public void showProgress() {
        if (isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showLoader() {
        showProgress();
    }

    public void hideLoader() {
        hideProgress();
    }

    /**
     * Colours the status bar; lightBar asks for dark icons on it (API 23 and later).
     */
    public void setStatusBarColor(int color, boolean lightBar) {
        getWindow().setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (lightBar) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    public void setToolbarTheme(int color, boolean lightBar) {
        setStatusBarColor(color, lightBar);
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view == null) {
            view = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Sets the locale of this activity's resources to the given language code ("en", "ar" ...).
     */
    public void applyLanguage(String language) {
        if (language == null || language.isEmpty()) return;
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    /**
     * Sets the locale of this activity's resources to the app language in the given region.
     */
    public void updateRegionCode(String regionCode) {
        Locale locale = new Locale(AppPreferences.getInstance().getLanguage(), regionCode == null ? "" : regionCode);
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    public void setLocale(String language) {
        applyLanguage(language);
    }

    public void applyLocale(String language) {
        applyLanguage(language);
    }

    /**
     * Reloads the cart after the session's coupon or user changed.
     */
    public void onLogout() {
        AppComponent.getInstance().getCartManager().refreshCart();
    }

    public void resetAfterLogout() {
        clearBackStack();
    }

    /**
     * Nothing to refresh here; activities that follow the device location override this.
     */
    public void refreshCurrentLocation() {
    }

    /**
     * Delivers a notification's link to this activity as a new intent carrying it as data.
     */
    public void openNotification(String data) {
        if (data == null || data.isEmpty()) return;
        Intent intent = new Intent(this, getClass());
        intent.setData(Uri.parse(data));
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void addToBackStack(int containerId, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }
}
