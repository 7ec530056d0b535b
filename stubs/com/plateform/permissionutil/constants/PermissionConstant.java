// Stands in for the permission constants of the maker's permission library
// (com.plateform.permissionutil), which is not published; the screens name only the location type.
package com.plateform.permissionutil.constants;

public final class PermissionConstant {

    private PermissionConstant() {
    }

    public enum PermissionType {
        LOCATION
    }
}
