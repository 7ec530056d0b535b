package app.base.core.shared.common.classes;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.sydevan.me.data.db.entity.CustomizationUiDto;

/**
 * The chosen options of a customized product (table t_customization), keyed by product id.
 */
@Entity(tableName = "t_customization")
public class CartItem3 {
    /**
     * The field name differs from its column; SQL must use customizationTableProductId.
     */
    @ColumnInfo(name = "customizationTableProductId")
    private int productId;
    /**
     * Zero before insert lets Room assign the id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "customization_id")
    private int id;
    /**
     * An int flag, not a boolean, stored under isAddOnAdded.
     */
    @ColumnInfo(name = "isAddOnAdded")
    private int hasAddOn;
    @ColumnInfo(name = "customizationUiDtoV1")
    private CustomizationUiDto customizationUiDto;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHasAddOn() {
        return hasAddOn;
    }

    public void setHasAddOn(int hasAddOn) {
        this.hasAddOn = hasAddOn;
    }

    public CustomizationUiDto getCustomizationUiDto() {
        return customizationUiDto;
    }

    public void setCustomizationUiDto(CustomizationUiDto customizationUiDto) {
        this.customizationUiDto = customizationUiDto;
    }

    /**
     * The quantity this customization was made for; not a column of t_customization.
     */
    @Ignore
    private int quantity;

    /**
     * There is no getter, and Room skips this field, so a row loaded from the table has quantity
     * 0.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
