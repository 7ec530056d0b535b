/*
 * Every method body is empty, so callers pay only for building the arguments and nothing is
 * recorded anywhere.
 */
package app.base.core.shared.common.classes;

// No-op logging hooks.
public final class Logger {
    public static void logMessage(String message) {

    }

    public static void logMessageWithObject(String message, Object marker) {
    }

    public static void logMessageWithDetails(String tag, Object arg1, Object arg2, Object arg3) {
    }

    public static void logPlaceholder() {
    }
}
