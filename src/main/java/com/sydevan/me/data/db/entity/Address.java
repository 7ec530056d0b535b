/*
 * Room entity for t_address that also travels between Android components as a Parcelable. Room
 * reads and writes the stored fields through the no-argument constructor and the getters and
 * setters. The Parcel constructor and writeToParcel copy all twenty-four fields, stored and
 * ignored alike, in one fixed order. Many alias accessors share a single field, so a value set
 * through one name is read back through all of its aliases.
 */
package com.sydevan.me.data.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * A saved delivery address, store address or recent place (t_address). The getters and setters
 * named after other fields (for example getFlatNo, getLandmark, setCategory) read and write the
 * column they are grouped with; addressType, phoneNumber and storeName come from the server only
 * and are not stored.
 */
@Entity(tableName = "t_address", indices = {@Index("savedAddressType")})
public class Address implements Parcelable {
    // This is the primary key. The empty default keeps it non-null before setId or setPlaceId is
    // called, and two addresses with the same id map to one row key.
    @PrimaryKey
    @NonNull
    private String id = "";
    private String description;
    private double lat;
    private double lng;
    private String flatNum;
    private String buildingName;
    private String floorNum;
    private String streetName;
    private String villaName;
    private String tag;
    // The column is indexed, so queries filtering by savedAddressType can use the index.
    // setCategory, setStatus, setIsSelected and setSyncStatus all overwrite this one int, so after
    // several of them only the last value remains.
    private int savedAddressType;
    // setUpdatedAt, setTimestamp and setCreatedAt all write this field; the last call wins.
    private long updatedAt;
    private String country;
    private String addressId;
    private int menuId;
    private int menuTempId;
    private String addressSubType;
    private String howToReach;
    // The Java name differs from both the column name and the JSON key, which are each storeId.
    @ColumnInfo(name = "storeId")
    @SerializedName("storeId")
    private int storeNumber;
    private int cityId;
    private int areaId;
    // These three are not columns, so after an address is loaded from t_address they are null.
    // They have no setters here; they are filled by Gson from JSON or by the Parcel constructor,
    // and they do survive parcelling.
    @Ignore
    private String addressType;
    @Ignore
    private String phoneNumber;
    @Ignore
    private String storeName;

    // Room builds rows through this constructor, because the Parcel constructor is marked @Ignore.
    public Address() {
    }

    @Ignore
    protected Address(Parcel in) {
        id = in.readString();
        description = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        flatNum = in.readString();
        buildingName = in.readString();
        floorNum = in.readString();
        streetName = in.readString();
        villaName = in.readString();
        tag = in.readString();
        savedAddressType = in.readInt();
        updatedAt = in.readLong();
        country = in.readString();
        addressId = in.readString();
        menuId = in.readInt();
        menuTempId = in.readInt();
        addressSubType = in.readString();
        howToReach = in.readString();
        storeNumber = in.readInt();
        cityId = in.readInt();
        areaId = in.readInt();
        addressType = in.readString();
        phoneNumber = in.readString();
        storeName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(description);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(flatNum);
        dest.writeString(buildingName);
        dest.writeString(floorNum);
        dest.writeString(streetName);
        dest.writeString(villaName);
        dest.writeString(tag);
        dest.writeInt(savedAddressType);
        dest.writeLong(updatedAt);
        dest.writeString(country);
        dest.writeString(addressId);
        dest.writeInt(menuId);
        dest.writeInt(menuTempId);
        dest.writeString(addressSubType);
        dest.writeString(howToReach);
        dest.writeInt(storeNumber);
        dest.writeInt(cityId);
        dest.writeInt(areaId);
        dest.writeString(addressType);
        dest.writeString(phoneNumber);
        dest.writeString(storeName);
    }

    @Override
    public int describeContents() {
        // This returns zero because no field holds a file descriptor.
        return 0;
    }

    // Android looks up this public static field named CREATOR to rebuild an Address from a Parcel
    // and to allocate typed arrays of it.
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setPlaceId(@NonNull String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // getFullAddress, getAddressLine, getArea and getAreaName all return description, and
    // setFullAddress writes it, so the four readers never differ.
    public String getFullAddress() {
        return description;
    }

    public String getAddressLine() {
        return description;
    }

    public String getArea() {
        return description;
    }

    public String getAreaName() {
        return description;
    }

    public void setFullAddress(String description) {
        this.description = description;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    // getLatitude and getLongitude, with their setters, are alternate names for lat and lng.
    public double getLatitude() {
        return lat;
    }

    public void setLatitude(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLongitude() {
        return lng;
    }

    public void setLongitude(double lng) {
        this.lng = lng;
    }

    public String getFlatNum() {
        return flatNum;
    }

    public void setFlatNum(String flatNum) {
        this.flatNum = flatNum;
    }

    // getFlatNo and getFlatNumber read flatNum; there are no matching setters, so writes go
    // through setFlatNum.
    public String getFlatNo() {
        return flatNum;
    }

    public String getFlatNumber() {
        return flatNum;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    // getBuilding and getStreet both return buildingName; streetName is read through getStreetName
    // and the aliases below it.
    public String getBuilding() {
        return buildingName;
    }

    public String getStreet() {
        return buildingName;
    }

    public String getFloorNum() {
        return floorNum;
    }

    public void setFloorNum(String floorNum) {
        this.floorNum = floorNum;
    }

    public String getFloor() {
        return floorNum;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    // getLandmark, getNotice and getAdditionalInfo return the streetName column.
    public String getLandmark() {
        return streetName;
    }

    public String getNotice() {
        return streetName;
    }

    public String getAdditionalInfo() {
        return streetName;
    }

    public String getVillaName() {
        return villaName;
    }

    public void setVillaName(String villaName) {
        this.villaName = villaName;
    }

    // getName, getOffice and setName use the villaName column.
    public String getName() {
        return villaName;
    }

    public String getOffice() {
        return villaName;
    }

    public void setName(String villaName) {
        this.villaName = villaName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    // getAddressTag, getAddressLabel, getLabel and getOther all return tag.
    public String getAddressTag() {
        return tag;
    }

    public String getAddressLabel() {
        return tag;
    }

    public String getLabel() {
        return tag;
    }

    public String getOther() {
        return tag;
    }

    public int getSavedAddressType() {
        return savedAddressType;
    }

    public void setSavedAddressType(int savedAddressType) {
        this.savedAddressType = savedAddressType;
    }

    public void setCategory(int savedAddressType) {
        this.savedAddressType = savedAddressType;
    }

    public void setStatus(int savedAddressType) {
        this.savedAddressType = savedAddressType;
    }

    public void setIsSelected(int savedAddressType) {
        this.savedAddressType = savedAddressType;
    }

    public void setSyncStatus(int savedAddressType) {
        this.savedAddressType = savedAddressType;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setTimestamp(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setCreatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    // setCountryCode stores into the same country field as setCountry, without changing the text.
    public void setCountryCode(String country) {
        this.country = country;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public int getMenuTempId() {
        return menuTempId;
    }

    public void setMenuTempId(int menuTempId) {
        this.menuTempId = menuTempId;
    }

    public String getAddressSubType() {
        return addressSubType;
    }

    public void setAddressSubType(String addressSubType) {
        this.addressSubType = addressSubType;
    }

    public String getHowToReach() {
        return howToReach;
    }

    public void setHowToReach(String howToReach) {
        this.howToReach = howToReach;
    }

    // getInstructions is a second reader of howToReach; there is no separate instructions column.
    public String getInstructions() {
        return howToReach;
    }

    public int getStoreNumber() {
        return storeNumber;
    }

    public void setStoreNumber(int storeNumber) {
        this.storeNumber = storeNumber;
    }

    /**
     * The storeId column as text.
     */
    public String getStoreId() {
        // Because this uses String.valueOf, an unset store gives "0", never null or empty;
        // storeNumber 45 gives "45".
        return String.valueOf(storeNumber);
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAddressType() {
        return addressType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getStoreName() {
        return storeName;
    }
}
