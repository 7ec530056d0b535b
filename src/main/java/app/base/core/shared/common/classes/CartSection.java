package app.base.core.shared.common.classes;

/**
 * One section of the cart's list below its items: add-ons, coupon or billing.
 */
public interface CartSection {
}
