/*
 * Empty subclass of BaseConfig that adds no fields or behavior.
 */
package app.base.core.shared.common.classes;

public class AddressDefaults extends BaseConfig {
}
