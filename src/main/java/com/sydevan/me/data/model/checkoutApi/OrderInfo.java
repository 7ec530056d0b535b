/*
 * Models an order with its ids, status, type, country, times, menu ids, items, amount lines, VAT,
 * store, address, payment and instruction texts. Parceling writes the whole object as one Gson
 * JSON string and reads it back with Gson, so every non-transient field, nested objects included,
 * crosses the Parcel. getSdmOrderReferenceId picks which reference to show.
 */
package com.sydevan.me.data.model.checkoutApi;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.Store;
import java.util.List;

/**
 * An order as the backend returns it. It travels in a Parcel as its Gson JSON.
 */
public class OrderInfo implements Parcelable {
    private String id;
    private String orderId;
    private String sdmOrderRef;
    /**
     * Of the id fields, only uOrderRef has a setter; status, items and store are the other fields
     * that can be changed.
     */
    private String uOrderRef;
    private OrderStatus status;
    private String orderType;
    private String country;
    private long createdAt;
    private long updatedAt;
    private Long advanceTime;
    private int menuId;
    private int menuTemplateId;
    private List<ProductDbDto> items;
    /**
     * amount is a list of Amount lines, while vat is a single Amount.
     */
    private List<Amount> amount;
    private Amount vat;
    private float reorderTotalAmount;
    private Store store;
    private Address address;
    private Payment payment;
    private String deliveryInstructions;
    private String foodInstr;

    /**
     * createFromParcel reads exactly one string and parses it, matching the single writeString in
     * writeToParcel. Any extra write added there must be read here in the same order.
     */
    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), OrderInfo.class);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable.Creator expects.
            return new OrderInfo[size];
        }
    };

    /**
     * The SDM reference shown to the user, or the order id while the order has none.
     */
    public static String getSdmOrderReferenceId(OrderInfo orderInfo) {
        String reference = orderInfo.getSdmOrderRef();
        // A null or empty sdmOrderRef falls back to orderId. For example, sdmOrderRef "" with
        // orderId "A1" gives "A1", and sdmOrderRef "S9" gives "S9". A null orderInfo throws
        // NullPointerException.
        return reference == null || reference.isEmpty() ? orderInfo.getOrderId() : reference;
    }

    public String getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSdmOrderRef() {
        return sdmOrderRef;
    }

    public String getuOrderRef() {
        return uOrderRef;
    }

    public void setuOrderRef(String uOrderRef) {
        this.uOrderRef = uOrderRef;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public void setStatus(OrderStatus status) {
        this.status = status;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getCountry() {
        return country;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Time of a scheduled order in milliseconds; null or 0 for an order placed for now.
     */
    public Long getAdvanceTime() {
        return advanceTime;
    }

    public int getMenuId() {
        return menuId;
    }

    public int getMenuTemplateId() {
        return menuTemplateId;
    }

    public List<ProductDbDto> getItems() {
        return items;
    }

    public void setItems(List<ProductDbDto> items) {
        this.items = items;
    }

    public List<Amount> getAmount() {
        return amount;
    }

    public Amount getVat() {
        return vat;
    }

    public float getReorderTotalAmount() {
        return reorderTotalAmount;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public Address getAddress() {
        return address;
    }

    public Payment getPayment() {
        return payment;
    }

    public String getDeliveryInstructions() {
        return deliveryInstructions;
    }

    public String getFoodInstr() {
        return foodInstr;
    }

    @Override
    public int describeContents() {
        // Only a string is written, with no file descriptors, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new Gson with default settings is built on each call. Null fields are therefore left
        // out of the JSON and come back as null on reading.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Order states; getSt is the backend's status text, which is also the JSON value.
     */
    public enum OrderStatus {
        PENDING("PENDING"),
        CONFIRMED("CONFIRMED"),
        BEING_PREPARED("BEING_PREPARED"),
        READY("READY"),
        ON_THE_WAY("ON_THE_WAY"),
        DELIVERED("DELIVERED"),
        CANCELED("CANCELED"),
        /**
         * FAILURE is the only constant whose JSON name differs from its own; Gson reads and writes
         * it as FAILED, matching its st.
         */
        @SerializedName("FAILED")
        FAILURE("FAILED");

        private final String st;

        OrderStatus(String st) {
            this.st = st;
        }

        public String getSt() {
            return st;
        }
    }

    /**
     * Payment carries only a read-only name.
     */
    public static class Payment {
        private String name;

        public String getName() {
            return name;
        }
    }
}
