/*
 * Builds what a Google Pay checkout needs: a payments client bound to the activity, and the JSON
 * payment request for a given total. The request holds one card method, limited to two auth
 * methods and two card networks, whose token goes through the gateway named by the payment method,
 * plus a final-price transaction in the cart's currency.
 */
package app.core.shared.common.support.util;

import android.app.Activity;

import com.sydevan.me.data.model.MethodsData;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Optional;

import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.ErrorLogger;

/**
 * Google Pay for the checkout: the payments client and the payment request.
 */
public final class GooglePayHelper {
    private GooglePayHelper() {
    }

    public static PaymentsClient createPaymentsClient(Activity activity) {
        return Wallet.getPaymentsClient(activity, new Wallet.WalletOptions.Builder()
                .setEnvironment(WalletConstants.ENVIRONMENT_TEST).build());
    }

    /**
     * A card payment of the given total through the method's gateway; empty when the JSON cannot
     * be built.
     */
    public static Optional<JSONObject> getPaymentDataRequest(float totalPrice, MethodsData method) {
        try {
            // The gateway and its merchant id come from the chosen payment method, so the token
            // Google Pay returns is made for that gateway.
            JSONObject tokenization = new JSONObject()
                    .put("type", "PAYMENT_GATEWAY")
                    .put("parameters", new JSONObject()
                            .put("gateway", method.getGateway())
                            .put("gatewayMerchantId", method.getGatewayMerchantId()));
            JSONObject card = new JSONObject()
                    .put("type", "CARD")
                    .put("parameters", new JSONObject()
                            .put("allowedAuthMethods", new JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS"))
                            .put("allowedCardNetworks", new JSONArray().put("MASTERCARD").put("VISA")))
                    .put("tokenizationSpecification", tokenization);
            // The total is formatted with Locale.ENGLISH and two decimals, so the separator is
            // always a dot whatever the device locale: 12.5f becomes "12.50".
            JSONObject request = new JSONObject()
                    .put("apiVersion", 2)
                    .put("apiVersionMinor", 0)
                    .put("allowedPaymentMethods", new JSONArray().put(card))
                    .put("transactionInfo", new JSONObject()
                            .put("totalPrice", String.format(Locale.ENGLISH, "%.2f", totalPrice))
                            .put("totalPriceStatus", "FINAL")
                            .put("currencyCode", AppComponent.getInstance().getCartManager().getCurrency()))
                    .put("merchantInfo", new JSONObject().put("merchantId", method.getMerchantId()));
            return Optional.of(request);
        } catch (JSONException e) {
            // A JSONException from any put drops the whole request, so callers get an empty
            // Optional and never a partly built one.
            ErrorLogger.logException(e);
            return Optional.empty();
        }
    }
}
