package app.core.shared.common.support.util;

/**
 * Result of signing in to the order-status listener for an order.
 */
public interface AuthCallback {
    void onAuthenticationSuccess();

    void onAuthenticationFailure();

    void onAuthenticationError(String errorMessage);
}
