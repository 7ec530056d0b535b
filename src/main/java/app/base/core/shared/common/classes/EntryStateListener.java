package app.base.core.shared.common.classes;

/**
 * Told of each stored entry or failure; returns true once it is done.
 */
public interface EntryStateListener {
    boolean handleResult(StoredEntry entry);

    boolean onFailure(Exception exception);
}
