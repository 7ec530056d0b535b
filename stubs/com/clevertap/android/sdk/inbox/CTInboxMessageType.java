// Stand-in for CleverTap's inbox message types.
package com.clevertap.android.sdk.inbox;

public enum CTInboxMessageType {
    SimpleMessage, IconMessage, CarouselMessage, CarouselImageMessage
}
