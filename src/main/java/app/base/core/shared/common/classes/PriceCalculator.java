package app.base.core.shared.common.classes;

import com.sydevan.me.data.db.entity.CustomizationUiDto;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.BundleProductOptions;
import com.sydevan.me.data.model.Item;
import com.sydevan.me.data.model.ProductLinks;
import com.sydevan.me.data.model.SubOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Prices a product with its chosen options: the base price plus, for each selected link, its price
 * times its selection quantity (at least 1) and the prices of its selected sub-options. The base
 * and the options are those of the item whose sku is the selected one, when the options list such
 * an item (bundle_group, configurable); otherwise the product's prices and the top-level options.
 * For example, a bundle at 24 with a selected link at 4 and its selected sub-option at 1 costs 29.
 */
public class PriceCalculator {

    private final ProductDbDto product;
    private final Model model;
    private final int quantity;
    private final boolean excludeAddOns;

    /**
     * @param product       the product as the menu lists it now
     * @param customization its stored customization, or null to price the product's own options
     * @param selection     options to price instead of the stored ones, or null
     * @param quantity      number of units priced; below 1 counts as one
     * @param excludeAddOns true leaves add-on options (isAddon 1) out of the price
     */
    public PriceCalculator(ProductDbDto product, CartItem3 customization, CustomizationUiDto selection, int quantity, boolean excludeAddOns) {
        this.product = product;
        this.quantity = Math.max(1, quantity);
        this.excludeAddOns = excludeAddOns;
        CustomizationUiDto data = selection;
        if (data == null && customization != null) {
            data = customization.getCustomizationUiDto();
        }
        if (data == null) {
            data = new CustomizationUiDto();
            data.setTypeId(product.getTypeId());
            data.setBundleProductOptions(product.getBundleProductOptions());
            data.setConfigurableProductOptions(product.getConfigurableProductOptions());
            data.setItemsList(product.getItemsList());
            data.setSelectedItem(product.getSelectedItem());
        }
        model = new Model(data);
    }

    public Model getModel() {
        return model;
    }

    /**
     * Returns two values: the full price, then the special price, which is 0 when the base has no
     * special price (0 or less).
     */
    public List<Float> calculatePrices(CustomizationUiDto data) {
        float finalPrice = product.getFinalPrice();
        float specialPrice = product.getSpecialPrice();
        List<BundleProductOptions> options = data.getBundleProductOptions();
        if (data.getItemsList() != null) {
            for (Item item : data.getItemsList()) {
                if (item.getSku() == data.getSelectedItem()) {
                    finalPrice = item.getFinalPrice();
                    specialPrice = item.getSpecialPrice();
                    options = item.getBundleProductOptions();
                    break;
                }
            }
        }
        float optionsPrice = getOptionsPrice(options);
        List<Float> prices = new ArrayList<>();
        prices.add((finalPrice + optionsPrice) * quantity);
        prices.add(specialPrice > 0 ? (specialPrice + optionsPrice) * quantity : 0f);
        return prices;
    }

    private float getOptionsPrice(List<BundleProductOptions> options) {
        float price = 0;
        if (options == null) {
            return price;
        }
        for (BundleProductOptions option : options) {
            if ((excludeAddOns && option.getIsAddon() == 1) || option.getProductLinksList() == null) {
                continue;
            }
            for (ProductLinks link : option.getProductLinksList()) {
                if (link.getSelected() != 1) {
                    continue;
                }
                price += link.getPrice() * Math.max(1, link.getSelectionQty());
                if (link.getSubOptionList() != null) {
                    for (SubOption subOption : link.getSubOptionList()) {
                        if (subOption.getSelected() == 1) {
                            price += subOption.getPrice();
                        }
                    }
                }
            }
        }
        return price;
    }

    /**
     * The options being priced.
     */
    public static class Model {
        private final CustomizationUiDto customizationData;

        Model(CustomizationUiDto customizationData) {
            this.customizationData = customizationData;
        }

        public CustomizationUiDto getCustomizationData() {
            return customizationData;
        }
    }
}
