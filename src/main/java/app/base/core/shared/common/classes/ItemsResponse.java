package app.base.core.shared.common.classes;

import androidx.room.Embedded;
import androidx.room.Relation;

import com.sydevan.me.data.db.entity.StoreMenuDbDto;

import java.util.List;

/**
 * A stored menu (t_store_menu row) with its categories and their products.
 */
public class ItemsResponse {
    @Embedded
    public StoreMenuDbDto menu;

    @Relation(parentColumn = "langMenuId", entityColumn = "langMenuId", entity = CategoryMenuDbDto.class)
    public List<MenuCategory> categories;

    public List<MenuCategory> getCategories() {
        return categories;
    }
}
