package app.base.core.shared.common.classes;

/**
 * Bounds the page size of the unread-notification count request.
 */
public class ProgressCalculator {
    /**
     * Returns limit, at least 1.
     */
    public int calculate(int limit) {
        return Math.max(1, limit);
    }
}
