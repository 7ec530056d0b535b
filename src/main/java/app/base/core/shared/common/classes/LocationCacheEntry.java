/*
 * A Room entity for t_pick_up_location holding one country's pickup locations with the ETag and
 * Last-Modified values they came with. The country is the primary key, so there is one row per
 * country.
 */
package app.base.core.shared.common.classes;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.sydevan.me.data.model.PickupLocation;

import java.util.List;

/**
 * The downloaded pickup locations of one country with their ETag (table t_pick_up_location).
 */
@Entity(tableName = "t_pick_up_location")
public class LocationCacheEntry {
    /**
     * A public column that is not the key; only country identifies the row.
     */
    public int id;
    @ColumnInfo(name = "etag")
    private String eTag;
    private String lastModified;
    /**
     * A list column needs a Room TypeConverter before Room can store it.
     */
    private List<PickupLocation> pickupLocations;
    @PrimaryKey
    @NonNull
    private String country;

    public LocationCacheEntry(String eTag, String lastModified, List<PickupLocation> pickupLocations, @NonNull String country) {
        this.eTag = eTag;
        this.lastModified = lastModified;
        this.pickupLocations = pickupLocations;
        this.country = country;
    }

    public String getETag() {
        return eTag;
    }

    public String getLastModified() {
        return lastModified;
    }

    public List<PickupLocation> getPickupLocations() {
        return pickupLocations;
    }

    @NonNull
    public String getCountry() {
        return country;
    }
}
