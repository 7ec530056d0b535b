/*
 * Contract for validating a data map and for applying a payload map's changes onto a target map.
 */
package app.base.core.shared.common.classes;

import java.util.Map;

public interface PayloadHandler {

    boolean isValid(Map<String, Object> data);

    void applyChanges(Map<String, Object> payload, Map<String, Object> target);
}
