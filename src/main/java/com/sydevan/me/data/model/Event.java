package com.sydevan.me.data.model;

/**
 * A value handed to observers once: getData marks it handled, peekContent does not.
 */
public class Event<T> {
    private final T data;
    private boolean alreadyHandled;

    public Event(T data) {
        this.data = data;
    }

    public T getData() {
        alreadyHandled = true;
        return data;
    }

    public T peekContent() {
        return data;
    }

    public boolean isAlreadyHandled() {
        return alreadyHandled;
    }
}
