package app.base.core.shared.common.classes;

import android.text.TextUtils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * The leading part "language#menuId" of the product keys, which the product queries match as a
     * prefix.
     */
    public static String buildKey(String language, String menuId) {
        return language + "#" + menuId;
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
