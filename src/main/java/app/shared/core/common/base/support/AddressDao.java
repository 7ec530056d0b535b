/*
 * Room data-access interface for the t_address table, scoped by country. Saved addresses and
 * recent places are read as plain lists. The full country list and the saved-address count are
 * observed as LiveData, which Room re-queries after each change to the table.
 */
package app.shared.core.common.base.support;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.sydevan.me.data.db.entity.Address;

import java.util.List;

/**
 * savedAddressType 1 marks the user's saved addresses, 2 the recently picked places. Lists are
 * newest first.
 */
@Dao
public interface AddressDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Address address);

    @Update
    void update(Address address);

    @Query("SELECT * FROM t_address WHERE country = :country AND savedAddressType = 1 ORDER BY updatedAt DESC")
    List<Address> getAddresses(String country);

    @Query("SELECT * FROM t_address WHERE country = :country AND savedAddressType = 2 ORDER BY updatedAt DESC")
    List<Address> getRecentPlaces(String country);

    /**
     * Unlike the two list reads, this returns rows of every savedAddressType.
     */
    @Query("SELECT * FROM t_address WHERE country = :country ORDER BY updatedAt DESC")
    LiveData<List<Address>> observeAddresses(String country);

    /**
     * Counts saved addresses only; recent places are not included.
     */
    @Query("SELECT COUNT(*) FROM t_address WHERE country = :country AND savedAddressType = 1")
    LiveData<Integer> observeCount(String country);

    @Query("DELETE FROM t_address WHERE id = :id")
    void deleteById(String id);

    @Query("DELETE FROM t_address WHERE country = :country")
    void deleteByCountry(String country);

    @Query("DELETE FROM t_address")
    void deleteAll();
}
