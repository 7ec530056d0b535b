/*
 * Reconciles every stored cart line with the current menu on a background thread, then updates the
 * menu sync state. For each cart item whose product is found under the current language and menu
 * id, reconcileBundleOptions first copies changed ids, SKUs, mod groups and SDM ids from the menu
 * into the cart's copy. applyPricesByType then refreshes prices by product type and reports
 * selections that vanished from the menu. Items marked by either step are saved and then deleted;
 * the rest are saved with their new values, and both steps add to one shared marking list.
 */
package app.base.core.shared.common.classes;

import android.os.AsyncTask;

import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.db.entity.StoreMenuDbDto;
import com.sydevan.me.data.model.BundleProductOptions;
import com.sydevan.me.data.model.Item;
import com.sydevan.me.data.model.ProductLinks;
import com.sydevan.me.data.model.SubOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AsyncTask runs doInBackground on a worker thread and onPostExecute on the main thread after it
 * returns, so the database reads and writes stay off the main thread.
 */
public class StoreMenuSyncTask extends AsyncTask<StoreMenuDbDto, Integer, Boolean> {


    @Override
    public Boolean doInBackground(StoreMenuDbDto... storeMenuDbDtos) {
        // Rows are processed one at a time, and each is written back right after its own
        // reconciliation rather than in one batch at the end.
        List<CartItem3> cartItem3s = AppComponent.getInstance().getDatabase().customizationDao().getAll();

        // Cart items that no longer match the current menu; they are deleted after the update pass.
        ArrayList<CartItem3> reinsertedItemsInTheLastOrder = new ArrayList<>();

        for (CartItem3 cartItem3 : cartItem3s) {
            if (cartItem3 != null) {
                // The key combines the current language and menu id, so products are looked up in
                // the menu now in use. A null result means the product is not in that menu; the
                // cart item is then skipped, neither updated nor deleted.
                ProductDbDto productDbDao = AppComponent.getInstance().getDatabase().productRepository().getProduct(cartItem3.getProductId(), StringUtils.buildKey(AppPreferences.getInstance().getLanguage(), String.valueOf(AppPreferences.getInstance().getMenuId())));
                if (productDbDao != null) {
                    // Order matters: reconciliation copies new SKUs into the cart item before
                    // pricing, and the pricing steps match items by SKU. Example: a menu item with
                    // id 7 whose SKU moved from 100 to 200 gets SKU 200 in the cart here, so
                    // applyItemPrices then finds the menu item with SKU 200 and takes its price.
                    reconcileBundleOptions(cartItem3, productDbDao, reinsertedItemsInTheLastOrder);
                    boolean hasOptionsChanged = applyPricesByType(cartItem3, productDbDao);

                    if (hasOptionsChanged) {
                        reinsertedItemsInTheLastOrder.add(cartItem3);
                    }

                    // A marked item is still saved here, because deletion only happens after every
                    // cart item has been processed.
                    AppComponent.getInstance().getDatabase().customizationDao().update(cartItem3);
                }
            }
        }
        // An item added to the list several times gets deleteById called once per entry with the
        // same id.
        for (int i = 0; i < reinsertedItemsInTheLastOrder.size(); i++) {
            AppComponent.getInstance().getDatabase().customizationDao().deleteById(reinsertedItemsInTheLastOrder.get(i).getId());
        }
        return true;
    }

    /**
     * Sets the cart price from the menu item whose SKU equals the cart's selected SKU. It uses
     * that item's special price unless it is zero, else its final price: final 25 with special 0
     * gives 25, and final 25 with special 19 gives 19. If several menu items share the SKU, the
     * last one wins. If none match, the price is left as it was, and the original price is never
     * touched here.
     */
    public final void applyItemPrices(CartItem3 cartItem3, ProductDbDto productDbDao) {
        for (Item item : productDbDao.getItemsList()) {
            if (item.getSku() == cartItem3.getCustomizationUiDto().getSku()) {
                if (item.getSpecialPrice() == 0) {
                    cartItem3.getCustomizationUiDto().setPrice(item.getFinalPrice());
                } else {
                    cartItem3.getCustomizationUiDto().setPrice(item.getSpecialPrice());
                }
            }
        }
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        // Runs on the main thread once doInBackground has returned; the passed result is not
        // looked at.
        AppComponent.getInstance().updateMenuSyncState(false, 0, false);
    }

    /**
     * Aligns the cart item's stored structure with the menu product and adds the item to the
     * shared list when the two no longer line up. Links and items are matched by id, and only
     * identifying fields are copied: SKU, mod group id, SDM id, promo id and visibility. Prices
     * are left to applyPricesByType.
     */
    public final void reconcileBundleOptions(CartItem3 cartItem3, ProductDbDto productDbDao, ArrayList<CartItem3> reinsertedItemsInTheLastOrder) {
        if (productDbDao.getTypeId().equalsIgnoreCase("bundle")) {
            // For a bundle, nothing happens here if either option list is null or their sizes
            // differ. hasBundleOptionChanges catches these cases later, since it returns true when
            // sizes differ or only one list is null.
            if (productDbDao.getBundleProductOptions() != null && cartItem3.getCustomizationUiDto() != null && cartItem3.getCustomizationUiDto().getBundleProductOptions() != null)
                if (cartItem3.getCustomizationUiDto().getBundleProductOptions().size() == productDbDao.getBundleProductOptions().size()) {
                    for (int i = 0; i < cartItem3.getCustomizationUiDto().getBundleProductOptions().size(); i++) {
                        // Options are paired by position, so a different component id at the same
                        // index marks the item. The loop keeps going and may add the same item
                        // again.
                        if (cartItem3.getCustomizationUiDto().getBundleProductOptions().get(i).getCompId() == productDbDao.getBundleProductOptions().get(i).getCompId()) {
                            for (ProductLinks productLinks1 : productDbDao.getBundleProductOptions().get(i).getProductLinksList()) {
                                ArrayList<ProductLinks> productLinksArrayList = new ArrayList<>();
                                ArrayList<Integer> productLinksArrayList1 = new ArrayList<>();
                                for (int j = 0; j < cartItem3.getCustomizationUiDto().getBundleProductOptions().get(i).getProductLinksList().size(); j++) {
                                    // A cart link with the menu link's id is overwritten only when
                                    // its mod group id, SDM id or SKU differs, and its position is
                                    // recorded so it can be moved after the scan. Example: cart
                                    // link id 5 with SKU 300 against menu link id 5 with SKU 310
                                    // takes SKU 310 and the menu's other two values.
                                    if (productLinks1.getId() == cartItem3.getCustomizationUiDto().getBundleProductOptions().get(i).getProductLinksList().get(j).getId()) {
                                        if (productLinks1.getModGroupId() != cartItem3.getCustomizationUiDto().getBundleProductOptions().get(i).getProductLinksList().get(j).getModGroupId()
                                                || productLinks1.getSdmId() != cartItem3.getCustomizationUiDto().getBundleProductOptions().get(i).getProductLinksList().get(j).getSdmId()
                                                || productLinks1.getSku() != cartItem3.getCustomizationUiDto().getBundleProductOptions().get(i).getProductLinksList().get(j).getSku()) {
                                            cartItem3.getCustomizationUiDto().getBundleProductOptions().get(i).getProductLinksList().get(j).setSku(productLinks1.getSku());
                                            cartItem3.getCustomizationUiDto().getBundleProductOptions().get(i).getProductLinksList().get(j).setModGroupId(productLinks1.getModGroupId());
                                            cartItem3.getCustomizationUiDto().getBundleProductOptions().get(i).getProductLinksList().get(j).setSdmId(productLinks1.getSdmId());
                                            productLinksArrayList.add(cartItem3.getCustomizationUiDto().getBundleProductOptions().get(i).getProductLinksList().get(j));
                                            productLinksArrayList1.add(j);
                                        }
                                    }
                                }

                                // Updated links are moved to the end of the list.
                                for (int index : productLinksArrayList1) {
                                    // index is an int, so List.remove(int) removes by position
                                    // rather than by element.
                                    cartItem3.getCustomizationUiDto().getBundleProductOptions().get(i).getProductLinksList().remove(index);
                                }

                                for (ProductLinks productLinks : productLinksArrayList) {
                                    cartItem3.getCustomizationUiDto().getBundleProductOptions().get(i).getProductLinksList().add(productLinks);
                                }

                                cartItem3.getCustomizationUiDto().getBundleProductOptions().get(i).setProductLinksList(cartItem3.getCustomizationUiDto().getBundleProductOptions().get(i).getProductLinksList());
                            }

                        } else {
                            reinsertedItemsInTheLastOrder.add(cartItem3);
                        }


                    }
                    cartItem3.getCustomizationUiDto().setBundleProductOptions(cartItem3.getCustomizationUiDto().getBundleProductOptions());
                }

        } else if (productDbDao.getTypeId().equalsIgnoreCase("bundle_group") || productDbDao.getTypeId().equalsIgnoreCase("configurable")) {
            // For bundle_group and configurable, the item is marked unless the menu and the cart
            // have item lists of the same size.
            if (cartItem3.getCustomizationUiDto() != null && cartItem3.getCustomizationUiDto().getItems() != null
                    && productDbDao.getItemsList() != null && cartItem3.getCustomizationUiDto().getItems().size() == productDbDao.getItemsList().size()) {
                // Every menu item is compared against every cart item, and only pairs with the
                // same id are reconciled.
                for (Item item : productDbDao.getItemsList()) {
                    for (int i = 0; i < cartItem3.getCustomizationUiDto().getItems().size(); i++) {
                        if (item.getId() == cartItem3.getCustomizationUiDto().getItems().get(i).getId()) {
                            // A change is detected when the SKU or SDM id differs, or when
                            // visibility and promo id both differ. If only one of visibility or
                            // promo id differs, nothing is copied.
                            if (((item.getVisibility() != cartItem3.getCustomizationUiDto().getItems().get(i).getVisibility()) && (item.getPromoId() != cartItem3.getCustomizationUiDto().getItems().get(i).getPromoId())) || (item.getSku() != cartItem3.getCustomizationUiDto().getItems().get(i).getSku()) || (item.getSdmId() != cartItem3.getCustomizationUiDto().getItems().get(i).getSdmId())) {
                                // The cart's selected SKU follows this item only if it was the
                                // selected one. It must be updated before the item's own SKU is
                                // overwritten, because this check compares the old values.
                                if (cartItem3.getCustomizationUiDto().getItems().get(i).getSku() == cartItem3.getCustomizationUiDto().getSku()) {
                                    cartItem3.getCustomizationUiDto().setSku(item.getSku());
                                }
                                cartItem3.getCustomizationUiDto().getItems().get(i).setPromoId(item.getPromoId());
                                cartItem3.getCustomizationUiDto().getItems().get(i).setSku(item.getSku());
                                cartItem3.getCustomizationUiDto().getItems().get(i).setSdmId(item.getSdmId());
                                cartItem3.getCustomizationUiDto().getItems().get(i).setVisibility(item.getVisibility());
                                cartItem3.getCustomizationUiDto().setItems(cartItem3.getCustomizationUiDto().getItems());
                            }

                            // Each matched item's nested options get the same by-position
                            // reconciliation as the bundle branch. If either side's option list is
                            // null, including both, or if their sizes differ, the cart item is
                            // marked.
                            if (item.getBundleProductOptions() != null && cartItem3.getCustomizationUiDto().getItems().get(i).getBundleProductOptions() != null) {
                                if (item.getBundleProductOptions().size() == cartItem3.getCustomizationUiDto().getItems().get(i).getBundleProductOptions().size()) {
                                    for (int j = 0; j < cartItem3.getCustomizationUiDto().getItems().get(i).getBundleProductOptions().size(); j++) {
                                        if (cartItem3.getCustomizationUiDto().getItems().get(i).getBundleProductOptions().get(j).getCompId() == item.getBundleProductOptions().get(j).getCompId()) {

                                            for (ProductLinks productLinks1 : item.getBundleProductOptions().get(j).getProductLinksList()) {
                                                ArrayList<ProductLinks> productLinksArrayList = new ArrayList<>();
                                                ArrayList<Integer> productLinksArrayList1 = new ArrayList<>();
                                                for (int k = 0; k < cartItem3.getCustomizationUiDto().getItems().get(i).getBundleProductOptions().get(j).getProductLinksList().size(); k++) {

                                                    if (productLinks1.getId() == cartItem3.getCustomizationUiDto().getItems().get(i).getBundleProductOptions().get(j).getProductLinksList().get(k).getId()) {

                                                        if (productLinks1.getModGroupId() != cartItem3.getCustomizationUiDto().getItems().get(i).getBundleProductOptions().get(j).getProductLinksList().get(k).getModGroupId()
                                                                || productLinks1.getSdmId() != cartItem3.getCustomizationUiDto().getItems().get(i).getBundleProductOptions().get(j).getProductLinksList().get(k).getSdmId()
                                                                || productLinks1.getSku() != cartItem3.getCustomizationUiDto().getItems().get(i).getBundleProductOptions().get(j).getProductLinksList().get(k).getSku()) {
                                                            cartItem3.getCustomizationUiDto().getItems().get(i).getBundleProductOptions().get(j).getProductLinksList().get(k).setSku(productLinks1.getSku());
                                                            cartItem3.getCustomizationUiDto().getItems().get(i).getBundleProductOptions().get(j).getProductLinksList().get(k).setModGroupId(productLinks1.getModGroupId());
                                                            cartItem3.getCustomizationUiDto().getItems().get(i).getBundleProductOptions().get(j).getProductLinksList().get(k).setSdmId(productLinks1.getSdmId());
                                                            productLinksArrayList.add(cartItem3.getCustomizationUiDto().getItems().get(i).getBundleProductOptions().get(j).getProductLinksList().get(k));
                                                            productLinksArrayList1.add(k);
                                                        }
                                                    }
                                                }

                                                for (int index : productLinksArrayList1) {
                                                    cartItem3.getCustomizationUiDto().getItems().get(i).getBundleProductOptions().get(j).getProductLinksList().remove(index);
                                                }

                                                for (ProductLinks productLinks : productLinksArrayList) {
                                                    cartItem3.getCustomizationUiDto().getItems().get(i).getBundleProductOptions().get(j).getProductLinksList().add(productLinks);
                                                }

                                                cartItem3.getCustomizationUiDto().getItems().get(i).getBundleProductOptions().get(j).setProductLinksList(cartItem3.getCustomizationUiDto().getItems().get(i).getBundleProductOptions().get(j).getProductLinksList());

                                            }

                                        } else {
                                            reinsertedItemsInTheLastOrder.add(cartItem3);
                                        }
                                    }
                                    cartItem3.getCustomizationUiDto().getItems().get(i).setBundleProductOptions(cartItem3.getCustomizationUiDto().getItems().get(i).getBundleProductOptions());
                                } else {
                                    reinsertedItemsInTheLastOrder.add(cartItem3);
                                }
                            } else {
                                reinsertedItemsInTheLastOrder.add(cartItem3);
                            }
                        }
                    }
                    cartItem3.getCustomizationUiDto().setItems(cartItem3.getCustomizationUiDto().getItems());
                }

                // Only a menu with more top-level options than the cart marks the item here; a
                // menu with fewer or equal options passes.
                if (cartItem3.getCustomizationUiDto().getBundleProductOptions() != null && productDbDao.getBundleProductOptions() != null && productDbDao.getBundleProductOptions().size() > cartItem3.getCustomizationUiDto().getBundleProductOptions().size()) {
                    reinsertedItemsInTheLastOrder.add(cartItem3);

                }
            } else {
                reinsertedItemsInTheLastOrder.add(cartItem3);
            }

        }
    }

    /**
     * Refreshes prices of a bundle_group cart item from the menu. It returns true when a selected
     * link no longer exists in the menu, which makes doInBackground delete the item. Cart items
     * are matched to menu items by SKU through a map, so with duplicate SKUs the last menu item
     * wins, and cart items with an unknown SKU are skipped without marking.
     */
    public final boolean updateBundleGroupItems(CartItem3 cartItem3, ProductDbDto productDbDao) {
        boolean hasOptionsChanged = false;
        List<Item> currentItemsList = productDbDao.getItemsList();
        HashMap<Integer, Item> currentItemsMap = new HashMap<>();
        for (Item item : currentItemsList) {
            currentItemsMap.put(item.getSku(), item);
        }
        List<Item> cartItems = cartItem3.getCustomizationUiDto().getItems();
        for (int i = 0; i < cartItems.size(); i++) {
            Item currentItem = currentItemsMap.get(cartItems.get(i).getSku());
            if (currentItem != null) {
                // Every cart item with a known SKU gets its final and special price, not only the
                // selected one.
                cartItem3.getCustomizationUiDto().getItems().get(i).setFinalPrice(currentItem.getFinalPrice());
                cartItem3.getCustomizationUiDto().getItems().get(i).setSpecialPrice(currentItem.getSpecialPrice());

                // Bundle options are walked only for the selected item and paired by index with
                // the menu item's options. Cart options beyond the menu item's count are skipped.
                if (cartItems.get(i).getSku() == cartItem3.getCustomizationUiDto().getSku()) {

                    List<BundleProductOptions> currentBundleProductOptions = currentItem.getBundleProductOptions();
                    List<BundleProductOptions> cartBundleProductOptions = cartItems.get(i).getBundleProductOptions();
                    if (cartBundleProductOptions != null)
                        for (int j = 0; j < cartBundleProductOptions.size(); j++) {
                            if (currentBundleProductOptions != null && currentBundleProductOptions.size() > j) {
                                // Maps the menu option's links by id so each cart link finds its
                                // counterpart directly; with duplicate ids the last menu link
                                // wins.
                                Map<Integer, ProductLinks> cartProductLinksMap = new HashMap<>();
                                for (ProductLinks productLinks : currentBundleProductOptions.get(j).getProductLinksList()) {
                                    cartProductLinksMap.put(productLinks.getId(), productLinks);
                                }
                                for (int k = 0; k < cartBundleProductOptions.get(j).getProductLinksList().size(); k++) {
                                    ProductLinks cartLink = cartBundleProductOptions.get(j).getProductLinksList().get(k);
                                    ProductLinks currentLink = cartProductLinksMap.get(cartLink.getId());
                                    // When both the cart link and the menu link are selected and
                                    // carry sub-options, prices come from the sub-options.
                                    // Otherwise the link's own price is compared.
                                    if (cartLink.getSelected() == 1 && cartLink.getSubOptionList() != null && cartLink.getSubOptionList().size() > 0
                                            && currentLink != null && currentLink.getSelected() == 1 && currentLink.getSubOptionList() != null && currentLink.getSubOptionList().size() > 0) {
                                        List<SubOption> subOptionList = currentLink.getSubOptionList();
                                        List<SubOption> cartOptionList = cartLink.getSubOptionList();
                                        for (int l = 0; l < cartOptionList.size(); l++) {
                                            if (cartOptionList.get(l).getSelected() == 1) {
                                                SubOption selectedOption = null;
                                                for (SubOption subOption : subOptionList) {
                                                    // Sub-options are matched by id here, with the last
                                                    // match winning for duplicate ids, whereas
                                                    // hasBundleOptionChanges pairs them by position.
                                                    if (subOption.getId() == cartOptionList.get(l).getId()) {
                                                        selectedOption = subOption;
                                                    }
                                                }
                                                if (selectedOption != null) {
                                                    cartItem3.getCustomizationUiDto().getItems().get(i).getBundleProductOptions().get(j).getProductLinksList().get(k).getSubOptionList().get(l).setPrice(selectedOption.getPrice());
                                                }
                                            }
                                        }
                                    } else {
                                        // Unselected cart links are ignored. A selected link whose
                                        // id is gone from the menu sets the flag, while one still
                                        // present only takes the menu price; for example, cart
                                        // price 5.0 and menu price 6.5 becomes 6.5.
                                        if (cartLink.getSelected() == 1) {
                                            if (currentLink != null && cartLink.getPrice() != currentLink.getPrice()) {
                                                cartItem3.getCustomizationUiDto().getItems().get(i).getBundleProductOptions().get(j).getProductLinksList().get(k).setPrice(currentLink.getPrice());
                                            } else if (currentLink == null) {
                                                hasOptionsChanged = true;
                                            }

                                        }
                                    }
                                }

                            }
                        }

                }
            }
        }
        return hasOptionsChanged;
    }

    /**
     * Refreshes the prices of selected links and sub-options in a bundle cart item and returns
     * true when its options no longer fit the menu. A null cart item or customization returns
     * true, as do unequal option counts or an option list present on only one side. If both lists
     * are null it returns false, and a count mismatch returns before any price is touched.
     */
    public final boolean hasBundleOptionChanges(CartItem3 cartItem3, ProductDbDto productDbDao) {
        List<BundleProductOptions> currentBundleProductOptions = productDbDao.getBundleProductOptions();
        if (cartItem3 == null || cartItem3.getCustomizationUiDto() == null)
            return true;
        List<BundleProductOptions> cartBundleProductOptions = cartItem3.getCustomizationUiDto().getBundleProductOptions();
        boolean hasOptionsChanged = false;
        if (cartBundleProductOptions != null && currentBundleProductOptions != null) {
            if (cartBundleProductOptions.size() != currentBundleProductOptions.size()) {
                return true;
            } else {
                for (int i = 0; i < cartBundleProductOptions.size(); i++) {
                    // With the sizes already equal, this always holds. Links are then looked up by
                    // id through the map, with the last duplicate menu link winning.
                    if (currentBundleProductOptions.size() > i) {
                        Map<Integer, ProductLinks> cartProductLinksMap = new HashMap<>();
                        for (ProductLinks productLinks : currentBundleProductOptions.get(i).getProductLinksList()) {
                            cartProductLinksMap.put(productLinks.getId(), productLinks);
                        }
                        for (int j = 0; j < cartBundleProductOptions.get(i).getProductLinksList().size(); j++) {
                            ProductLinks cartLink = cartBundleProductOptions.get(i).getProductLinksList().get(j);
                            ProductLinks currentLink = cartProductLinksMap.get(cartLink.getId());
                            // Unlike updateBundleGroupItems, the menu link need not be selected
                            // for its sub-option prices to be used. If the menu link has no
                            // sub-options, the link's own price is compared in the else branch
                            // instead.
                            if (cartLink.getSelected() == 1 && cartLink.getSubOptionList() != null && cartLink.getSubOptionList().size() > 0
                                    && currentLink != null && currentLink.getSubOptionList() != null && currentLink.getSubOptionList().size() > 0) {
                                List<SubOption> subOptionList = currentLink.getSubOptionList();
                                List<SubOption> cartOptionList = cartLink.getSubOptionList();
                                SubOption selectedOption = null;
                                // Only decides whether any cart sub-option is selected; if none
                                // is, no sub-option price changes.
                                for (SubOption subOption : cartOptionList) {
                                    if (subOption.getSelected() == 1) {
                                        selectedOption = subOption;
                                        break;
                                    }
                                }
                                if (selectedOption != null) {
                                    for (int k = 0; k < cartOptionList.size(); k++) {

                                        // Each selected cart sub-option's price is compared with
                                        // the menu sub-option at the same position k, not one
                                        // matched by id.
                                        if (cartOptionList.get(k).getSelected() == 1 && k < subOptionList.size() && cartOptionList.get(k).getPrice() != subOptionList.get(k).getPrice()) {

                                            cartItem3.getCustomizationUiDto().getBundleProductOptions().get(i).getProductLinksList().get(j).getSubOptionList().get(k).setPrice(subOptionList.get(k).getPrice());
                                        }
                                    }
                                }
                            } else {
                                // Same rule as in updateBundleGroupItems: a selected link missing
                                // from the menu sets the flag, and a present one takes the menu
                                // link's price.
                                if (cartLink.getSelected() == 1) {
                                    if (currentLink != null && cartLink.getPrice() != currentLink.getPrice()) {
                                        cartItem3.getCustomizationUiDto().getBundleProductOptions().get(i).getProductLinksList().get(j).setPrice(currentLink.getPrice());
                                    } else if (currentLink == null) {
                                        hasOptionsChanged = true;
                                    }
                                }
                            }

                        }
                    }
                }
            }
        } else if ((cartBundleProductOptions != null && currentBundleProductOptions == null) ||
                (currentBundleProductOptions != null && cartBundleProductOptions == null)) {
            // A list on only one side counts as a change.
            hasOptionsChanged = true;
        }
        return hasOptionsChanged;
    }

    /**
     * Updates the cart item's price and original price according to the menu product's type id,
     * compared ignoring case. Only the bundle and bundle_group branches can return true, when
     * options vanished. Any other type, or configurable with an inSide value other than 0 or 1,
     * changes nothing and returns false.
     */
    public final boolean applyPricesByType(CartItem3 cartItem3, ProductDbDto productDbDao) {
        boolean hasOptionsChanged = false;
        if (productDbDao.getTypeId().equalsIgnoreCase("simple")) {
            // The original price always comes from the final price. Example: final 30 with special
            // 25 gives price 25 and original 30; special 0 gives 30 for both.
            if (productDbDao.getSpecialPrice() > 0f) {
                cartItem3.getCustomizationUiDto().setPrice(productDbDao.getSpecialPrice());
                cartItem3.getCustomizationUiDto().setOriginalPrice(productDbDao.getFinalPrice());
            } else {
                cartItem3.getCustomizationUiDto().setPrice(productDbDao.getFinalPrice());
                cartItem3.getCustomizationUiDto().setOriginalPrice(productDbDao.getFinalPrice());
            }
        } else if (productDbDao.getTypeId().equalsIgnoreCase("configurable") && productDbDao.getInSide() == 0) {
            applyItemPrices(cartItem3,productDbDao);

        } else if (productDbDao.getTypeId().equalsIgnoreCase("configurable") && productDbDao.getInSide() == 1) {
            applyItemPrices(cartItem3,productDbDao);
        } else if (productDbDao.getTypeId().equalsIgnoreCase("bundle")) {
            // Runs before PriceCalculator is built, so any link prices it corrects are already in
            // the cart item passed to the calculator.
            hasOptionsChanged = hasBundleOptionChanges(cartItem3, productDbDao);
            PriceCalculator priceCalculator = new PriceCalculator(productDbDao, cartItem3, null, 0, false);
            List<Float> prices = priceCalculator.calculatePrices(priceCalculator.getModel().getCustomizationData());
            // The two values are used like final and special price in the simple branch. A
            // positive second value becomes the price with the first as original, otherwise the
            // first is both; for example, [40, 35] gives price 35 and original 40, and [40, 0]
            // gives 40 and 40. Any other list size leaves the prices unchanged.
            if (prices.size() == 2) {
                if (prices.get(1) > 0f) {
                    cartItem3.getCustomizationUiDto().setPrice(prices.get(1));
                    cartItem3.getCustomizationUiDto().setOriginalPrice(prices.get(0));
                } else {
                    cartItem3.getCustomizationUiDto().setPrice(prices.get(0));
                    cartItem3.getCustomizationUiDto().setOriginalPrice(prices.get(0));
                }

            }

        } else if (productDbDao.getTypeId().equalsIgnoreCase("bundle_group")) {
            // Prices are refreshed by SKU first, so the calculator sees the current item and link
            // prices; the returned flag still marks the item for deletion even though its prices
            // are recalculated here.
            hasOptionsChanged = updateBundleGroupItems(cartItem3, productDbDao);
            PriceCalculator priceCalculator = new PriceCalculator(productDbDao, cartItem3, null, 0, false);
            List<Float> prices = priceCalculator.calculatePrices(priceCalculator.getModel().getCustomizationData());
            if (prices.size() == 2) {
                if (prices.get(1) > 0f) {
                    cartItem3.getCustomizationUiDto().setPrice(prices.get(1));
                    cartItem3.getCustomizationUiDto().setOriginalPrice(prices.get(0));
                } else {
                    cartItem3.getCustomizationUiDto().setPrice(prices.get(0));
                    cartItem3.getCustomizationUiDto().setOriginalPrice(prices.get(0));
                }

            }

        }
        return hasOptionsChanged;

    }
}
