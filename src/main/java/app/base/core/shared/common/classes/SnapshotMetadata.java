/*
 * Immutable pair of flags, pending writes and cache origin, whose equality, hash and text form
 * depend on both.
 */
package app.base.core.shared.common.classes;

public class SnapshotMetadata {
    public final boolean hasPendingWrites;
    public final boolean isFromCache;


    public SnapshotMetadata(boolean hasPendingWrites, boolean isFromCache) {
        this.hasPendingWrites = hasPendingWrites;
        this.isFromCache = isFromCache;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof SnapshotMetadata)) {
            return false;
        } else {
            SnapshotMetadata other = (SnapshotMetadata)o;
            return this.hasPendingWrites == other.hasPendingWrites && this.isFromCache == other.isFromCache;
        }
    }

    @Override
    public int hashCode() {
        // Hash is 31 times the first flag plus the second, so (true, true) gives 32, (true, false)
        // 31, (false, true) 1 and (false, false) 0, matching equals.
        int result = this.hasPendingWrites ? 1 : 0;
        result = 31 * result + (this.isFromCache ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SnapshotMetadata{hasPendingWrites=" + this.hasPendingWrites + ", isFromCache=" + this.isFromCache + '}';
    }
}
