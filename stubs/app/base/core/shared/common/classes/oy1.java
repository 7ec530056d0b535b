// Stand-in for the Facebook SDK's app-events logger: its background executor.
package app.base.core.shared.common.classes;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class oy1 {
    public static final oy1 b = new oy1();
    public final Executor executor = Executors.newSingleThreadExecutor();

    /** The executor app events are handled on. */
    public Executor c() {
        return executor;
    }
}
