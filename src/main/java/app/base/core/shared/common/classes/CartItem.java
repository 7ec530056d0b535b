/*
 * Room entity for one cart line. Several fields map to columns with other names (notAvailable,
 * cart_id, cartTableProductId, prodId, product_json, orignalPrice, isFromReorder, discount), so
 * SQL must use the column names. Room reads and writes the private fields through the getters and
 * setters. copy gives an editable duplicate whose scalar fields can change without touching this
 * row.
 */
package app.base.core.shared.common.classes;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.sydevan.me.data.db.entity.ProductDbDto;

import java.util.List;

/**
 * One cart line (table t_cart). The product and its customization are stored as JSON.
 */
@Entity(tableName = "t_cart")
public class CartItem {
    @ColumnInfo(name = "notAvailable")
    private boolean unavailable;
    /**
     * A whole CartItem3 object kept in this row, next to the separate t_customization table.
     */
    private CartItem3 customization;
    /**
     * Zero before insert lets Room assign the id. A copy keeps the same id, so it still refers to
     * this row.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "cart_id")
    private int id;
    private int productId;
    /**
     * Starts as "" so an unset key still meets the NOT NULL column rule. CartItem2 joins menu
     * products on this value.
     */
    @NonNull
    private String langMenuIdCatIdProductId = "";
    @NonNull
    private String langMenuIdProductId = "";
    /**
     * The field name differs from its column; queries must use cartTableProductId.
     */
    @ColumnInfo(name = "cartTableProductId")
    private int itemId;
    @ColumnInfo(name = "prodId")
    private int parentProductId;
    @ColumnInfo(name = "product_json")
    private ProductDbDto product;
    private int quantity;
    /**
     * The column keeps its spelling, orignalPrice.
     */
    @ColumnInfo(name = "orignalPrice")
    private float originalPrice;
    private float sellingPrice;
    /**
     * Stored in the isFromReorder column even though the field is named status.
     */
    @ColumnInfo(name = "isFromReorder")
    private int status;
    /**
     * The default 0 applies when SQL inserts a row without this column.
     */
    @ColumnInfo(defaultValue = "0")
    private int isDiscountItem;
    /**
     * Defaults to 0.0 in the table when an insert leaves the column out.
     */
    @ColumnInfo(name = "discount", defaultValue = "0.0")
    private float discountAmount;

    /**
     * Shallow copy: the product and customization objects are shared with this row.
     */
    public CartItem copy() {
        CartItem copy = new CartItem();
        copy.unavailable = unavailable;
        copy.customization = customization;
        copy.id = id;
        copy.productId = productId;
        copy.langMenuIdCatIdProductId = langMenuIdCatIdProductId;
        copy.langMenuIdProductId = langMenuIdProductId;
        copy.itemId = itemId;
        copy.parentProductId = parentProductId;
        copy.product = product;
        copy.quantity = quantity;
        copy.originalPrice = originalPrice;
        copy.sellingPrice = sellingPrice;
        copy.status = status;
        copy.isDiscountItem = isDiscountItem;
        copy.discountAmount = discountAmount;
        return copy;
    }

    public boolean isUnavailable() {
        return unavailable;
    }

    public void setUnavailable(boolean unavailable) {
        this.unavailable = unavailable;
    }

    public CartItem3 getCustomization() {
        return customization;
    }

    public void setCustomization(CartItem3 customization) {
        this.customization = customization;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    @NonNull
    public String getLangMenuIdCatIdProductId() {
        return langMenuIdCatIdProductId;
    }

    public void setLangMenuIdCatIdProductId(@NonNull String langMenuIdCatIdProductId) {
        this.langMenuIdCatIdProductId = langMenuIdCatIdProductId;
    }

    @NonNull
    public String getLangMenuIdProductId() {
        return langMenuIdProductId;
    }

    public void setLangMenuIdProductId(@NonNull String langMenuIdProductId) {
        this.langMenuIdProductId = langMenuIdProductId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getParentProductId() {
        return parentProductId;
    }

    public void setParentProductId(int parentProductId) {
        this.parentProductId = parentProductId;
    }

    public ProductDbDto getProduct() {
        return product;
    }

    public void setProduct(ProductDbDto product) {
        this.product = product;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public float getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(float sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsDiscountItem() {
        return isDiscountItem;
    }

    public void setIsDiscountItem(int isDiscountItem) {
        this.isDiscountItem = isDiscountItem;
    }

    public float getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(float discountAmount) {
        this.discountAmount = discountAmount;
    }

    /**
     * The cart rows of the product this item stands for, when it is made from a menu product for
     * the home screen; not stored.
     */
    @Ignore
    private List<CartItem> comboItems;

    /**
     * Room ignores this field, so rows loaded from the database have null here until it is set.
     */
    public List<CartItem> getComboItems() {
        return comboItems;
    }

    public void setComboItems(List<CartItem> comboItems) {
        this.comboItems = comboItems;
    }
}
