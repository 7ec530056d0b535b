/*
 * Room entity for t_product_menu, holding one row per product within a language, menu, menu
 * template, category and country. Callers fill id, catId, language, menuId, menuTempId and
 * country, then call setAllRelationId to build the four composite key strings; the last of these
 * is the primary key. List fields and the nested Services go through the class-level Converters as
 * JSON text. clone gives a shallow copy.
 */
package com.sydevan.me.data.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;
import com.sydevan.me.data.model.BundleProductOptions;
import com.sydevan.me.data.model.Item;

import java.util.List;

@Entity(tableName = "t_product_menu")
@TypeConverters(Converters.class)
public class ProductDbDto implements Cloneable {
    private String langMenuIdCatId;
    /**
     * The primary key includes both catId and id, so a product listed under two categories is
     * stored as two rows, e.g. ...#7#101#AE and ...#9#101#AE.
     */
    @PrimaryKey
    @NonNull
    private String langMenuIdCatIdProductId = "";
    /**
     * This key is the same for a product in every category, so it need not be unique and cannot
     * serve as the primary key.
     */
    @NonNull
    private String langMenuIdProductId = "";
    /**
     * This key depends only on language, menu, template and country, so every product of one menu
     * shares it.
     */
    @NonNull
    private String langMenuId = "";
    private int id;
    private int position;
    private String name;
    private String description;
    private int inSide;
    /**
     * These are separate float price fields. None is derived from another here; each holds only
     * what its setter was given.
     */
    private float strikeOutPrice;
    private float finalPrice;
    private float specialPrice;
    private float sellingPrice;
    /**
     * orignalPrice is the field, column and JSON key name as spelled. Renaming it changes the
     * column and stops stored JSON from filling it.
     */
    private float orignalPrice;
    private String typeId;
    private String metaKeyword;
    /**
     * This and the other two list fields are stored as JSON text by Converters; a null list is
     * stored as NULL and read back as null.
     */
    private List<BundleProductOptions> bundleProductOptions;
    private int selectedItem;
    /**
     * This is stored with the same converter and element class as bundleProductOptions.
     */
    private List<BundleProductOptions> configurableProductOptions;
    private List<Item> itemsList;
    /**
     * sku is its own int column here, separate from selectedItem, unlike CustomizationUiDto, where
     * getSku reads selectedItem.
     */
    private int sku;
    private String imageSmall;
    private String imageThumbnail;
    private String image;
    private int taxClassId;
    private int virtualGroup;
    private int visibility;
    private int associative;
    private int catId;
    /**
     * This is stored in column Qty and sent as JSON key Qty, with the capital Q.
     */
    @ColumnInfo(name = "Qty")
    @SerializedName("Qty")
    private int qty;
    private int viewIdentifier;
    private int menuId;
    private String language;
    private String originalTypeId;
    private int sdmId;
    private int promoId;
    private int isFromLocalDb;
    private String country;
    private int menuTempId;
    /**
     * This is the nested ProductDbDto.Services below, not the model Services class;
     * Converters.fromServices and toServices handle it.
     */
    private Services services;
    private String isAddOnData;
    private int limitedOffer;
    private String displayDay;
    /**
     * This is not a column, so a row read from Room has 0 here. Gson still writes it, so it
     * survives DbConverters.fromProduct and toProduct.
     */
    @Ignore
    private int isDiscountItem;

    public String getLangMenuIdCatId() {
        return langMenuIdCatId;
    }

    public void setLangMenuIdCatId(String langMenuIdCatId) {
        this.langMenuIdCatId = langMenuIdCatId;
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

    @NonNull
    public String getLangMenuId() {
        return langMenuId;
    }

    public void setLangMenuId(@NonNull String langMenuId) {
        this.langMenuId = langMenuId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getInSide() {
        return inSide;
    }

    public void setInSide(int inSide) {
        this.inSide = inSide;
    }

    public float getStrikeOutPrice() {
        return strikeOutPrice;
    }

    public void setStrikeOutPrice(float strikeOutPrice) {
        this.strikeOutPrice = strikeOutPrice;
    }

    public float getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(float finalPrice) {
        this.finalPrice = finalPrice;
    }

    public float getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(float specialPrice) {
        this.specialPrice = specialPrice;
    }

    public float getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(float sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public float getOrignalPrice() {
        return orignalPrice;
    }

    public void setOrignalPrice(float orignalPrice) {
        this.orignalPrice = orignalPrice;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getMetaKeyword() {
        return metaKeyword;
    }

    public void setMetaKeyword(String metaKeyword) {
        this.metaKeyword = metaKeyword;
    }

    public List<BundleProductOptions> getBundleProductOptions() {
        return bundleProductOptions;
    }

    public void setBundleProductOptions(List<BundleProductOptions> bundleProductOptions) {
        this.bundleProductOptions = bundleProductOptions;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    public List<BundleProductOptions> getConfigurableProductOptions() {
        return configurableProductOptions;
    }

    public void setConfigurableProductOptions(List<BundleProductOptions> configurableProductOptions) {
        this.configurableProductOptions = configurableProductOptions;
    }

    public List<Item> getItemsList() {
        return itemsList;
    }

    public void setItemsList(List<Item> itemsList) {
        this.itemsList = itemsList;
    }

    public int getSku() {
        return sku;
    }

    public void setSku(int sku) {
        this.sku = sku;
    }

    public String getImageSmall() {
        return imageSmall;
    }

    public void setImageSmall(String imageSmall) {
        this.imageSmall = imageSmall;
    }

    public String getImageThumbnail() {
        return imageThumbnail;
    }

    public void setImageThumbnail(String imageThumbnail) {
        this.imageThumbnail = imageThumbnail;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getTaxClassId() {
        return taxClassId;
    }

    public void setTaxClassId(int taxClassId) {
        this.taxClassId = taxClassId;
    }

    public int getVirtualGroup() {
        return virtualGroup;
    }

    public void setVirtualGroup(int virtualGroup) {
        this.virtualGroup = virtualGroup;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getAssociative() {
        return associative;
    }

    public void setAssociative(int associative) {
        this.associative = associative;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getViewIdentifier() {
        return viewIdentifier;
    }

    public void setViewIdentifier(int viewIdentifier) {
        this.viewIdentifier = viewIdentifier;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getOriginalTypeId() {
        return originalTypeId;
    }

    public void setOriginalTypeId(String originalTypeId) {
        this.originalTypeId = originalTypeId;
    }

    public int getSdmId() {
        return sdmId;
    }

    public void setSdmId(int sdmId) {
        this.sdmId = sdmId;
    }

    public int getPromoId() {
        return promoId;
    }

    public void setPromoId(int promoId) {
        this.promoId = promoId;
    }

    public int getIsFromLocalDb() {
        return isFromLocalDb;
    }

    public void setIsFromLocalDb(int isFromLocalDb) {
        this.isFromLocalDb = isFromLocalDb;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getMenuTempId() {
        return menuTempId;
    }

    public void setMenuTempId(int menuTempId) {
        this.menuTempId = menuTempId;
    }

    public Services getServices() {
        return services;
    }

    public void setServices(Services services) {
        this.services = services;
    }

    public String getIsAddOnData() {
        return isAddOnData;
    }

    public void setIsAddOnData(String isAddOnData) {
        this.isAddOnData = isAddOnData;
    }

    public int getLimitedOffer() {
        return limitedOffer;
    }

    public void setLimitedOffer(int limitedOffer) {
        this.limitedOffer = limitedOffer;
    }

    public String getDisplayDay() {
        return displayDay;
    }

    public void setDisplayDay(String displayDay) {
        this.displayDay = displayDay;
    }

    public int getIsDiscountItem() {
        return isDiscountItem;
    }

    /**
     * Rebuilds the four key columns from language, menuId, menuTempId, catId, id and country, e.g.
     * langMenuIdCatIdProductId "en#12#3#7#101#AE".
     */
    public void setAllRelationId() {
        // With language "en", menuId 12 and menuTempId 3, the prefix is "en#12#3#". A null
        // language gives "null#12#3#", since string concatenation prints null that way.
        String prefix = language + "#" + menuId + "#" + menuTempId + "#";
        // Country "ae" gives "#AE", and a null country gives just "#", so keys end with an empty
        // country part.
        String suffix = "#" + (country == null ? "" : country.toUpperCase());
        // This drops the prefix's trailing # before adding the suffix: "en#12#3" + "#AE" gives
        // "en#12#3#AE".
        langMenuId = prefix.substring(0, prefix.length() - 1) + suffix;
        // With id 101 this gives "en#12#3#101#AE".
        langMenuIdProductId = prefix + id + suffix;
        // With catId 7 this gives "en#12#3#7#AE".
        langMenuIdCatId = prefix + catId + suffix;
        // None of the setters call this method, so changing id, catId or any other input
        // afterwards leaves all four keys stale until it runs again.
        langMenuIdCatIdProductId = prefix + catId + "#" + id + suffix;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies field values only, so the copy shares the same lists and Services
        // object with the original; changing an element in one shows in the other.
        return super.clone();
    }

    /**
     * Four int flags with getters only. Gson fills them by reflection from JSON, and any key
     * missing from the JSON leaves its flag at 0.
     */
    public static class Services {
        private int carhop;
        private int pickup;
        private int dineIn;
        private int delivery;

        public int getCarhop() {
            return carhop;
        }

        public int getPickup() {
            return pickup;
        }

        public int getDineIn() {
            return dineIn;
        }

        public int getDelivery() {
            return delivery;
        }
    }

    public void setIsDiscountItem(int isDiscountItem) {
        this.isDiscountItem = isDiscountItem;
    }
}
