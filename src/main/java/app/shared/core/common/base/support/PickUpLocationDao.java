/*
 * Room data-access interface for the t_pick_up_location table. Inserts replace a row with the same
 * key, rows are observed by country, and the table can be cleared.
 */
package app.shared.core.common.base.support;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.base.core.shared.common.classes.LocationCacheEntry;

@Dao
public interface PickUpLocationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LocationCacheEntry entry);

    /**
     * Emits null while the country has no stored row.
     */
    @Query("SELECT * FROM t_pick_up_location WHERE country = :country")
    LiveData<LocationCacheEntry> observeByCountry(String country);

    @Query("DELETE FROM t_pick_up_location")
    void deleteAll();
}
