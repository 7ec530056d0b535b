/*
 * Immutable TitledEntry holding an id and a title, both fixed at construction and returned
 * unchanged by the getters.
 */
package app.base.core.shared.common.classes;

public final class IdTitlePair implements TitledEntry {
    public final String id;
    public final String title;

    public IdTitlePair(String id, String title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public final String getTitle() {
        return this.title;
    }

    @Override
    public final String getId() {
        return this.id;
    }
}
