package app.base.core.shared.common.classes;

/**
 * Marks an activity that hosts the brand's payment screens.
 */
public interface PaymentListener {
}
