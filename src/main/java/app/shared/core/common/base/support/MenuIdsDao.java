/*
 * Room data-access interface that declares no queries of its own.
 */
package app.shared.core.common.base.support;

import androidx.room.Dao;

@Dao
public interface MenuIdsDao {
}
