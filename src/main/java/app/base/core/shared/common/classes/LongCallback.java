/*
 * Callback with a single method that receives one long value.
 */
package app.base.core.shared.common.classes;

public interface LongCallback {
    void onValue(long value);
}
