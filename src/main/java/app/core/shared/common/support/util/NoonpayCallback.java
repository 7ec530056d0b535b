package app.core.shared.common.support.util;

/**
 * What the order-status listener reports for an order waiting on its card payment; a failure with
 * a message arrives as {@link AuthCallback#onAuthenticationError(String)}.
 */
public interface NoonpayCallback extends AuthCallback {
    /**
     * The order's status moved on, or the wait timed out: ask the server how the payment stands.
     */
    void onCheckPaymentStatus();

    void onNoonpayUrlReceived(String noonpayUrl);

    void failedToGetNoonPayUrl();

    void onLightningPaySuccess();
}
