package app.base.core.shared.common.classes;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.sydevan.me.data.db.entity.ProductDbDto;

import java.util.List;

/**
 * A menu category (table t_category_menu). products is filled only from the menu JSON and is not
 * stored with the row.
 */
@Entity(tableName = "t_category_menu")
public class CategoryMenuDbDto {
    public String langMenuId;
    @PrimaryKey
    @NonNull
    public String langMenuIdCatId = "";
    public int categoryTableMenuId;
    public int id;
    public int position;
    public String name;
    public int menuId;
    public String language;
    public String country;
    public String isHidden;
    public int isToggle;
    public String categoryCode;
    public int menuTempId;
    @Ignore
    public List<ProductDbDto> products;

    /**
     * The id of the category this one is listed under; empty or "0" for a top-level category. It
     * comes with the menu JSON and is not stored with the row.
     */
    @Ignore
    public String parentId;

    public String getParentId() {
        return parentId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The hidden flag: "0" for a category that is shown.
     */
    public String getStatus() {
        return isHidden;
    }
}
