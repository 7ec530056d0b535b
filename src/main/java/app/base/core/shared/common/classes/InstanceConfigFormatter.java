/*
 * Builds a label by appending "[Product Config]" to config.c(), or to an empty string when config
 * is null.
 */
package app.base.core.shared.common.classes;

import com.clevertap.android.sdk.CleverTapInstanceConfig;

public class InstanceConfigFormatter {

    public static String formatName(CleverTapInstanceConfig config) {
        String instanceLabel = config != null ? config.c() : "";
        return instanceLabel + "[Product Config]";
    }
}
