package app.core.shared.common.support.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in to the order-status listener. The listener here polls the app's own server (see
 * {@link FirestoreHelper}), which needs no separate sign-in, so signing in succeeds while the
 * activity runs.
 */
public class FirestoreRegistry {
    public static final Companion Companion = new Companion();

    private FirestoreRegistry() {
    }

    /**
     * Answers the callback on the main thread; sign-in fails without a running activity.
     */
    public void signIn(String orderId, Activity activity, AuthCallback callback) {
        new Handler(Looper.getMainLooper()).post(activity == null || activity.isFinishing()
                ? callback::onAuthenticationFailure : callback::onAuthenticationSuccess);
    }

    public static final class Companion {
        private final Map<String, FirestoreRegistry> registries = new HashMap<>();

        private Companion() {
        }

        public synchronized FirestoreRegistry getInstance(String name) {
            FirestoreRegistry registry = registries.get(name);
            if (registry == null) {
                registry = new FirestoreRegistry();
                registries.put(name, registry);
            }
            return registry;
        }
    }
}
