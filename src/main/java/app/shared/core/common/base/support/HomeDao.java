package app.shared.core.common.base.support;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.sydevan.me.data.db.entity.Home;
import androidx.lifecycle.LiveData;
import androidx.room.Transaction;
import app.base.core.shared.common.classes.MenuItem;

/**
 * Home rows are keyed by langCountry, "language#COUNTRY" (e.g. "en#SA").
 */
@Dao
public interface HomeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Home home);

    @Query("SELECT * FROM t_home WHERE langCountry = :langCountry ORDER BY homeId DESC LIMIT 1")
    Home getHome(String langCountry);

    @Query("SELECT EXISTS(SELECT 1 FROM t_home WHERE langCountry = :langCountry)")
    boolean exists(String langCountry);

    @Query("DELETE FROM t_home WHERE langCountry = :langCountry")
    void deleteByLangCountry(String langCountry);

    @Query("DELETE FROM t_home")
    void deleteAll();

    /**
     * The newest stored home of the key with its widgets, again on every change; null while none
     * is stored.
     */
    @Transaction
    @Query("SELECT * FROM t_home WHERE langCountry = :langCountry ORDER BY homeId DESC LIMIT 1")
    LiveData<MenuItem> observe(String langCountry);
}
