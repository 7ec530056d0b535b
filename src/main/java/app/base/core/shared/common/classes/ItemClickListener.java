/*
 * A Room entity for one row of t_image_etag, keyed by image name. It holds the ETag and
 * Last-Modified values and the refresh time, which is stored in column imageRefreshTime. The
 * fields are private, so Room reads and writes them through the getters and setters.
 */
package app.base.core.shared.common.classes;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The cached ETag of one image (table t_image_etag); timestamp is when it was last checked.
 */
@Entity(tableName = "t_image_etag")
public class ItemClickListener {
    @PrimaryKey
    @NonNull
    private String imageName = "";
    private String etag;
    private String lastModified;
    @ColumnInfo(name = "imageRefreshTime")
    private long timestamp;

    @NonNull
    public String getImageName() {
        return imageName;
    }

    public void setImageName(@NonNull String imageName) {
        this.imageName = imageName;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
