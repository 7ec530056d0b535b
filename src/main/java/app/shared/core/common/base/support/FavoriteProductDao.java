/*
 * Room data-access interface for the t_fav_products table. Inserts replace a row with the same
 * key, and rows are deleted by id or all together.
 */
package app.shared.core.common.base.support;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.base.core.shared.common.classes.FavoriteItem;

@Dao
public interface FavoriteProductDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FavoriteItem favoriteItem);

    @Query("DELETE FROM t_fav_products WHERE id = :id")
    void delete(int id);

    @Query("DELETE FROM t_fav_products")
    void deleteAll();
}
