package app.base.core.shared.common.classes;

import android.location.Location;

/**
 * Navigation the location, cart and checkout screens share with their host activity.
 */
public interface LocationBaseListener {

    void closeScreen();

    /**
     * Removes the fragment added under this tag, if there is one.
     */
    void removeFragment(String tag);

    void onBackClicked();

    void showAddressSelection(boolean showScreenLoad, String cartId);

    void closeCheckout();

    void openAddCard(String cartId);

    /**
     * The device position (null when unknown) and the number of saved addresses, after the
     * country changed on the location screen.
     */
    void onLocationResolved(int count, Location location);
}
