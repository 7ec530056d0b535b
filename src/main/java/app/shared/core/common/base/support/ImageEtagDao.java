/*
 * Room data-access class for the t_image_etag table, keyed by image name. It adds a lazy RxJava
 * lookup on top of the generated synchronous query, plus writes for a row and its refresh time.
 */
package app.shared.core.common.base.support;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.base.core.shared.common.classes.ItemClickListener;

import io.reactivex.Maybe;

@Dao
public abstract class ImageEtagDao {
    /**
     * Reads when subscribed; completes without a value when the image has no stored row.
     */
    public Maybe<ItemClickListener> findByName(String imageName) {
        // Maybe.fromCallable emits nothing when the callable returns null, so a missing row
        // completes empty instead of failing.
        return Maybe.fromCallable(() -> getByName(imageName));
    }

    @Query("SELECT * FROM t_image_etag WHERE imageName = :imageName")
    public abstract ItemClickListener getByName(String imageName);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(ItemClickListener entry);

    @Query("UPDATE t_image_etag SET imageRefreshTime = :timestamp WHERE imageName = :imageName")
    public abstract void updateTimestamp(String imageName, long timestamp);

    @Query("DELETE FROM t_image_etag")
    public abstract void deleteAll();
}
