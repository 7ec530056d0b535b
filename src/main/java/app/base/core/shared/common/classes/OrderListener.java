package app.base.core.shared.common.classes;

/**
 * Order screens' requests to the home activity.
 */
public interface OrderListener {
    void showFavoriteOrdersList();
}
