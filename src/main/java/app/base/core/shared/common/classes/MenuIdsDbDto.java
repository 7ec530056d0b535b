/*
 * Room row in t_menu_ids: a menu id, used as a key that is never null, with a timestamp.
 */
package app.base.core.shared.common.classes;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "t_menu_ids")
public class MenuIdsDbDto {
    @PrimaryKey
    @NonNull
    public String menuId = "";
    public long timeStamp;
}
