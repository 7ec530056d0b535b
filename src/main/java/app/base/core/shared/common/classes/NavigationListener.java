package app.base.core.shared.common.classes;

/**
 * Navigation the brand's screens ask of the home activity.
 */
public interface NavigationListener {
    void returnToMenu();

    void refreshSavedAndLocation();
}
