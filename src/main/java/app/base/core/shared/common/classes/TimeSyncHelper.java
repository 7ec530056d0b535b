package app.base.core.shared.common.classes;

/**
 * Keeps the server clock's offset from the device clock: syncTime(serverTime) takes a server
 * reading, commit() makes it the offset.
 */
public class TimeSyncHelper {
    /**
     * Server time minus device time in milliseconds, as of the last commit.
     */
    public static volatile long offset;

    private final long serverTime;
    private final long deviceTime;

    private TimeSyncHelper(long serverTime) {
        this.serverTime = serverTime;
        this.deviceTime = System.currentTimeMillis();
    }

    public static TimeSyncHelper syncTime(long serverTime) {
        return new TimeSyncHelper(serverTime);
    }

    public void commit() {
        offset = serverTime - deviceTime;
    }
}
