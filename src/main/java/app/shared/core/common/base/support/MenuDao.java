package app.shared.core.common.base.support;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import app.base.core.shared.common.classes.ItemsResponse;

@Dao
public interface MenuDao {
    /**
     * The stored menu of the key with its categories and products, again on every change; null
     * while the menu is not stored.
     */
    @Transaction
    @Query("SELECT * FROM t_store_menu WHERE langMenuId = :langMenuId")
    LiveData<ItemsResponse> observeMenu(String langMenuId);
}
