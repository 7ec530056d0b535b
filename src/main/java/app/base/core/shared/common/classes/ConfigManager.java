package app.base.core.shared.common.classes;

import com.sydevan.me.data.model.AddressTypeConfig;
import com.sydevan.me.data.model.ConfigModel;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.lightningpaypopup.LightningPopup;
import com.sydevan.me.util.PopUpType;

import java.util.List;

/**
 * Holds the app config last loaded from the server, and answers which order modes it enables.
 */
public class ConfigManager {

    private volatile ConfigModel config;

    /**
     * Null until a config has been loaded.
     */
    public ConfigModel getConfig() {
        return config;
    }

    public void setConfig(ConfigModel config) {
        this.config = config;
    }

    /**
     * The loaded config as a successful result; null until a config has been loaded.
     */
    public Result<ConfigModel> getAppConfig() {
        ConfigModel loaded = config;
        return loaded == null ? null : new Result<>(loaded);
    }

    public boolean isConfigLoaded() {
        return config != null;
    }

    /**
     * An order mode with no entry in the stored address types counts as enabled.
     */
    public boolean isPickupEnabled() {
        return isAddressTypeEnabled("PICKUP");
    }

    /**
     * An order mode with no entry in the stored address types counts as enabled.
     */
    public boolean isDeliveryEnabled() {
        return isAddressTypeEnabled("DELIVERY");
    }

    private boolean isAddressTypeEnabled(String type) {
        List<AddressTypeConfig> addressTypes = AppPreferences.getInstance().getAddressTypes();
        if (addressTypes != null) {
            for (AddressTypeConfig addressType : addressTypes) {
                if (type.equalsIgnoreCase(addressType.getType())) {
                    return addressType.isEnable();
                }
            }
        }
        return true;
    }

    /**
     * The lightning pay popup for the type. The config carries no popup content, so each is an
     * empty popup.
     */
    public LightningPopup getLightningPopup(PopUpType type) {
        return new LightningPopup();
    }
}
