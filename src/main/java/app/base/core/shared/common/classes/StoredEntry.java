package app.base.core.shared.common.classes;

/**
 * A stored value with its lifetime: created at a time and valid for a number of seconds.
 */
public final class StoredEntry {
    public final boolean complete;
    public final String value;
    public final long expiresIn;
    public final long createdAt;

    public StoredEntry(boolean complete, String value, long expiresIn, long createdAt) {
        this.complete = complete;
        this.value = value;
        this.expiresIn = expiresIn;
        this.createdAt = createdAt;
    }

    public boolean isComplete() {
        return complete;
    }

    public String getValue() {
        return value;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
