/*
 * Room converters attached at class level to HomeWidgets and ProductDbDto. They store lists,
 * HomeJsonData, OrderInfo and the nested ProductDbDto.Services as JSON text using one shared Gson.
 * Each from method maps null to NULL, and each to method returns whatever Gson.fromJson builds,
 * which is null for NULL.
 */
package com.sydevan.me.data.db.entity;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydevan.me.data.model.BundleProductOptions;
import com.sydevan.me.data.model.Item;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.data.model.homeresponse.HomeJsonData;

import java.util.List;

public class Converters {
    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String fromBundleProductOptions(List<BundleProductOptions> value) {
        // Without this check Gson would store the text "null".
        return value == null ? null : GSON.toJson(value);
    }

    @TypeConverter
    public static List<BundleProductOptions> toBundleProductOptions(String value) {
        // The TypeToken keeps BundleProductOptions as the element type; a plain List.class would
        // give generic maps.
        return GSON.fromJson(value, new TypeToken<List<BundleProductOptions>>() {
        }.getType());
    }

    @TypeConverter
    public static String fromItems(List<Item> value) {
        return value == null ? null : GSON.toJson(value);
    }

    @TypeConverter
    public static List<Item> toItems(String value) {
        return GSON.fromJson(value, new TypeToken<List<Item>>() {
        }.getType());
    }

    /**
     * Room picks a converter by declared type, so this one handles ProductDbDto.Services, not the
     * model Services that DbConverters handles.
     */
    @TypeConverter
    public static String fromServices(ProductDbDto.Services value) {
        return value == null ? null : GSON.toJson(value);
    }

    @TypeConverter
    public static ProductDbDto.Services toServices(String value) {
        return GSON.fromJson(value, ProductDbDto.Services.class);
    }

    @TypeConverter
    public static String fromHomeJsonData(HomeJsonData value) {
        return value == null ? null : GSON.toJson(value);
    }

    @TypeConverter
    public static HomeJsonData toHomeJsonData(String value) {
        return GSON.fromJson(value, HomeJsonData.class);
    }

    @TypeConverter
    public static String fromOrderInfo(OrderInfo value) {
        return value == null ? null : GSON.toJson(value);
    }

    @TypeConverter
    public static OrderInfo toOrderInfo(String value) {
        return GSON.fromJson(value, OrderInfo.class);
    }
}
