/*
 * An immutable holder of a stored value with its expiry and creation time, made through builder()
 * and its chained setters.
 */
package app.base.core.shared.common.classes;

/**
 * The value handed back for a valid stored entry.
 */
public final class EntryResult {
    public final String value;
    public final long expiresIn;
    public final long createdAt;

    /**
     * Package-private, so code outside this package has to go through builder().
     */
    EntryResult(String value, long expiresIn, long createdAt) {
        this.value = value;
        this.expiresIn = expiresIn;
        this.createdAt = createdAt;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Fields that are never set keep Java defaults, null for value and 0 for both times. Each
     * setter returns this builder so the calls chain, and build() can run again to make another
     * result from the same values.
     */
    public static final class Builder {
        private String value;
        private long expiresIn;
        private long createdAt;

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        public Builder setExpiresIn(long expiresIn) {
            this.expiresIn = expiresIn;
            return this;
        }

        public Builder setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
            return this;
        }

        public EntryResult build() {
            return new EntryResult(value, expiresIn, createdAt);
        }
    }
}
