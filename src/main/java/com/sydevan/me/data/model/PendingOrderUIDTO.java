/*
 * Room entity for table t_pending_orders, one row per orderId. Each row holds the order's status,
 * an int orderPlaced, long created and updated times and the full OrderInfo. The type converters
 * in Converters are applied to this entity's fields.
 */
package com.sydevan.me.data.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.sydevan.me.data.db.entity.Converters;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;

@Entity(tableName = "t_pending_orders")
@TypeConverters(Converters.class)
public class PendingOrderUIDTO {
    /**
     * orderId starts as the empty string, so the primary key is never null. Writing two objects
     * with the same orderId targets the same row.
     */
    @PrimaryKey
    @NonNull
    private String orderId = "";
    @NonNull
    private OrderInfo.OrderStatus status;
    private long updatedAt;
    private int orderPlaced;
    private long createdAt;
    @NonNull
    private OrderInfo orderInfo;

    @NonNull
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(@NonNull String orderId) {
        this.orderId = orderId;
    }

    @NonNull
    public OrderInfo.OrderStatus getStatus() {
        return status;
    }

    public void setStatus(@NonNull OrderInfo.OrderStatus status) {
        this.status = status;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getOrderPlaced() {
        return orderPlaced;
    }

    public void setOrderPlaced(int orderPlaced) {
        this.orderPlaced = orderPlaced;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    @NonNull
    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(@NonNull OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }
}
