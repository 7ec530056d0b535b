package app.base.core.shared.common.classes;

import androidx.lifecycle.MutableLiveData;

import com.sydevan.me.data.db.DbHelper;
import com.sydevan.me.data.model.CartReviewModel;
import com.sydevan.me.data.model.ConfigModel;
import com.sydevan.me.data.model.HomeMenuSyncProgressModel;

import app.shared.core.common.base.support.SaveConfigDataTask;
import app.shared.core.common.base.support.SaveConfigParams;

/**
 * The app-wide service locator: preferences, database, API manager, the cart session, the loaded
 * config, and the progress of menu syncs. AppPreferences and DbHelper must be initialised first.
 */
public class AppComponent {

    private static AppComponent instance;

    private final CartManager cartManager = new CartManager();
    private final ConfigManager configManager = new ConfigManager();
    private final MutableLiveData<HomeMenuSyncProgressModel> menuSyncProgress = new MutableLiveData<>();
    private final MutableLiveData<CartReviewModel> cartReview = new MutableLiveData<>();
    private volatile ApiManager apiManager;

    public static synchronized AppComponent getInstance() {
        if (instance == null) {
            instance = new AppComponent();
        }
        return instance;
    }

    /**
     * Takes up the ApiManager instance current now, after ApiManager was rebuilt.
     */
    public static void refreshApiManager() {
        getInstance().apiManager = ApiManager.getInstance();
    }

    public AppPreferences getPreferences() {
        return AppPreferences.getInstance();
    }

    public DbHelper getDatabase() {
        return DbHelper.getInstance();
    }

    public ApiManager getApiManager() {
        if (apiManager == null) {
            apiManager = ApiManager.getInstance();
        }
        return apiManager;
    }

    public CartManager getCartManager() {
        return cartManager;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    /**
     * Keeps the config as the loaded one, its order modes, settings, countries and blob access
     * token in the preferences and, when persist is true, stores it for the language in the database in the
     * background.
     */
    public void saveConfig(ConfigModel config, String language, boolean persist) {
        configManager.setConfig(config);
        if (config.getAddressTypes() != null) {
            getPreferences().setAddressTypes(config.getAddressTypes());
        }
        if (config.getSettings() != null) {
            getPreferences().setSettings(config.getSettings());
        }
        if (config.getContrySpecificValidation() != null) {
            getPreferences().setCountrySpecificValidation(config.getContrySpecificValidation());
        }
        if (config.getBlobBaseUrl() != null) {
            getPreferences().setBlobSasToken(config.getBlobBaseUrl().getSasToken());
        }
        if (persist) {
            new SaveConfigDataTask().execute(new SaveConfigParams(config, language));
        }
    }

    /**
     * Progress of the menu and home sync, as shown by the menu progress dialogs.
     */
    public MutableLiveData<HomeMenuSyncProgressModel> getMenuSyncProgress() {
        return menuSyncProgress;
    }

    /**
     * Posts a progress value (shown or not, and an error such as "NO_INTERNET_ERROR" or "") to
     * {@link #getMenuSyncProgress()}.
     */
    public void showHideProgress(boolean isShown, String message) {
        menuSyncProgress.postValue(new HomeMenuSyncProgressModel(isShown, message));
    }

    /**
     * The state of the menu check the cart waits on while it runs.
     */
    public MutableLiveData<CartReviewModel> getCartReview() {
        return cartReview;
    }

    /**
     * Posts the menu sync state to {@link #getCartReview()}: whether it is running, its status
     * code, and whether it is a complete sync that re-prices the cart.
     */
    public void updateMenuSyncState(boolean inProgress, int statusCode, boolean completeMenu) {
        cartReview.postValue(new CartReviewModel(inProgress, completeMenu, statusCode));
    }

    /**
     * Reads the menu in use and the cart again, as after a language change.
     */
    public void reInitCacheManager() {
        cartManager.reInitMenuQuery();
        cartManager.refreshCart();
    }
}
