package app.base.core.shared.common.classes;

/**
 * Base of the configuration defaults; declares no members.
 */
public class BaseConfig {
}
