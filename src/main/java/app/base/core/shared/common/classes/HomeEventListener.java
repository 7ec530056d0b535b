package app.base.core.shared.common.classes;

/**
 * Events the home activity's screens send about the home state, the back stack and the
 * notification centre.
 */
public interface HomeEventListener {
    void showHomeAndUpdate();

    void onHomeRefresh();

    void clearHomeCache();

    void resetHomeScroll();

    void resetToHome();

    void showBottomSheet(int resource);

    void navigateByKey(String key);

    void navigateBackByKey(String key);

    void onBackStackChanged();

    void popBackStack2();

    void popBackStackNow();

    void popFragmentDelayed(String fragmentName);

    void dismissAllScreens();

    void dismissFragment();

    void setLoading();

    void showMenuSoon();

    void showTestComplete(String screen);

    void showTestLogin();

    void testNotification();

    void testToast();
}
