package app.base.core.shared.common.classes;

/**
 * Paces the home screen's menu refresh on resume: a refresh is due once per five-minute window.
 */
public final class SyncTimer {
    private static final long WINDOW_MILLIS = 5 * 60 * 1000L;

    private static final SyncTimer INSTANCE = new SyncTimer();

    private long windowStart;

    private SyncTimer() {
    }

    public static SyncTimer getInstance() {
        return INSTANCE;
    }

    /**
     * Milliseconds left in the current window. When the window has ended this returns zero or less
     * and a new window starts, so the next call inside it is positive.
     */
    public synchronized long getRemainingTime() {
        long now = System.currentTimeMillis();
        long remaining = windowStart + WINDOW_MILLIS - now;
        if (remaining <= 0) {
            windowStart = now;
        }
        return remaining;
    }
}
