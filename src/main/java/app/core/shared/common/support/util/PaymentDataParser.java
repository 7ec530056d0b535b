/*
 * Turns the payment data JSON that Google Pay returns into a PaymentDataModel with the token,
 * description, card network and card details.
 */
package app.core.shared.common.support.util;

import com.sydevan.me.googlepayment.PaymentDataModel;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.core.shared.common.classes.ErrorLogger;

/**
 * Reads Google Pay's payment data JSON.
 */
public final class PaymentDataParser {
    private PaymentDataParser() {
    }

    /**
     * Null when the JSON lacks paymentMethodData.
     */
    public static PaymentDataModel parse(String paymentInformation) {
        try {
            // getJSONObject throws when paymentMethodData or tokenizationData is missing, and the
            // catch turns that into null. A missing info object only makes network and details
            // null.
            JSONObject methodData = new JSONObject(paymentInformation).getJSONObject("paymentMethodData");
            JSONObject info = methodData.optJSONObject("info");
            return new PaymentDataModel(
                    methodData.getJSONObject("tokenizationData").optString("token"),
                    methodData.optString("description"),
                    info != null ? info.optString("cardNetwork") : null,
                    info != null ? info.optString("cardDetails") : null);
        } catch (JSONException e) {
            ErrorLogger.logException(e);
            return null;
        }
    }
}
