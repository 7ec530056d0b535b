package app.base.core.shared.common.classes;

/**
 * Tells whether a stored entry has outlived its lifetime, in seconds of the clock given.
 */
public class EntryValidator {

    public long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public boolean isOutdated(StoredEntry entry) {
        return entry.getCreatedAt() + entry.getExpiresIn() <= nowSeconds();
    }
}
