package com.sydevan.me.hardees.ui.home.luckydraw;

/**
 * A lucky-draw entry: the invoice (order number) it is for.
 */
public class LuckyDrawPostRequest {
    private String invoiceId;

    public LuckyDrawPostRequest(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getInvoiceId() {
        return invoiceId;
    }
}
