/*
 * Paging state for an order list: the loaded OrderInfo list, the current and next page numbers,
 * and a loading flag. Every field is freely settable.
 */
package com.sydevan.me.data.model.order;

import com.sydevan.me.data.model.checkoutApi.OrderInfo;

import java.util.List;

public class OrderListModel {
    private List<OrderInfo> orderList;
    /**
     * Both page numbers start at 0. Nothing in this class advances them, so whoever loads a page
     * has to update them.
     */
    private int currentPage;
    private int nextPage;
    private boolean loading;

    public List<OrderInfo> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderInfo> orderList) {
        this.orderList = orderList;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * A plain field with no synchronization. Any guard it gives against overlapping loads depends
     * on callers checking it.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
