/*
 * Passes a bill amount straight to the shared amount formatter, adding no rounding or currency of
 * its own.
 */
package app.core.shared.common.support.util;

import app.base.core.shared.common.classes.StringUtils;

/**
 * Formats bill amounts.
 */
public final class AmountFormatter {
    private AmountFormatter() {
    }

    public static String format(float amount) {
        return StringUtils.formatAmount(amount);
    }
}
