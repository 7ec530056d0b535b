/*
 * Declares the screen changes a home host can be asked for: home, menu, cart, checkout, delivery
 * or pickup choice, saved addresses and store selection. Several take a Deal and flags such as
 * fromCheckout, which are handed to the implementation as given.
 */
package app.base.core.shared.common.classes;

import com.sydevan.me.data.model.Store;
import com.sydevan.me.data.model.promotions.Deal;

/**
 * Navigation between the home activity's top-level screens.
 */
public interface HomeNavigator {
    void showHome();

    void showMenu();

    void showCart(int screenType);

    void showCartWithIndex(int screenType);

    void onCartRequested();

    void showLocationOrSaved(boolean fromCheckout, boolean showSlot, Deal deal);

    void showSavedOrLocation();

    void openAddressOrLocation(Deal deal, boolean fromDeal);

    void openUrl();

    void showCheckout(int screenType, float headerHeight, String paymentType);

    void showDeliveryOrPickup(boolean fromCheckout, boolean showAddresses, boolean openAddressFragment, Deal deal);

    void showDeliveryWithSlot(boolean flag);

    void showPickupLocation(boolean openAddressFragment);

    void storeSelection(String storeId);

    void onStoreSelected(Store store, boolean newStore, boolean popCart, Deal deal);
}
