// Stands in for the event-service enum of the maker's notification-centre library
// (com.plateform.notificationcenter), which is not published; the screens name only Firebase.
package com.plateform.notificationcenter.enums;

public enum EventServiceType {
    FIREBASE
}
