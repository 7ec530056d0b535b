package app.base.core.shared.common.classes;

/**
 * An entry of a product's customization list; bundle options are one kind.
 */
public interface CustomizationListItem {
}
