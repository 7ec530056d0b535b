package app.base.core.shared.common.classes;

import com.sydevan.me.hardees.ui.home.HardeesHomeFragment;

/**
 * Runs a while after a country switch on the brand variant's home screen, when the new country's menu and
 * images have had time to load, and refreshes the home lists.
 */
public class CountryChangeRunnable implements Runnable {
    private final HardeesHomeFragment fragment;

    public CountryChangeRunnable(HardeesHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded() && fragment.getView() != null) {
            fragment.refreshAdapters();
        }
    }
}
