/*
 * Room data-access interface for the t_home_widgets table, whose rows are grouped by a langCountry
 * key. A key's widgets are inserted together, read back in sequence order and deleted together.
 */
package app.shared.core.common.base.support;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.sydevan.me.data.db.entity.HomeWidgets;

import java.util.List;

@Dao
public interface HomeWidgetDao {
    /**
     * A widget whose key is already stored replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<HomeWidgets> widgets);

    /**
     * The widgets of the "language#COUNTRY" key, in sequence order.
     */
    @Query("SELECT * FROM t_home_widgets WHERE langCountry = :langCountry ORDER BY sequence")
    List<HomeWidgets> getWidgets(String langCountry);

    @Query("DELETE FROM t_home_widgets WHERE langCountry = :langCountry")
    void deleteByLangCountry(String langCountry);

    @Query("DELETE FROM t_home_widgets")
    void deleteAll();
}
