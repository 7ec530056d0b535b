/*
 * An empty interface with no members; implementing it only adds a type.
 */
package app.base.core.shared.common.classes;

public interface Marker {
}
