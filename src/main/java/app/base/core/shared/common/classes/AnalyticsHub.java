/*
 * Holds the set of enabled event services in one shared instance reached through
 * Companion.getInstance(). The methods that change or read the set are synchronized, so services
 * can be enabled and checked from any thread.
 */
package app.base.core.shared.common.classes;

import com.plateform.notificationcenter.enums.EventServiceType;

import java.util.EnumSet;
import java.util.Set;

/**
 * The event services (such as Firebase) that the notification centre reports to.
 */
public class AnalyticsHub {
    public static final Companion Companion = new Companion();

    private static final AnalyticsHub instance = new AnalyticsHub();

    /**
     * Starts empty, so every service reads as disabled until enableService adds it; adding one
     * twice has no effect.
     */
    private final Set<EventServiceType> enabledServices = EnumSet.noneOf(EventServiceType.class);

    public synchronized void enableService(EventServiceType type) {
        enabledServices.add(type);
    }

    public synchronized boolean isEnabled(EventServiceType type) {
        return enabledServices.contains(type);
    }

    public static final class Companion {
        private Companion() {
        }

        public AnalyticsHub getInstance() {
            return instance;
        }
    }
}
