package app.shared.core.common.base.support;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

import app.base.core.shared.common.classes.CategoryMenuDbDto;
import app.base.core.shared.common.classes.MenuCategory;

@Dao
public interface CategoryMenuDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<CategoryMenuDbDto> categories);

    @Query("DELETE FROM t_category_menu WHERE langMenuId = :langMenuId")
    void deleteByLangMenuId(String langMenuId);

    @Query("DELETE FROM t_category_menu")
    void deleteAll();

    /**
     * The categories of one menu in menu order, each with its products; langMenuId may be a
     * leading part of the key, as in ProductRepository.
     */
    @Transaction
    @Query("SELECT * FROM t_category_menu WHERE langMenuId = :langMenuId OR langMenuId LIKE :langMenuId || '#%' ORDER BY position")
    LiveData<List<MenuCategory>> observeCategories(String langMenuId);
}
