/*
 * Rating submission built in one constructor call: the score, reason and description, with the
 * order id nested under orderDetail.
 */
package com.sydevan.me.data.model.rating;

public class RatingModel {
    /**
     * Boxed Integer, so a null rating stays null rather than turning into 0.
     */
    private Integer rating;
    private String reason;
    private String description;
    private OrderDetail orderDetail;

    public RatingModel(Integer rating, String reason, String description, String sdmOrderId) {
        this.rating = rating;
        this.reason = reason;
        this.description = description;
        // OrderDetail has no setter, so this constructor is the only place its sdmOrderId gets a
        // value. The id sits one level down, under orderDetail.
        this.orderDetail = new OrderDetail();
        this.orderDetail.sdmOrderId = sdmOrderId;
    }

    public Integer getRating() {
        return rating;
    }

    public String getReason() {
        return reason;
    }

    public String getDescription() {
        return description;
    }

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public static class OrderDetail {
        private String sdmOrderId;

        public String getSdmOrderId() {
            return sdmOrderId;
        }
    }
}
