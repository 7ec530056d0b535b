/*
 * Base fragment for the brand's home screen, which treats the profile screen as its drawer. The
 * drawer counts as open while the parent fragment manager holds a fragment tagged with the profile
 * class's simple name. Opening it goes through the host activity's LoginListener, and closing pops
 * the back stack down to and including that tag.
 */
package app.base.core.shared.common.classes;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sydevan.me.hardees.ui.home.profile.HardeesProfileFragment;

/**
 * Base of the brand's home screen: its drawer is the profile screen, which the host opens over it,
 * and it keeps the notification centre's state shown there.
 */
public class LoginFragment extends LocationScreen {
    public LoginListener loginListener;
    public int notificationCount;
    public boolean notificationCenterEnabled;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only a host that implements LoginListener is kept; otherwise openDrawer does nothing.
        if (context instanceof LoginListener) {
            loginListener = (LoginListener) context;
        }
    }

    public boolean isDrawerOpen() {
        return getDrawer() != null;
    }

    public void openDrawer() {
        if (loginListener != null && !isDrawerOpen()) {
            loginListener.showProfile();
        }
    }

    public void closeDrawer() {
        if (isDrawerOpen()) {
            getParentFragmentManager().popBackStack(HardeesProfileFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Shows the user's latest details in an open drawer.
     */
    public void refreshUserProfile() {
        Fragment drawer = getDrawer();
        // Only a profile fragment is touched; any other fragment under the tag is ignored.
        if (drawer instanceof HardeesProfileFragment) {
            ((HardeesProfileFragment) drawer).setProfileComplete(false);
        }
    }

    public void setNotificationCount(int count) {
        notificationCount = count;
    }

    public void setNotificationCenterEnabled(boolean enabled) {
        notificationCenterEnabled = enabled;
    }

    private Fragment getDrawer() {
        // Before attachment there is no parent fragment manager, so the drawer counts as closed.
        if (!isAdded()) return null;
        return getParentFragmentManager().findFragmentByTag(HardeesProfileFragment.class.getSimpleName());
    }

    public interface LoginListener {
        void showProfile();

        void showLuckyDraw();

        void setHomeLocation(String locationId);

        void onToggle(boolean disabled);
    }
}
