/*
 * Converts object-typed Room columns to JSON text and back using one Gson instance. Every from
 * method goes through toJson, which keeps null as NULL. Every to method passes the stored text
 * straight to Gson.fromJson, which returns null for a NULL column. List columns pass a TypeToken
 * so the element type survives Java's type erasure.
 */
package com.sydevan.me.data.db;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydevan.me.data.db.entity.CustomizationUiDto;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.BundleProductOptions;
import com.sydevan.me.data.model.ConfigModel;
import com.sydevan.me.data.model.Item;
import com.sydevan.me.data.model.PickupLocation;
import com.sydevan.me.data.model.Services;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.data.model.homeresponse.HomeJsonData;

import java.util.List;

import app.base.core.shared.common.classes.CartItem3;

/**
 * Stores object columns as JSON text; null is stored as NULL.
 */
public class DbConverters {
    /**
     * One instance is shared by every converter below, so reading and writing use the same field
     * naming.
     */
    private static final Gson GSON = new Gson();

    /**
     * Gson.toJson(null) would produce the text "null"; this check keeps the column NULL instead,
     * so the matching to method reads it back as null.
     */
    private static String toJson(Object value) {
        return value == null ? null : GSON.toJson(value);
    }

    @TypeConverter
    public static String fromProduct(ProductDbDto value) {
        return toJson(value);
    }

    @TypeConverter
    public static ProductDbDto toProduct(String json) {
        // Text that is not valid JSON for ProductDbDto makes Gson throw JsonSyntaxException out of
        // the Room query.
        return GSON.fromJson(json, ProductDbDto.class);
    }

    @TypeConverter
    public static String fromCustomization(CartItem3 value) {
        return toJson(value);
    }

    @TypeConverter
    public static CartItem3 toCustomization(String json) {
        return GSON.fromJson(json, CartItem3.class);
    }

    @TypeConverter
    public static String fromCustomizationUiDto(CustomizationUiDto value) {
        return toJson(value);
    }

    @TypeConverter
    public static CustomizationUiDto toCustomizationUiDto(String json) {
        return GSON.fromJson(json, CustomizationUiDto.class);
    }

    @TypeConverter
    public static String fromOrderInfo(OrderInfo value) {
        return toJson(value);
    }

    @TypeConverter
    public static OrderInfo toOrderInfo(String json) {
        return GSON.fromJson(json, OrderInfo.class);
    }

    @TypeConverter
    public static String fromHomeJsonData(HomeJsonData value) {
        return toJson(value);
    }

    @TypeConverter
    public static HomeJsonData toHomeJsonData(String json) {
        return GSON.fromJson(json, HomeJsonData.class);
    }

    @TypeConverter
    public static String fromConfigModel(ConfigModel value) {
        return toJson(value);
    }

    @TypeConverter
    public static ConfigModel toConfigModel(String json) {
        return GSON.fromJson(json, ConfigModel.class);
    }

    /**
     * Services here is the model class. ProductDbDto's services field is the nested
     * ProductDbDto.Services, which goes through the entity package's Converters instead.
     */
    @TypeConverter
    public static String fromServices(Services value) {
        return toJson(value);
    }

    @TypeConverter
    public static Services toServices(String json) {
        return GSON.fromJson(json, Services.class);
    }

    @TypeConverter
    public static String fromPickupLocations(List<PickupLocation> value) {
        return toJson(value);
    }

    @TypeConverter
    public static List<PickupLocation> toPickupLocations(String json) {
        // The anonymous TypeToken subclass records List<PickupLocation>; without it Gson would
        // fill the list with generic maps rather than PickupLocation objects.
        return GSON.fromJson(json, new TypeToken<List<PickupLocation>>() { }.getType());
    }

    @TypeConverter
    public static String fromBundleProductOptions(List<BundleProductOptions> value) {
        return toJson(value);
    }

    @TypeConverter
    public static List<BundleProductOptions> toBundleProductOptions(String json) {
        // This needs a TypeToken for the same reason as toPickupLocations; here each element
        // becomes a BundleProductOptions.
        return GSON.fromJson(json, new TypeToken<List<BundleProductOptions>>() { }.getType());
    }

    @TypeConverter
    public static String fromItems(List<Item> value) {
        return toJson(value);
    }

    @TypeConverter
    public static List<Item> toItems(String json) {
        return GSON.fromJson(json, new TypeToken<List<Item>>() { }.getType());
    }
}
