package app.base.core.shared.common.classes;

import androidx.room.Embedded;
import androidx.room.Relation;

import com.sydevan.me.data.db.entity.ProductDbDto;

import java.util.List;

/**
 * A menu category with its products (matched on langMenuIdCatId), each with its customization
 * and cart rows.
 */
public class MenuCategory {
    @Embedded
    public CategoryMenuDbDto category;

    @Relation(entity = ProductDbDto.class, parentColumn = "langMenuIdCatId", entityColumn = "langMenuIdCatId")
    public List<CartItemModel> items;

    public CategoryMenuDbDto getCategory() {
        return category;
    }

    public List<CartItemModel> getItems() {
        return items;
    }

    public void setItems(List<CartItemModel> items) {
        this.items = items;
    }
}
