package app.base.core.shared.common.classes;

/**
 * An entry shown by its title and found by its id.
 */
public interface TitledEntry {
    String getTitle();

    String getId();
}
