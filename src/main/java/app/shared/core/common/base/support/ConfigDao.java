/*
 * Room data-access interface that writes config rows, replacing a stored row that has the same
 * key.
 */
package app.shared.core.common.base.support;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import app.base.core.shared.common.classes.ConfigDbDto;

@Dao
public interface ConfigDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ConfigDbDto config);
}
