package app.base.core.shared.common.classes;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.room.InvalidationTracker;

import com.sydevan.me.data.cartModel.CartValidationResModel;
import com.sydevan.me.data.cartModel.FreeItems;
import com.sydevan.me.data.db.DbHelper;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.db.entity.StoreMenuDbDto;
import com.sydevan.me.data.model.ApplyCoupon;
import com.sydevan.me.data.model.ContrySpecificValidation;
import com.sydevan.me.data.model.Event;
import com.sydevan.me.data.model.homeresponse.Medium;
import com.sydevan.me.data.model.promotions.Deal;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lib.shared.SchedulerProvider;
import lib.shared.StringUtils;

/**
 * The in-memory cart session: the cart rows with their products, the last product added, the
 * free items, coupon and deal applied in this session, the updatedAt of the menu in use, and the
 * home screen's medium and order notice events.
 */
public class CartManager {

    private final StateLiveData<List<CartItem2>> cartItems = new StateLiveData<>();
    private final ResultLiveData<ProductDbDto> lastAddedProduct = new ResultLiveData<>();
    private final ResultLiveData<Event<Medium>> mediumEvent = new ResultLiveData<>();
    private final ResultLiveData<Event<String>> orderNotice = new ResultLiveData<>();

    private volatile long menuUpdatedAt;
    private volatile long lastSyncTime;
    private boolean checkoutEnabled;
    private FreeItems freeItems;
    private FreeItems selectedFreeItems;
    private ApplyCoupon appliedCoupon;
    private Deal appliedDeal;
    private CartValidationResModel cartValidateResponse;
    private CartValidationResModel cartSummary;

    /**
     * The currency of the selected country from the config, else the stored currency.
     */
    public String getCurrency() {
        AppPreferences preferences = AppPreferences.getInstance();
        ContrySpecificValidation country = ErrorLogger.findCountryByCode(preferences.getCountry());
        if (country != null && !StringUtils.isEmpty(country.getCurrency())) {
            return country.getCurrency();
        }
        return preferences.getCurrency();
    }

    /**
     * The updatedAt of the menu last read by {@link #reInitMenuQuery()}; 0 before that.
     */
    public long getMenuUpdatedAt() {
        return menuUpdatedAt;
    }

    /**
     * Reads the current menu (language, menu id and country from AppPreferences) from the database
     * in the background and keeps its updatedAt.
     */
    public void reInitMenuQuery() {
        AsyncTask2.fromAction(() -> {
            StoreMenuDbDto menu = DbHelper.getInstance().storeMenuDao().getByLangMenuId(AppPreferences.getInstance().buildMenuKey());
            menuUpdatedAt = menu != null ? menu.getUpdatedAt() : 0;
        }).subscribeOn(SchedulerProvider.io()).subscribe(() -> {
        }, Throwable::printStackTrace);
    }

    public ResultLiveData<ProductDbDto> getLastAddedProduct() {
        return lastAddedProduct;
    }

    private DbHelper watchedDatabase;

    /**
     * Filled by {@link #refreshCart()}: on the first read, and again after every write to the cart
     * table.
     */
    public StateLiveData<List<CartItem2>> getCartItems() {
        if (cartItems.getValue() == null) {
            refreshCart();
        }
        synchronized (cartItems) {
            if (DbHelper.instance != null && watchedDatabase != DbHelper.instance) {
                watchedDatabase = DbHelper.instance;
                watchedDatabase.getInvalidationTracker().addObserver(new InvalidationTracker.Observer("t_cart") {
                    @Override
                    public void onInvalidated(Set<String> tables) {
                        refreshCart();
                    }
                });
            }
        }
        return cartItems;
    }

    /**
     * Reads the cart rows with their products from the database in the background and posts them
     * to {@link #getCartItems()}.
     */
    public void refreshCart() {
        AsyncTask2.fromAction(() -> cartItems.postValue(new ArrayList<>(DbHelper.getInstance().cartDao().getAllCartItems())))
                .subscribeOn(SchedulerProvider.io()).subscribe(() -> {
                }, Throwable::printStackTrace);
    }

    /**
     * Forgets the validation response and summary kept for the cart; the rows stay as the
     * database has them.
     */
    public synchronized void clear() {
        cartValidateResponse = null;
        cartSummary = null;
    }

    /**
     * Forgets the coupon, deal, validation response and summary of this session. The free items
     * stay: the cart stores a choice and then refreshes the session (CartFragment.setFreeItems).
     */
    public synchronized void reset() {
        appliedCoupon = null;
        appliedDeal = null;
        cartValidateResponse = null;
        cartSummary = null;
    }

    /**
     * The free items offered by the last validation.
     */
    public synchronized FreeItems getFreeItems() {
        return freeItems;
    }

    public synchronized void setFreeItems(FreeItems freeItems) {
        this.freeItems = freeItems;
    }

    public synchronized FreeItems getSelectedFreeItems() {
        return selectedFreeItems;
    }

    public synchronized void setSelectedFreeItems(FreeItems selectedFreeItems) {
        this.selectedFreeItems = selectedFreeItems;
    }

    /**
     * The total quantity of the free items in {@link #getFreeItems()}, counted once over the
     * English list; 0 without free items.
     */
    public synchronized int getFreeItemCount() {
        int count = 0;
        if (freeItems != null && freeItems.getEnFreeItemDbDtoList() != null) {
            for (ProductDbDto item : freeItems.getEnFreeItemDbDtoList()) {
                count += item.getQty();
            }
        }
        return count;
    }

    public synchronized ApplyCoupon getAppliedCoupon() {
        return appliedCoupon;
    }

    public synchronized void setAppliedCoupon(ApplyCoupon appliedCoupon) {
        this.appliedCoupon = appliedCoupon;
    }

    public synchronized void setAppliedDeal(Deal appliedDeal) {
        this.appliedDeal = appliedDeal;
    }

    public synchronized void setCartValidateResponse(CartValidationResModel cartValidateResponse) {
        this.cartValidateResponse = cartValidateResponse;
    }

    public synchronized void setCartSummary(CartValidationResModel cartSummary) {
        this.cartSummary = cartSummary;
    }

    /**
     * When the app last went to the background; 0 once a refresh has been taken.
     */
    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public synchronized void setCheckoutEnabled(boolean checkoutEnabled) {
        this.checkoutEnabled = checkoutEnabled;
    }

    public ResultLiveData<Event<Medium>> getMediumEvent() {
        return mediumEvent;
    }

    public ResultLiveData<Event<String>> getOrderNotice() {
        return orderNotice;
    }

    private final MediatorLiveData<List<MenuCategory>> categories = new MediatorLiveData<>();
    private LiveData<List<MenuCategory>> categoriesSource;
    private String categoriesMenuKey;

    /**
     * The categories of the current menu (AppPreferences' menu key), read from the database while
     * observed. Always the same LiveData: a call on the main thread after the menu key changed
     * moves it to the new menu, so earlier observers get that menu too.
     */
    public synchronized LiveData<List<MenuCategory>> getCategories() {
        String menuKey = AppPreferences.getInstance().buildMenuKey();
        if ((categoriesSource == null || !menuKey.equals(categoriesMenuKey)) && Looper.myLooper() == Looper.getMainLooper()) {
            categoriesMenuKey = menuKey;
            if (categoriesSource != null) {
                categories.removeSource(categoriesSource);
            }
            categoriesSource = DbHelper.getInstance().categoryMenuDao().observeCategories(menuKey);
            categories.addSource(categoriesSource, categories::setValue);
        }
        return categories;
    }

    private final StateLiveData<List<CartItemWithSuggestions>> cartSuggestions = new StateLiveData<>();

    /**
     * The categories with the products suggested from them for the cart; holds no value until one
     * is set.
     */
    public StateLiveData<List<CartItemWithSuggestions>> getCartSuggestions() {
        return cartSuggestions;
    }

    /**
     * Category ids in display order; empty until the app sets them.
     */
    public final List<Integer> categoryOrder = new ArrayList<>();

    /**
     * Product ids in display order; empty until the app sets them.
     */
    public final List<Integer> itemOrder = new ArrayList<>();

    public List<Integer> getCategoryOrder() {
        return categoryOrder;
    }

    public List<Integer> getItemOrder() {
        return itemOrder;
    }

    /**
     * The cart's items as last loaded; empty before the first load.
     */
    public List<CartItem2> getCartData() {
        List<CartItem2> items = getCartItems().getValue();
        return items != null ? items : new ArrayList<>();
    }
}
