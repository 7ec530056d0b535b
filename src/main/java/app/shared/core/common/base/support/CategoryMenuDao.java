package app.shared.core.common.base.support;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import app.base.core.shared.common.classes.CategoryMenuDbDto;

@Dao
public interface CategoryMenuDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<CategoryMenuDbDto> categories);

    @Query("DELETE FROM t_category_menu WHERE langMenuId = :langMenuId")
    void deleteByLangMenuId(String langMenuId);

    @Query("DELETE FROM t_category_menu")
    void deleteAll();
}
