/*
 * One amount line: type and action strings, float amount and strikeOutAmount, and a
 * DeliveryBreakupModel list, all read-only.
 */
package com.sydevan.me.data.model.checkoutApi;

import com.sydevan.me.data.model.DeliveryBreakupModel;
import java.util.List;

public class Amount {
    private String type;
    /**
     * amount and strikeOutAmount are separate floats; nothing here compares them or derives one
     * from the other.
     */
    private float amount;
    private String action;
    private float strikeOutAmount;
    private List<DeliveryBreakupModel> deliveryBreakup;

    public String getType() {
        return type;
    }

    public float getAmount() {
        return amount;
    }

    public String getAction() {
        return action;
    }

    public float getStrikeOutAmount() {
        return strikeOutAmount;
    }

    public List<DeliveryBreakupModel> getDeliveryBreakup() {
        return deliveryBreakup;
    }
}
