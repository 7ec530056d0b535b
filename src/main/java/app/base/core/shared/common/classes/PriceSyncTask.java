/*
 * Reconciles every cart row with the current product table on an AsyncTask worker thread. For each
 * cart item it loads the stored product, copies changed identifiers and option links into the
 * cart's product copy, recomputes selling and original totals by product type, and marks the row
 * available or unavailable for the selected address. Rows whose options no longer line up are
 * gathered in a map keyed by cart item id. After the batch update those rows are deleted, and
 * discount rows among them are rebuilt through addProductFromDb and addProductToCart.
 * onPostExecute then starts a StoreMenuSyncTask.
 */
package app.base.core.shared.common.classes;

import android.os.AsyncTask;

import com.sydevan.me.data.db.DbHelper;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.db.entity.StoreMenuDbDto;
import com.sydevan.me.data.model.BundleProductOptions;
import com.sydevan.me.data.model.Item;
import com.sydevan.me.data.model.ProductLinks;
import com.sydevan.me.data.model.SavedAddress;
import com.sydevan.me.data.model.SubOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import lib.shared.SchedulerProvider;

/**
 * Updating the Price of product
 */
public class PriceSyncTask extends AsyncTask<StoreMenuDbDto, Integer, Boolean> {


    /**
     * Builds a new cart row for product with quantity slot and inserts it on the io scheduler. The
     * bookkeeping before the async block runs on the caller's thread: it resets CartProgress,
     * stores the cart manager's menu timestamp and the current time in preferences, and sends two
     * analytics events. doInBackground reaches this method through addProductFromDb to re-add
     * discount items.
     */
    public final void addProductToCart(ProductDbDto product, int slot) {
        CartProgress.reset();
        // The menu timestamp is copied from the cart manager into the preferences, and the last
        // cart change time is taken from the wall clock, before any database work is queued.
        AppComponent.getInstance().getPreferences().setMenuUpdatedAt(AppComponent.getInstance().getCartManager().getMenuUpdatedAt());
        AppPreferences.getInstance().setLastCartUpdateTime(System.currentTimeMillis());
        // A special price counts only when it is strictly positive. For example, special 9.0 with
        // final 12.0 tracks 9.0, while special 0 with final 12.0 tracks 12.0.
        float productPrice = product.getSpecialPrice() > 0 ? product.getSpecialPrice() : product.getFinalPrice();
        // The analytics price is the unit price chosen above, not multiplied by slot, and it is
        // reported in the cart manager's currency.
        AnalyticsTracker.trackProductAdd(product.getName(), product.getId(), product.getCatId(), productPrice, AppComponent.getInstance().getCartManager().getCurrency());
        AnalyticsLogger.trackAddToCart(product, null, AppComponent.getInstance().getCartManager().getCurrency(), "Home Page",""
                , "manual");
        // subscribeOn moves the whole lambda, including the database insert, onto
        // SchedulerProvider.io(). Both subscribe callbacks are empty, so the caller learns neither
        // success nor failure, and this method returns before the row exists.
        AsyncTask2.execute(() -> {
            // The product is posted as the last added product before the row is built, so
            // observers see it even if the row is later skipped by the menu check below.
            AppComponent.getInstance().getCartManager().getLastAddedProduct().postValue(product);
            CartItem cartItem = new CartItem();
            // Id, item id and product id all take the product id, so a row here is identified by
            // product rather than by a separate cart id.
            cartItem.setId(product.getId());
            cartItem.setItemId(product.getId());
            cartItem.setCustomization(null);
            // Joins language, menu id, menu temp id, product id and upper-cased country with '#',
            // the same layout addProductFromDb builds for its lookup. For example, language "en",
            // menu 3, temp 7, product 42 and country "ae" give "en#3#7#42#AE".
            cartItem.setLangMenuIdProductId(AppPreferences.getInstance().getLanguage() + "#" + product.getMenuId() + "#" + product.getMenuTempId() + "#" + product.getId() + "#" + AppPreferences.getInstance().getCountry().toUpperCase());
            cartItem.setLangMenuIdCatIdProductId(product.getLangMenuIdCatIdProductId());
            cartItem.setProductId(product.getId());
            // slot becomes the row quantity and multiplies every price below. A quantity of zero
            // or less still builds the row, but the insert condition then skips it.
            cartItem.setQuantity(slot);
            cartItem.setStatus(0);
            // This switch matches the type strings case-sensitively, unlike the equalsIgnoreCase
            // checks in doInBackground. Each of the four listed cases ends by attaching the
            // product to the row.
            switch (product.getTypeId()) {
                case "simple":
                    // Simple products carry no options, so the product object is attached as
                    // given.
                    cartItem.setProduct(product);
                    break;
                case "configurable":
                    if (cartItem.getCustomization() != null) {
                        product.setConfigurableProductOptions(cartItem.getCustomization().getCustomizationUiDto().getConfigurableProductOptions());
                        product.setSelectedItem(cartItem.getCustomization().getCustomizationUiDto().getSelectedItem());
                        cartItem.setCustomization(cartItem.getCustomization());
                    }
                    cartItem.setProduct(product);
                    break;
                case "bundle":
                    if (cartItem.getCustomization() != null && cartItem.getCustomization().getCustomizationUiDto().getBundleProductOptions() != null) {
                        product.setBundleProductOptions(cartItem.getCustomization().getCustomizationUiDto().getBundleProductOptions());
                        cartItem.setCustomization(cartItem.getCustomization());
                    }
                    cartItem.setProduct(product);
                    break;
                case "bundle_group":
                    if (cartItem.getCustomization() != null) {
                        if (cartItem.getCustomization().getCustomizationUiDto().getBundleProductOptions() != null) {
                            product.setBundleProductOptions(cartItem.getCustomization().getCustomizationUiDto().getBundleProductOptions());
                        }
                        if (cartItem.getCustomization().getCustomizationUiDto().getConfigurableProductOptions() != null) {
                            product.setConfigurableProductOptions(cartItem.getCustomization().getCustomizationUiDto().getConfigurableProductOptions());

                        }
                        if (cartItem.getCustomization().getCustomizationUiDto().getItemsList() != null) {
                            product.setItemsList(cartItem.getCustomization().getCustomizationUiDto().getItemsList());

                        }
                        product.setSelectedItem(cartItem.getCustomization().getCustomizationUiDto().getSelectedItem());
                        cartItem.setCustomization(cartItem.getCustomization());
                    }
                    cartItem.setProduct(product);
                    break;

            }

            // Chooses per-unit prices. With no customization they come from the attached product.
            // Otherwise they come from the customization's UI object: a positive original price
            // means price holds the discounted value, and otherwise price holds the full value.
            // For example, original 20 and price 15 give final 20 and special 15.
            float finalPrice, specialPrice;
            if (cartItem.getCustomization() == null) {
                finalPrice = cartItem.getProduct().getFinalPrice();
                specialPrice = cartItem.getProduct().getSpecialPrice();
            } else if (cartItem.getCustomization().getCustomizationUiDto().getOriginalPrice() > 0) {
                finalPrice = cartItem.getCustomization().getCustomizationUiDto().getOriginalPrice();
                specialPrice = cartItem.getCustomization().getCustomizationUiDto().getPrice();
            } else {
                finalPrice = cartItem.getCustomization().getCustomizationUiDto().getPrice();
                specialPrice = cartItem.getCustomization().getCustomizationUiDto().getOriginalPrice();
            }
            // The branch is chosen by the product's own special price, not by the values picked
            // above. For example, special 9, final 12 and quantity 3 give selling 27 and original
            // 36. With no special price, final 12 and quantity 3 make both totals 36.
            if (product.getSpecialPrice() > 0) {
                cartItem.setSellingPrice(specialPrice * cartItem.getQuantity());
                cartItem.setOriginalPrice(finalPrice * cartItem.getQuantity());
            } else {
                cartItem.setSellingPrice(finalPrice * cartItem.getQuantity());
                cartItem.setOriginalPrice(finalPrice * cartItem.getQuantity());
            }
            // Insert only items with a positive quantity that belong to the current menu
            if (cartItem.getQuantity() > 0 && cartItem.getProduct().getMenuId() == AppPreferences.getInstance().getMenuId() && cartItem.getProduct().getMenuTempId() == AppPreferences.getInstance().getMenuTempId()) {
                AppComponent.getInstance().getDatabase().cartDao().insert(cartItem);
            }
        })
                .subscribeOn(SchedulerProvider.io())
                .subscribe(() -> {

                }, throwable -> {

                });
    }

    /**
     * Rebuilds the product key from the current preferences, so the product comes from whichever
     * menu is active now rather than from any earlier row. The lookup runs synchronously on the
     * caller's thread; only the insert inside addProductToCart is deferred.
     */
    public void addProductFromDb(int slot, int productId) {
        String langMenuId = AppPreferences.getInstance().getLanguage() + "#"
                + AppPreferences.getInstance().getMenuId() + "#"
                + AppPreferences.getInstance().getMenuTempId() + "#"
                + productId + "#"
                + AppPreferences.getInstance().getCountry().toUpperCase();
        // The key layout matches the one addProductToCart stores in setLangMenuIdProductId:
        // language, menu id, menu temp id, product id and upper-cased country.
        List<ProductDbDto> dbProducts = AppComponent.getInstance().getDatabase().productRepository().findProducts(langMenuId);
        // A null or empty result adds nothing and reports nothing. When several products match,
        // only the first is used.
        if (dbProducts != null && dbProducts.size() > 0) {
            addProductToCart(dbProducts.get(0), slot);
        }
    }

    /**
     * Runs on the AsyncTask worker thread. The storeMenus arguments are not read; all input comes
     * from the cart and product tables. The only return statement gives true, and onPostExecute
     * does not look at the value.
     */
    @Override
    public Boolean doInBackground(StoreMenuDbDto... storeMenus) {
        // Each view pairs a cart row with a product copy. cartItems collects the rows to write
        // back. productToBeRemoved is keyed by cart item id, so a row flagged by several checks is
        // deleted once.
        List<CartItemView> cartItemViews = DbHelper.getInstance().cartDao().getAllCartItems();
        List<CartItem> cartItems = new ArrayList<>();
        List<ProductDbDto> productItemsToFetch = new ArrayList<>();
        HashMap<Integer, CartItem> productToBeRemoved = new HashMap<>();
        CartItemView cartItemView;
        //Loop to update Cart item details as per on db value
        for (int itemPosition = 0; itemPosition < cartItemViews.size(); itemPosition++) {
            cartItemView = cartItemViews.get(itemPosition);
            // cartProductDbDto is the product copy carried by the view. productDbDto below is the
            // stored product, fetched by id and langMenuId, and it is the reference the sync and
            // the price calculators work from.
            ProductDbDto cartProductDbDto = cartItemView.getProduct();

            // we are picking the original product object based on productId and langMenuId to derive right values to calculate price
            ProductDbDto productDbDto = DbHelper.getInstance().productRepository().findProduct(cartProductDbDto.getId(), cartProductDbDto.getLangMenuId());
            // A row whose product is no longer in the product table is skipped entirely: it is not
            // repriced, not written back and not deleted.
            if (productDbDto != null) {
                // Option sync runs before pricing so that the identifiers, links and removal flags
                // it sets are in place when the type-specific price code reads the cart product.
                syncProductOptions(cartItemView, productDbDto, productToBeRemoved);
                // Simple rows are priced from the view's product copy. For example, special 0,
                // final 8 and quantity 2 make both totals 16.
                if (cartProductDbDto.getTypeId().equalsIgnoreCase("simple")) {
                    // With a positive special price, for example special 7, final 8 and quantity
                    // 2, selling becomes 14 and original becomes 16.
                    if (cartProductDbDto.getSpecialPrice() > 0) {
                        // Special  Price .
                        cartItemView.getCartItem().setSellingPrice(cartProductDbDto.getSpecialPrice() * cartItemView.getCartItem().getQuantity());
                        cartItemView.getCartItem().setOriginalPrice(cartProductDbDto.getFinalPrice() * cartItemView.getCartItem().getQuantity());
                    } else {
                        //Final Price
                        cartItemView.getCartItem().setSellingPrice(cartProductDbDto.getFinalPrice() * cartItemView.getCartItem().getQuantity());
                        cartItemView.getCartItem().setOriginalPrice(cartProductDbDto.getFinalPrice() * cartItemView.getCartItem().getQuantity());
                    }
                } else if (cartProductDbDto.getTypeId().equalsIgnoreCase("configurable") && cartProductDbDto.getInSide() == 0) {
                    // Configurable rows with inSide 0 or 1 both reprice through
                    // updateConfigurablePrices. A configurable row with any other inSide value
                    // keeps its old totals.
                    updateConfigurablePrices(cartItemView, productToBeRemoved);
                } else if (cartProductDbDto.getTypeId().equalsIgnoreCase("configurable") && cartProductDbDto.getInSide() == 1) {
                    updateConfigurablePrices(cartItemView, productToBeRemoved);
                } else if (cartProductDbDto.getTypeId().equalsIgnoreCase("bundle")) {
                    // hasBundleOptionChanges also rewrites the prices of selected links and
                    // sub-options in place before it reports a change in the option structure. The
                    // containsKey guard leaves an entry that syncProductOptions already added
                    // unchanged.
                    if (hasBundleOptionChanges(cartItemView)) {
                        if (!productToBeRemoved.containsKey(cartItemView.getCartItem().getId())) {
                            productToBeRemoved.put(cartItemView.getCartItem().getId(), cartItemView.getCartItem());
                        }
                    }

                    // Mirrors the cart product's synced options, item list, selected item and type
                    // into the customization's UI object, so the price calculator, which receives
                    // the customization, works from the refreshed state.
                    if (cartItemView.getCartItem().getCustomization() != null) {
                        cartItemView.getCartItem().getCustomization().getCustomizationUiDto().setBundleProductOptions(cartItemView.getCartItem().getProduct().getBundleProductOptions());
                        cartItemView.getCartItem().getCustomization().getCustomizationUiDto().setConfigurableProductOptions(cartItemView.getCartItem().getProduct().getConfigurableProductOptions());
                        cartItemView.getCartItem().getCustomization().getCustomizationUiDto().setItemsList(cartItemView.getCartItem().getProduct().getItemsList());
                        cartItemView.getCartItem().getCustomization().getCustomizationUiDto().setSelectedItem(cartItemView.getCartItem().getProduct().getSelectedItem());
                        cartItemView.getCartItem().getCustomization().getCustomizationUiDto().setTypeId(cartItemView.getCartItem().getProduct().getTypeId());
                    }

                    // The calculator combines the stored product with the row's customization. A
                    // result with exactly two entries is read as original price at index 0 and
                    // discounted price at index 1; a result of any other size leaves the totals as
                    // they were.
                    PriceCalculator calculator = new PriceCalculator(productDbDto, cartItemView.getCartItem().getCustomization(), null, 0, false);
                    List<Float> price = calculator.calculatePrices(calculator.getModel().getCustomizationData());
                    if (price.size() == 2) {
                        // A positive second entry is the discounted unit price. For example, [20,
                        // 15] with quantity 2 gives selling 30 and original 40, and the
                        // customization stores 15 and 20. [20, 0] gives 40 for both totals and 20
                        // for both customization prices.
                        if (price.get(1) > 0) {
                            if (cartItemView.getCartItem().getCustomization() != null) {
                                cartItemView.getCartItem().getCustomization().getCustomizationUiDto().setPrice(price.get(1));
                                cartItemView.getCartItem().getCustomization().getCustomizationUiDto().setOriginalPrice(price.get(0));
                            }
                            cartItemView.getCartItem().setSellingPrice(price.get(1) * cartItemView.getCartItem().getQuantity());
                            cartItemView.getCartItem().setOriginalPrice(price.get(0) * cartItemView.getCartItem().getQuantity());
                        } else {
                            if (cartItemView.getCartItem().getCustomization() != null) {
                                cartItemView.getCartItem().getCustomization().getCustomizationUiDto().setPrice(price.get(0));
                                cartItemView.getCartItem().getCustomization().getCustomizationUiDto().setOriginalPrice(price.get(0));
                            }
                            cartItemView.getCartItem().setSellingPrice(price.get(0) * cartItemView.getCartItem().getQuantity());
                            cartItemView.getCartItem().setOriginalPrice(price.get(0) * cartItemView.getCartItem().getQuantity());
                        }
                    }
                } else if (cartProductDbDto.getTypeId().equalsIgnoreCase("bundle_group")) {
                    // updateBundleGroupPrices copies item, link and sub-option prices from the
                    // view's product into the cart product. It returns true only when a selected
                    // link has no counterpart in the stored item, and that flags the row for
                    // removal.
                    if (updateBundleGroupPrices(cartItemView)) {
                        if (!productToBeRemoved.containsKey(cartItemView.getCartItem().getId())) {
                            productToBeRemoved.put(cartItemView.getCartItem().getId(), cartItemView.getCartItem());
                        }
                    }
                    // This is the same mirroring as in the bundle branch. It runs after the price
                    // refresh, so the customization sees the updated link and sub-option prices.
                    if (cartItemView.getCartItem().getCustomization() != null) {
                        cartItemView.getCartItem().getCustomization().getCustomizationUiDto().setBundleProductOptions(cartItemView.getCartItem().getProduct().getBundleProductOptions());
                        cartItemView.getCartItem().getCustomization().getCustomizationUiDto().setConfigurableProductOptions(cartItemView.getCartItem().getProduct().getConfigurableProductOptions());
                        cartItemView.getCartItem().getCustomization().getCustomizationUiDto().setItemsList(cartItemView.getCartItem().getProduct().getItemsList());
                        cartItemView.getCartItem().getCustomization().getCustomizationUiDto().setSelectedItem(cartItemView.getCartItem().getProduct().getSelectedItem());
                        cartItemView.getCartItem().getCustomization().getCustomizationUiDto().setTypeId(cartItemView.getCartItem().getProduct().getTypeId());
                        cartItemView.getCartItem().getCustomization().getCustomizationUiDto().setTypeId(cartItemView.getCartItem().getProduct().getTypeId());
                    }
                    // Applies the same two-entry rule as the bundle branch: index 1 is used when
                    // positive, and otherwise index 0 serves for both selling and original.
                    PriceCalculator calculator = new PriceCalculator(productDbDto, cartItemView.getCartItem().getCustomization(), null, 0, false);
                    List<Float> price = calculator.calculatePrices(calculator.getModel().getCustomizationData());
                    if (price.size() == 2) {
                        if (price.get(1) > 0) {
                            if (cartItemView.getCartItem().getCustomization() != null) {
                                cartItemView.getCartItem().getCustomization().getCustomizationUiDto().setPrice(price.get(1));
                                cartItemView.getCartItem().getCustomization().getCustomizationUiDto().setOriginalPrice(price.get(0));
                            }
                            cartItemView.getCartItem().setSellingPrice(price.get(1) * cartItemView.getCartItem().getQuantity());
                            cartItemView.getCartItem().setOriginalPrice(price.get(0) * cartItemView.getCartItem().getQuantity());
                        } else {
                            if (cartItemView.getCartItem().getCustomization() != null) {
                                cartItemView.getCartItem().getCustomization().getCustomizationUiDto().setPrice(price.get(0));
                                cartItemView.getCartItem().getCustomization().getCustomizationUiDto().setOriginalPrice(price.get(0));
                            }
                            cartItemView.getCartItem().setSellingPrice(price.get(0) * cartItemView.getCartItem().getQuantity());
                            cartItemView.getCartItem().setOriginalPrice(price.get(0) * cartItemView.getCartItem().getQuantity());
                        }
                    }
                }

                //Set other details from updated productDbDto
                CartItem cartItem = cartItemView.getCartItem();
                // These display fields come from the view's product copy (cartProductDbDto), not
                // from the freshly loaded productDbDto. They overwrite the cart product's own
                // values after the totals above have been set.
                if (cartItem.getProduct() != null) {
                    cartItem.getProduct().setOrignalPrice(cartProductDbDto.getOrignalPrice());
                    cartItem.getProduct().setFinalPrice(cartProductDbDto.getFinalPrice());
                    cartItem.getProduct().setSellingPrice(cartProductDbDto.getSellingPrice());
                    cartItem.getProduct().setSpecialPrice(cartProductDbDto.getSpecialPrice());
                    cartItem.getProduct().setStrikeOutPrice(cartProductDbDto.getStrikeOutPrice());
                    cartItem.getProduct().setDisplayDay(cartProductDbDto.getDisplayDay());
                }

                /*---------checked availability of product for the saved address ---------*/
                if (cartItemView.getProduct().getIsFromLocalDb() != 0) {
                    // Rows whose product has a non-zero isFromLocalDb flag are checked against the
                    // selected address's services; the result becomes the row's unavailable flag.
                    if (isAvailableForDelivery(cartItemView.getProduct())) {
                        cartItem.setUnavailable(false);
                    } else {
                        cartItem.setUnavailable(true);
                    }
                } else {
                    // A product with isFromLocalDb equal to 0 is marked unavailable whatever its
                    // services say.
                    cartItem.setUnavailable(true);
                }
                // Only rows that found a stored product reach this list, so only they are written
                // back by updateCartItems.
                cartItems.add(cartItem);
            }
        }
        // The batch write happens before any deletion. A row flagged for removal is therefore
        // first updated and then deleted by id in the loop below.
        DbHelper.getInstance().cartDao().updateCartItems(cartItems);
        /*
        * Starting Auto Add Feature
        * */

        if (cartItems.size() > 0 && cartItems.get(0).getIsDiscountItem() == 1 && !AppPreferences.getInstance().isMakeMealEnabled()) {
            // This loop runs only when the first updated row is a discount item and make-meal is
            // off. It then flags every row whose customization has hasAddOn equal to 1, whether or
            // not that row is a discount item. Any earlier entry for the same id is replaced.
            for (int i = 0; i < cartItems.size(); i++) {
                if (cartItems.get(i).getCustomization() != null && cartItems.get(i).getCustomization().getHasAddOn() == 1) {
                    productToBeRemoved.put(cartItems.get(i).getId(), cartItems.get(i));
                }
            }
        }

        // HashMap iteration order is not defined, so the order of deletions and re-adds is not
        // fixed. Each re-add inserts on the io scheduler and can finish after this method returns
        // and after onPostExecute has started StoreMenuSyncTask.
        for (Map.Entry<Integer, CartItem> entry : productToBeRemoved.entrySet()) {
            CartItem cartItem = entry.getValue();
            // Quantity, product id and discount flag are read from the in-memory row before its
            // database record is deleted.
            int qty = cartItem.getQuantity();
            int productId = cartItem.getProductId();
            int type = cartItem.getIsDiscountItem();
            // Deletion uses the map key, which is the cart item id the row was flagged under.
            DbHelper.getInstance().cartDao().deleteById(entry.getKey());
            // Only rows with isDiscountItem equal to 1 come back. Every other flagged row is
            // simply deleted.
            if (type == 1) {
                // The stored quantity goes into the slot parameter of addProductFromDb, which
                // becomes the new row's quantity. The product is rebuilt from the product table for
                // the current menu, not from the deleted row.
                addProductFromDb(qty, productId);
            }
        }
        // Any exception thrown above propagates out of this method instead of producing a false
        // result.
        return true;
    }

    /**
     * With a customization, the selling total is set from the item whose sku equals the
     * customization's selected item. A special price of exactly 0.0f falls back to the final
     * price: for example final 10 and quantity 3 give 30. The original total is not touched here.
     * Without a customization, item prices are copied from originalProduct by sku, and the row is
     * flagged when the two item lists cannot be matched one to one.
     */
    public final void updateConfigurablePrices(CartItemView cartItemView, HashMap<Integer, CartItem> productToBeRemoved) {
        if (cartItemView.getCartItem().getCustomization() != null) {
            // The scan covers the view's product items, so prices come from that list. If several
            // items carry the selected sku, the last one sets the total.
            for (Item item : cartItemView.getProduct().getItemsList()) {
                if (cartItemView.getCartItem().getCustomization() != null && cartItemView.getCartItem().getCustomization().getCustomizationUiDto() != null) {
                    if (item.getSku() == cartItemView.getCartItem().getCustomization().getCustomizationUiDto().getSelectedItem()) {
                        // Only an exact 0.0f counts as having no special price; any other value,
                        // including a negative one, is used as the unit price.
                        if (item.getSpecialPrice() == 0.0f) {
                            cartItemView.getCartItem().setSellingPrice(item.getFinalPrice() * cartItemView.getCartItem().getQuantity());
                        } else {
                            cartItemView.getCartItem().setSellingPrice(item.getSpecialPrice() * cartItemView.getCartItem().getQuantity());
                        }
                    }
                }
            }
        } else {
            // Without cart details, copy the item prices from the original product
            if (cartItemView.originalProduct == null || cartItemView.originalProduct.getItemsList() == null || cartItemView.getCartItem().getProduct() == null || cartItemView.getCartItem().getProduct().getItemsList() == null || !(cartItemView.originalProduct.getItemsList().size() == cartItemView.getCartItem().getProduct().getItemsList().size())) {
                productToBeRemoved.put(cartItemView.getCartItem().getId(), cartItemView.getCartItem());
            } else {
                // check counts original items that found a cart item with the same sku. The break
                // after each match counts every original item at most once.
                int check = 0;
                for (int i = 0; i < cartItemView.originalProduct.getItemsList().size(); i++) {
                    for (int j = 0; j < cartItemView.getCartItem().getProduct().getItemsList().size(); j++) {
                        if (cartItemView.originalProduct.getItemsList().get(i).getSku() == cartItemView.getCartItem().getProduct().getItemsList().get(j).getSku()) {
                            // Final and special prices are copied onto the matching cart item.
                            // When that item is the cart product's selected item, its selling
                            // total is recomputed by the same 0.0f rule.
                            cartItemView.getCartItem().getProduct().getItemsList().get(j).setFinalPrice(cartItemView.originalProduct.getItemsList().get(i).getFinalPrice());
                            cartItemView.getCartItem().getProduct().getItemsList().get(j).setSpecialPrice(cartItemView.originalProduct.getItemsList().get(i).getSpecialPrice());
                            check++;
                            if (cartItemView.getCartItem().getProduct().getSelectedItem() == cartItemView.originalProduct.getItemsList().get(i).getSku()) {
                                if (cartItemView.originalProduct.getItemsList().get(i).getSpecialPrice() == 0.0f) {
                                    cartItemView.getCartItem().setSellingPrice(cartItemView.originalProduct.getItemsList().get(i).getFinalPrice() * cartItemView.getCartItem().getQuantity());
                                } else {
                                    cartItemView.getCartItem().setSellingPrice(cartItemView.originalProduct.getItemsList().get(i).getSpecialPrice() * cartItemView.getCartItem().getQuantity());
                                }
                            }
                            break;
                        }
                    }
                }
                // The row is flagged if any original item had no sku match, even though the
                // matched items were already repriced. For example, three original items with two
                // matches give check 2, which is not 3, so the row is flagged.
                if (check != cartItemView.originalProduct.getItemsList().size()) {
                    productToBeRemoved.put(cartItemView.getCartItem().getId(), cartItemView.getCartItem());
                }
            }
        }
    }

    /*check availability of product for current address*/
    public final boolean isAvailableForDelivery(ProductDbDto productDbDto) {
        // A product with no services object counts as available everywhere. Otherwise the selected
        // address's delivery type picks which service flag must equal 1.
        if (productDbDto.getServices() != null) {
            // With no selected address, only the delivery flag decides.
            SavedAddress address = AppComponent.getInstance().getPreferences().getSelectedAddress();
            if (address != null) {
                switch (address.getDeliveryType()) {
                    case 1:
                        // For delivery type 1, an address sub-type of CARHOP (matched without
                        // regard to case) checks the carhop flag; any other sub-type checks the
                        // pickup flag.
                        if (address.getStore().getAddressSubType().equalsIgnoreCase("CARHOP")) {
                            return productDbDto.getServices().getCarhop() == 1;
                        }
                        return productDbDto.getServices().getPickup() == 1;
                    case 4:
                        return productDbDto.getServices().getDineIn() == 1;
                    case 0:
                    case 2:
                    case 3:
                        return productDbDto.getServices().getDelivery() == 1;
                    // Delivery types other than 0 to 4 leave the product available.
                    default:
                        return true;
                }
            } else {
                return productDbDto.getServices().getDelivery() == 1;
            }
        }
        return true;
    }


    /**
     * Runs on the main thread after doInBackground completes and starts a new StoreMenuSyncTask
     * whatever the result. If this task is cancelled, AsyncTask calls onCancelled instead, and no
     * menu sync starts from here.
     */
    @Override
    public void onPostExecute(Boolean aBoolean) {
        new StoreMenuSyncTask().execute();
    }

    /**
     * Syncing the product opptions
     */
    public final void syncProductOptions(CartItemView cartItemView, ProductDbDto productDbDto, HashMap<Integer, CartItem> productToBeRemoved) {

        //  STEP: 1 Copy identifiers from the db product when they differ
        if ((productDbDto.getVisibility() != cartItemView.getCartItem().getProduct().getVisibility()
                && productDbDto.getPromoId() != cartItemView.getCartItem().getProduct().getPromoId())
                || productDbDto.getSku() != cartItemView.getCartItem().getProduct().getSku()
                || productDbDto.getSdmId() != cartItemView.getCartItem().getProduct().getSdmId()) {
            // The identifiers are copied when visibility and promoId both differ, or when sku or
            // sdmId differs. A change in visibility alone, or in promoId alone, leaves all four
            // values as they are. When the copy happens, all four values are taken from the stored
            // product.
            cartItemView.getCartItem().getProduct().setPromoId(productDbDto.getPromoId());
            cartItemView.getCartItem().getProduct().setSku(productDbDto.getSku());
            cartItemView.getCartItem().getProduct().setSdmId(productDbDto.getSdmId());
            cartItemView.getCartItem().getProduct().setVisibility(productDbDto.getVisibility());
        }

        // For bundle_group and configurable products, items are synced only when both item lists
        // exist and have the same length. Otherwise this method leaves the row unchanged and does
        // not flag it, unlike the bundle branch below.
        if (productDbDto.getTypeId().equalsIgnoreCase("bundle_group") || productDbDto.getTypeId().equalsIgnoreCase("configurable")) {

            if (productDbDto.getItemsList() != null && cartItemView.getCartItem().getProduct().getItemsList() != null && productDbDto.getItemsList().size() == cartItemView.getCartItem().getProduct().getItemsList().size()) {

                // Stored items are paired with cart items by id through a nested scan. Each pair
                // is checked with the same identifier rule as step 1, and then its bundle options
                // are compared position by position.
                for (Item bundleGroupProductDbDtoItem : productDbDto.getItemsList()) {
                    for (int currentProductsListLoopCounter = 0; currentProductsListLoopCounter < cartItemView.getCartItem().getProduct().getItemsList().size(); currentProductsListLoopCounter++) {

                        if (bundleGroupProductDbDtoItem.getId() == cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).getId()) {
                            // STEP : 2 Checking conditions
                            // (1) Product-Visibility of Bundle-group product & (2) Bundle-group product changed

                            // checking  1st condition of Bundle-group product
                            if (((bundleGroupProductDbDtoItem.getVisibility() != cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).getVisibility()) && (bundleGroupProductDbDtoItem.getPromoId() != cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).getPromoId())) ||
                                    (bundleGroupProductDbDtoItem.getSku() != cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).getSku()) || (bundleGroupProductDbDtoItem.getSdmId() != cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).getSdmId())) {
                                // The selected-item check uses the cart item's old sku, so it has
                                // to run before setSku below. For example, with selected item 100
                                // and the stored sku changed from 100 to 105, selectedItem becomes
                                // 105.
                                if (cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).getSku() == cartItemView.getCartItem().getProduct().getSelectedItem()) {
                                    cartItemView.getCartItem().getProduct().setSelectedItem(bundleGroupProductDbDtoItem.getSku());
                                }
                                cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).setPromoId(bundleGroupProductDbDtoItem.getPromoId());
                                cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).setSku(bundleGroupProductDbDtoItem.getSku());
                                cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).setSdmId(bundleGroupProductDbDtoItem.getSdmId());
                                cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).setVisibility(bundleGroupProductDbDtoItem.getVisibility());
                                cartItemView.getCartItem().getProduct().setItemsList(cartItemView.getCartItem().getProduct().getItemsList());
                            }

                            //checking  2st condition of (Bundle-group product changed)
                            /*  checking  1st condition of Bundle Options */
                            if (bundleGroupProductDbDtoItem.getBundleProductOptions() != null && cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).getBundleProductOptions() != null && bundleGroupProductDbDtoItem.getBundleProductOptions().size() == cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).getBundleProductOptions().size()) {


                                /* Looping bundle options */

                                for (int currentBundleOptionsLoopCounter = 0; currentBundleOptionsLoopCounter < cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).getBundleProductOptions().size(); currentBundleOptionsLoopCounter++) {
                                    /* checking  3rd  product-links condition */

                                    if (cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).getBundleProductOptions().get(currentBundleOptionsLoopCounter).getCompId() == bundleGroupProductDbDtoItem.getBundleProductOptions().get(currentBundleOptionsLoopCounter).getCompId()) {
                                        // For each stored link, any cart link with the same id
                                        // whose modGroupId, sdmId or sku differ takes those three
                                        // values from the stored link. It is then moved to the end
                                        // of its list by removing it at its index and appending it
                                        // again, so the order of updated links changes.
                                        for (ProductLinks dbProductLinks : bundleGroupProductDbDtoItem.getBundleProductOptions().get(currentBundleOptionsLoopCounter).getProductLinksList()) {
                                            ArrayList<ProductLinks> addArrayList = new ArrayList<>();
                                            ArrayList<Integer> removeArrayList = new ArrayList<>();
                                            // looping current product links
                                            for (int counter = 0; counter < cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).getBundleProductOptions().get(currentBundleOptionsLoopCounter).getProductLinksList().size(); counter++) {
                                                /* check availability of product -bundle option in current product-bundle option */
                                                if (dbProductLinks.getId() == cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).getBundleProductOptions().get(currentBundleOptionsLoopCounter).getProductLinksList().get(counter).getId()) {


                                                    if (dbProductLinks.getModGroupId() == cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).getBundleProductOptions().get(currentBundleOptionsLoopCounter).getProductLinksList().get(counter).getModGroupId() && dbProductLinks.getSdmId() == cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).getBundleProductOptions().get(currentBundleOptionsLoopCounter).getProductLinksList().get(counter).getSdmId() && dbProductLinks.getSku() == cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).getBundleProductOptions().get(currentBundleOptionsLoopCounter).getProductLinksList().get(counter).getSku()) {
                                                    } else {
                                                        //Update modGROup,ModOption and modSku to same as we are picking from db
                                                        cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).getBundleProductOptions().get(currentBundleOptionsLoopCounter).getProductLinksList().get(counter).setSku(dbProductLinks.getSku());
                                                        cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).getBundleProductOptions().get(currentBundleOptionsLoopCounter).getProductLinksList().get(counter).setModGroupId(dbProductLinks.getModGroupId());
                                                        cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).getBundleProductOptions().get(currentBundleOptionsLoopCounter).getProductLinksList().get(counter).setSdmId(dbProductLinks.getSdmId());
                                                        addArrayList.add(cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).getBundleProductOptions().get(currentBundleOptionsLoopCounter).getProductLinksList().get(counter));
                                                        removeArrayList.add(counter);
                                                    }

                                                }
                                            }

                                            //removing Old Product links
                                            for (int remove : removeArrayList) {
                                                // remove is called with a primitive int, so Java
                                                // picks List.remove(int index) and removes by
                                                // position rather than by equality.
                                                cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).getBundleProductOptions().get(currentBundleOptionsLoopCounter).getProductLinksList().remove(remove);
                                            }

                                            // adding Updated ProductLinks
                                            for (ProductLinks updatedProductlinks : addArrayList) {
                                                cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).getBundleProductOptions().get(currentBundleOptionsLoopCounter).getProductLinksList().add(updatedProductlinks);
                                            }

                                            cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).getBundleProductOptions().get(currentBundleOptionsLoopCounter).setProductLinksList(cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).getBundleProductOptions().get(currentBundleOptionsLoopCounter).getProductLinksList());
                                        }
                                    } else {
                                        // A compId mismatch at the same position flags the row.
                                        // The loop still goes on to check the remaining options.
                                        productToBeRemoved.put(cartItemView.getCartItem().getId(), cartItemView.getCartItem());
                                    }
                                }
                                cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).setBundleProductOptions(cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).getBundleProductOptions());

                            } else {
                                // Missing option lists, or option lists of different lengths, on a
                                // paired item flag the whole row for removal.
                                productToBeRemoved.put(cartItemView.getCartItem().getId(), cartItemView.getCartItem());
                            }
                        }
                    }
                }
                cartItemView.getCartItem().getProduct().setItemsList(cartItemView.getCartItem().getProduct().getItemsList());
            }
        } else if (productDbDto.getTypeId().equalsIgnoreCase("bundle")) {
            /*  checking  1st condition of (Bundle-group product changed)*/
            if (productDbDto.getBundleProductOptions() != null && cartItemView.getCartItem().getProduct().getBundleProductOptions() != null) {

                // Bundle links are synced only when both option lists have the same length. A
                // length mismatch or a missing list on either side flags the row.
                if (productDbDto.getBundleProductOptions().size() == cartItemView.getCartItem().getProduct().getBundleProductOptions().size()) {
                    syncBundleLinks(productDbDto.getBundleProductOptions(), cartItemView, productToBeRemoved);
                } else {
                    productToBeRemoved.put(cartItemView.getCartItem().getId(), cartItemView.getCartItem());
                }
            } else {
                productToBeRemoved.put(cartItemView.getCartItem().getId(), cartItemView.getCartItem());
            }
        }
    }

    /**
     * Syncing Bundle Links
     */
    public final void syncBundleLinks(List<BundleProductOptions> productDbDtoBundleProductOptions, CartItemView cartItemView, HashMap<Integer, CartItem> productToBeRemoved) {

        /* Looping bundle options */

        for (int currentBundleOptionsLoopCounter = 0; currentBundleOptionsLoopCounter < cartItemView.getCartItem().getProduct().getBundleProductOptions().size(); currentBundleOptionsLoopCounter++) {
            /* checking  3rd  product-links condition */
            if (productDbDtoBundleProductOptions.get(currentBundleOptionsLoopCounter).getCompId() == cartItemView.getCartItem().getProduct().getBundleProductOptions().get(currentBundleOptionsLoopCounter).getCompId()) {
                // Options are paired by position. Each pair must share compId and have
                // equal-length link lists. The first failure flags the row, and the break skips
                // every later option. For example, with three options and a compId mismatch at
                // position 1, option 0 is already updated and option 2 is never checked.
                if (cartItemView.getCartItem().getProduct().getBundleProductOptions().get(currentBundleOptionsLoopCounter).getProductLinksList() != null && productDbDtoBundleProductOptions.get(currentBundleOptionsLoopCounter).getProductLinksList() != null && productDbDtoBundleProductOptions.get(currentBundleOptionsLoopCounter).getProductLinksList().size() == cartItemView.getCartItem().getProduct().getBundleProductOptions().get(currentBundleOptionsLoopCounter).getProductLinksList().size()) {
                    // Each stored link is matched by id against the cart links. A changed link
                    // takes the stored sku, modGroupId and sdmId and is then moved to the end of
                    // the list.
                    for (ProductLinks dbProductLinks : productDbDtoBundleProductOptions.get(currentBundleOptionsLoopCounter).getProductLinksList()) {
                        ArrayList<ProductLinks> addArrayList = new ArrayList<>();
                        ArrayList<Integer> removeArrayList = new ArrayList<>();
                        // looping current product links
                        for (int counter = 0; counter < cartItemView.getCartItem().getProduct().getBundleProductOptions().get(currentBundleOptionsLoopCounter).getProductLinksList().size(); counter++) {
                            /* check availability of product -bundle option in current product-bundle option */

                            if (dbProductLinks.getId() == cartItemView.getCartItem().getProduct().getBundleProductOptions().get(currentBundleOptionsLoopCounter).getProductLinksList().get(counter).getId()) {
                                if (dbProductLinks.getModGroupId() == cartItemView.getCartItem().getProduct().getBundleProductOptions().get(currentBundleOptionsLoopCounter).getProductLinksList().get(counter).getModGroupId() && dbProductLinks.getSdmId() == cartItemView.getCartItem().getProduct().getBundleProductOptions().get(currentBundleOptionsLoopCounter).getProductLinksList().get(counter).getSdmId() && dbProductLinks.getSku() == cartItemView.getCartItem().getProduct().getBundleProductOptions().get(currentBundleOptionsLoopCounter).getProductLinksList().get(counter).getSku()) {
                                } else {
                                    //Update modGROup,ModOption and modSku to same as we are picking from db
                                    cartItemView.getCartItem().getProduct().getBundleProductOptions().get(currentBundleOptionsLoopCounter).getProductLinksList().get(counter).setSku(dbProductLinks.getSku());
                                    cartItemView.getCartItem().getProduct().getBundleProductOptions().get(currentBundleOptionsLoopCounter).getProductLinksList().get(counter).setModGroupId(dbProductLinks.getModGroupId());
                                    cartItemView.getCartItem().getProduct().getBundleProductOptions().get(currentBundleOptionsLoopCounter).getProductLinksList().get(counter).setSdmId(dbProductLinks.getSdmId());
                                    addArrayList.add(cartItemView.getCartItem().getProduct().getBundleProductOptions().get(currentBundleOptionsLoopCounter).getProductLinksList().get(counter));
                                    removeArrayList.add(counter);
                                }

                            }
                        }

                        //removing Old Product links
                        for (int remove : removeArrayList) {
                            // The loop variable is a primitive int, so this removes by index, as
                            // in syncProductOptions.
                            cartItemView.getCartItem().getProduct().getBundleProductOptions().get(currentBundleOptionsLoopCounter).getProductLinksList().remove(remove);
                        }

                        // adding Updated ProductLinks
                        for (ProductLinks updatedProductlinks : addArrayList) {
                            cartItemView.getCartItem().getProduct().getBundleProductOptions().get(currentBundleOptionsLoopCounter).getProductLinksList().add(updatedProductlinks);
                        }

                        cartItemView.getCartItem().getProduct().getBundleProductOptions().get(currentBundleOptionsLoopCounter).setProductLinksList(cartItemView.getCartItem().getProduct().getBundleProductOptions().get(currentBundleOptionsLoopCounter).getProductLinksList());
                    }

                } else {
                    productToBeRemoved.put(cartItemView.getCartItem().getId(), cartItemView.getCartItem());
                    break;
                }

            } else {
                productToBeRemoved.put(cartItemView.getCartItem().getId(), cartItemView.getCartItem());
                break;
            }
            cartItemView.getCartItem().getProduct().setBundleProductOptions(cartItemView.getCartItem().getProduct().getBundleProductOptions());
        }
    }


    /**
     * Updating Bundle Group Prices
     */
    public final boolean updateBundleGroupPrices(CartItemView cartItemView) {
        // Maps the view product's items by sku; if two items share a sku, the last one wins. Cart
        // items whose sku has no entry keep their old prices and do not set the returned flag.
        List<Item> productDbDtoItems = cartItemView.getProduct().getItemsList();
        Map<Integer, Item> productDbDtoItemsMap = new HashMap<>();
        for (Item item : productDbDtoItems) {
            productDbDtoItemsMap.put(item.getSku(), item);
        }

        List<Item> currentProductsListLoop = cartItemView.getCartItem().getProduct().getItemsList();
        boolean findRemovedVariant = false;

        // Looping products
        for (int currentProductsListLoopCounter = 0; currentProductsListLoopCounter < currentProductsListLoop.size(); currentProductsListLoopCounter++) {

            // Every matched cart item gets the stored final and special prices, but option and
            // link prices are refreshed only for the cart product's selected item.
            Item productItemDb = productDbDtoItemsMap.get(currentProductsListLoop.get(currentProductsListLoopCounter).getSku());
            if (productItemDb != null) {
                cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).setFinalPrice(productItemDb.getFinalPrice());
                cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).setSpecialPrice(productItemDb.getSpecialPrice());
                // Looping current options
                if (currentProductsListLoop.get(currentProductsListLoopCounter).getSku() == cartItemView.getCartItem().getProduct().getSelectedItem()) {
                    List<BundleProductOptions> itemBundleProductOptionss = productItemDb.getBundleProductOptions();
                    List<BundleProductOptions> currentBundleProductOptions = currentProductsListLoop.get(currentProductsListLoopCounter).getBundleProductOptions();

                    for (int i = 0; i < currentBundleProductOptions.size(); i++) {
                        // Options are paired by position. Cart options beyond the stored option
                        // count are skipped.
                        if (itemBundleProductOptionss.size() > i) {
                            // This map from link id to stored link is rebuilt for each option, so
                            // links are matched by id only within the same position.
                            Map<Integer, ProductLinks> itemBundleProductOptionsMap = new HashMap<Integer, ProductLinks>();
                            for (ProductLinks item : itemBundleProductOptionss.get(i).getProductLinksList()) {
                                itemBundleProductOptionsMap.put(item.getId(), item);
                            }
                            for (int j = 0; j < currentBundleProductOptions.get(i).getProductLinksList().size(); j++) {
                                ProductLinks currentBundleProductOptionsProductlike = currentBundleProductOptions.get(i).getProductLinksList().get(j);
                                ProductLinks bundleProductOptionsProductlike = itemBundleProductOptionsMap.get(currentBundleProductOptionsProductlike.getId());

                                // When both links are selected and both have non-empty
                                // sub-options, each selected cart sub-option takes the price of
                                // the stored sub-option with the same id. The inner loop does not
                                // break, so the last stored match wins. A selected cart sub-option
                                // with no stored match keeps its price.
                                if (currentBundleProductOptionsProductlike.getSelected() == 1 && currentBundleProductOptionsProductlike.getSubOptionList() != null && currentBundleProductOptionsProductlike.getSubOptionList().size() > 0 && bundleProductOptionsProductlike != null && bundleProductOptionsProductlike.getSelected() == 1 && bundleProductOptionsProductlike.getSubOptionList() != null && bundleProductOptionsProductlike.getSubOptionList().size() > 0) {
                                    List<SubOption> itemSubOptions = bundleProductOptionsProductlike.getSubOptionList();
                                    List<SubOption> currentSubOtpions = currentBundleProductOptionsProductlike.getSubOptionList();
                                    for (int subOptionLoopCOunter = 0; subOptionLoopCOunter < currentSubOtpions.size(); subOptionLoopCOunter++) {
                                        if (currentSubOtpions.get(subOptionLoopCOunter).getSelected() == 1) {
                                            SubOption subOptionDetails = null;
                                            for (SubOption subOption : itemSubOptions) {
                                                if (subOption.getId() == currentSubOtpions.get(subOptionLoopCOunter).getId()) {
                                                    subOptionDetails = subOption;
                                                }
                                            }
                                            if (subOptionDetails != null) {
                                                cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).getBundleProductOptions().get(i).getProductLinksList().get(j).getSubOptionList().get(subOptionLoopCOunter).setPrice(subOptionDetails.getPrice());
                                            }
                                        }

                                    }

                                } else {
                                    if (currentBundleProductOptionsProductlike.getSelected() == 1) {
                                        // A selected link with a stored counterpart takes the
                                        // stored price only if it differs, for example 2.0 becomes
                                        // 2.5. A selected link with no stored counterpart sets the
                                        // removed-variant flag.
                                        if (bundleProductOptionsProductlike != null && currentBundleProductOptionsProductlike.getPrice() != bundleProductOptionsProductlike.getPrice()) {
                                            cartItemView.getCartItem().getProduct().getItemsList().get(currentProductsListLoopCounter).getBundleProductOptions().get(i).getProductLinksList().get(j).setPrice(bundleProductOptionsProductlike.getPrice());
                                        } else {
                                            if (bundleProductOptionsProductlike == null) {
                                                findRemovedVariant = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The result is true only if some selected link in the selected item vanished from the
        // stored option. Price changes alone return false.
        return findRemovedVariant;
    }

    /**
     * Updates the selected link prices of a bundle product and returns true if its options no longer match the db product
     */
    public final boolean hasBundleOptionChanges(CartItemView cartItemView) {
        // The stored side is the view's product and the current side is the cart product. If both
        // option lists are null the result is false; if only one is null, or their lengths differ,
        // it returns true at once without touching any prices.
        List<BundleProductOptions> itemBundleProductOptionss = cartItemView.getProduct().getBundleProductOptions();
        List<BundleProductOptions> currentBundleProductOptions = cartItemView.getCartItem().getProduct().getBundleProductOptions();
        boolean isObjectChange = false;

        if (currentBundleProductOptions != null && itemBundleProductOptionss != null) {


            if (currentBundleProductOptions.size() != itemBundleProductOptionss.size()) {
                return true;
            } else {
                for (int i = 0; i < currentBundleProductOptions.size(); i++) {
                    if (itemBundleProductOptionss.size() > i) {
                        // Links are looked up by id within the option at the same position. A
                        // current link whose id is absent from the stored option gives null here.
                        Map<Integer, ProductLinks> itemBundleProductOptionsMap = new HashMap<Integer, ProductLinks>();
                        for (ProductLinks item : itemBundleProductOptionss.get(i).getProductLinksList()) {
                            itemBundleProductOptionsMap.put(item.getId(), item);
                        }
                        for (int j = 0; j < currentBundleProductOptions.get(i).getProductLinksList().size(); j++) {
                            ProductLinks currentBundleProductOptionsProductlike = currentBundleProductOptions.get(i).getProductLinksList().get(j);
                            ProductLinks bundleProductOptionsProductlike = itemBundleProductOptionsMap.get(currentBundleProductOptionsProductlike.getId());

                            // Unlike updateBundleGroupPrices, the stored link does not need to be
                            // selected for the sub-option path; only the current link's selection
                            // and both non-empty sub-option lists matter.
                            if (currentBundleProductOptionsProductlike.getSelected() == 1 && currentBundleProductOptionsProductlike.getSubOptionList() != null && currentBundleProductOptionsProductlike.getSubOptionList().size() > 0 && bundleProductOptionsProductlike != null && bundleProductOptionsProductlike.getSubOptionList() != null && bundleProductOptionsProductlike.getSubOptionList().size() > 0) {
                                List<SubOption> itemSubOptions = bundleProductOptionsProductlike.getSubOptionList();
                                List<SubOption> currentSubOtpions = currentBundleProductOptionsProductlike.getSubOptionList();


                                // This first selected sub-option is used only as a gate: the
                                // position-wise price copy runs only when at least one current
                                // sub-option is selected.
                                SubOption subOptionDetails = null;
                                for (SubOption subOption : currentSubOtpions) {
                                    if (subOption.getSelected() == 1) {
                                        subOptionDetails = subOption;
                                        break;
                                    }
                                }
                                if (subOptionDetails != null) {
                                    for (int subOptionLoopCOunter = 0; subOptionLoopCOunter < currentSubOtpions.size(); subOptionLoopCOunter++) {
                                        if (currentSubOtpions.get(subOptionLoopCOunter).getSelected() == 1 && subOptionLoopCOunter < itemSubOptions.size()) {

                                            // Sub-options are paired by position, not by id, so
                                            // this relies on both lists being in the same order;
                                            // positions past the end of the db list are skipped. Every
                                            // selected sub-option is compared against its own
                                            // current price.
                                            if (currentSubOtpions.get(subOptionLoopCOunter).getPrice() != itemSubOptions.get(subOptionLoopCOunter).getPrice()) {
                                                cartItemView.getCartItem().getProduct().getBundleProductOptions().get(i).getProductLinksList().get(j).getSubOptionList().get(subOptionLoopCOunter).setPrice(itemSubOptions.get(subOptionLoopCOunter).getPrice());

                                            }
                                        }
                                    }
                                }
                            } else {
                                // A selected link without the sub-option path takes the stored
                                // link price when it differs. A selected link with no stored
                                // counterpart marks the options as changed.
                                if (currentBundleProductOptionsProductlike.getSelected() == 1) {
                                    if (bundleProductOptionsProductlike != null && currentBundleProductOptionsProductlike.getPrice() != bundleProductOptionsProductlike.getPrice()) {
                                        cartItemView.getCartItem().getProduct().getBundleProductOptions().get(i).getProductLinksList().get(j).setPrice(bundleProductOptionsProductlike.getPrice());
                                    } else {
                                        if (bundleProductOptionsProductlike == null) {
                                            isObjectChange = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }


        } else {
            if (currentBundleProductOptions != null && itemBundleProductOptionss == null) {
                return true;
            } else if (itemBundleProductOptionss != null && currentBundleProductOptions == null) {
                return true;
            }
        }

        // True only when a selected link has no counterpart with the same id in the stored option.
        // For example, with selected link 12 in the cart and stored links 10 and 11, the result is
        // true; repricing alone leaves it false.
        return isObjectChange;
    }

}
