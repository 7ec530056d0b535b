/*
 * Room data-access class for the t_store_menu table, keyed by langMenuId. Writes either insert
 * with replace or update in place, and reads come either synchronously or through a lazy RxJava
 * Maybe.
 */
package app.shared.core.common.base.support;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.sydevan.me.data.db.entity.StoreMenuDbDto;

import io.reactivex.Maybe;

@Dao
public abstract class StoreMenuDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(StoreMenuDbDto storeMenu);

    @Update
    public abstract void update(StoreMenuDbDto storeMenu);

    /**
     * Reads when subscribed; completes without a value when the menu is not stored.
     */
    public Maybe<StoreMenuDbDto> getMenu(String langMenuId) {
        // fromCallable defers the query until subscription and treats a null row as an empty
        // completion.
        return Maybe.fromCallable(() -> getByLangMenuId(langMenuId));
    }

    @Query("SELECT * FROM t_store_menu WHERE langMenuId = :langMenuId")
    public abstract StoreMenuDbDto getByLangMenuId(String langMenuId);

    /**
     * Reports whether a row for the key exists without loading it.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM t_store_menu WHERE langMenuId = :langMenuId)")
    public abstract boolean exists(String langMenuId);

    @Query("DELETE FROM t_store_menu")
    public abstract void deleteAll();
}
