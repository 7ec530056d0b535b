/*
 * Lets a home fragment open, close and refresh a side menu that is a profile fragment in the
 * parent fragment manager, found under the profile class's simple name. Whether the menu is open
 * is decided only by finding that tag, so the host must add the profile under it. Opening goes
 * through the SideMenuListener that the host activity implements, captured when this fragment
 * attaches.
 */
package com.sydevan.me.ui.home.sidemenu;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sydevan.me.ui.home.profile.ProfileFragment;

import app.core.common.shared.support.helpers.BaseFragment;

/**
 * Base of the home screen: its side menu is the profile screen, which the host opens over it.
 */
public class SideMenuBaseFragment extends BaseFragment {
    public SideMenuListener sideMenuListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A context that is not a SideMenuListener leaves the listener null, and openSideMenu then
        // does nothing.
        if (context instanceof SideMenuListener) {
            sideMenuListener = (SideMenuListener) context;
        }
    }

    public boolean isSideMenuOpen() {
        return getSideMenu() != null;
    }

    public void openSideMenu() {
        // Skipping when the menu is already open keeps a second call from asking the host to show
        // the profile again.
        if (sideMenuListener != null && !isSideMenuOpen()) {
            sideMenuListener.showProfile();
        }
    }

    /**
     * Closes the side menu and whatever was opened over it.
     */
    public void closeMenu() {
        if (isSideMenuOpen()) {
            // The inclusive pop removes the back-stack entry named with the profile's simple name
            // and every entry above it, so screens opened over the menu close with it; the profile
            // has to have been added to the back stack under that name.
            getParentFragmentManager().popBackStack(ProfileFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void resetSideMenu() {
        closeMenu();
    }

    /**
     * Shows the user's latest details in an open side menu.
     */
    public void refreshSideMenu() {
        Fragment sideMenu = getSideMenu();
        // instanceof is false for null, so a closed menu is skipped.
        if (sideMenu instanceof ProfileFragment) {
            ((ProfileFragment) sideMenu).applyProfileChange(false);
        }
    }

    private Fragment getSideMenu() {
        // getParentFragmentManager throws while the fragment is not attached, so an unattached
        // fragment reports no menu instead.
        if (!isAdded()) return null;
        return getParentFragmentManager().findFragmentByTag(ProfileFragment.class.getSimpleName());
    }

    public interface SideMenuListener {
        void showProfile();

        void showFaq();

        void showOrderHistory();

        void showSavedCards();

        void showMyAddresses();

        void showFavorites();

        void showTermsAndConditions(int documentType);

        void changeLanguage(String language);

        void logoutUser();

        void openSupportLink();

        void showTrackOrder();

        void showFeedbackForm();

        void openLink(String link);
    }
}
