// Stand-in for the app's CartProgress (the class is missing and what it drives can't be told from
// its callers, which only report cart and order steps to it): keeps the name of each reported step
// in memory.
package app.base.core.shared.common.classes;

import com.sydevan.me.data.model.checkoutApi.OrderInfo;

import java.util.ArrayList;
import java.util.List;

public final class CartProgress {

    /**
     * Every reported step, oldest first.
     */
    public static final List<String> steps = new ArrayList<>();

    private CartProgress() {
    }

    public static void start() {
        record("start");
    }

    public static void stop() {
        record("stop");
    }

    public static void reset() {
        record("reset");
    }

    public static void show() {
        record("show");
    }

    public static void dismiss() {
        record("dismiss");
    }

    public static void onCartChanged() {
        record("onCartChanged");
    }

    public static void onOrderTracked(OrderInfo orderInfo, String currency) {
        record("onOrderTracked");
    }

    public static void restore(OrderInfo orderInfo, String currency) {
        record("restore");
    }

    private static synchronized void record(String step) {
        steps.add(step);
    }
}
