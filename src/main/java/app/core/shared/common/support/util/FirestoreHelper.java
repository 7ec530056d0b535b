package app.core.shared.common.support.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.sydevan.me.data.model.NetworkCallback;
import com.sydevan.me.data.model.OrderSatusModel;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;

import app.base.core.shared.common.classes.ApiManager;

/**
 * Waits for a placed order to leave the pending state, then tells the listener to check the
 * payment. It stands in for the app's Firestore document listener, which is not served: it polls
 * the order status on the app's server every two seconds, and after the timeout it reports as
 * well, so the listener asks the server either way.
 */
public class FirestoreHelper {
    private static final long POLL_INTERVAL_MS = 2000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private NoonpayCallback listener;
    private String orderId;
    private long deadline;
    private boolean listening;
    private final Runnable poll = this::poll;

    public FirestoreHelper(String appName) {
    }

    public void setListener(NoonpayCallback listener) {
        this.listener = listener;
    }

    public void removeListener() {
        this.listener = null;
    }

    /**
     * @param timeoutSeconds how long to wait for the status to change
     */
    public void startListening(String orderId, String collection, long timeoutSeconds, String documentKey) {
        stopListening();
        this.orderId = orderId;
        this.deadline = SystemClock.elapsedRealtime() + timeoutSeconds * 1000L;
        this.listening = true;
        poll();
    }

    public void stopListening() {
        listening = false;
        handler.removeCallbacks(poll);
    }

    /**
     * Ends the wait once the payment outcome is known.
     */
    public void finish() {
        stopListening();
    }

    /**
     * Ends the wait and passes the message to the listener as an error.
     */
    public void notifyFailure(String message) {
        stopListening();
        if (listener != null) {
            listener.onAuthenticationError(message);
        }
    }

    private void poll() {
        if (!listening) {
            return;
        }
        ApiManager.getInstance().getLatestOrderStatus(orderId).enqueue(new NetworkCallback<OrderSatusModel>() {
            @Override
            public void onResponse(Result<OrderSatusModel> result) {
                if (!listening) {
                    return;
                }
                boolean moved = result.isSuccessful() && result.getData() != null && result.getData().getStatus() != null
                        && result.getData().getStatus() != OrderInfo.OrderStatus.PENDING;
                if (moved || SystemClock.elapsedRealtime() >= deadline) {
                    stopListening();
                    if (listener != null) {
                        listener.onCheckPaymentStatus();
                    }
                } else {
                    handler.postDelayed(poll, POLL_INTERVAL_MS);
                }
            }
        });
    }
}
