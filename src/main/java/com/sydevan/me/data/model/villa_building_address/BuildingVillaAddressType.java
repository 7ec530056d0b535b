/*
 * An empty class with no fields or methods, only the default constructor.
 */
package com.sydevan.me.data.model.villa_building_address;

public class BuildingVillaAddressType {
}
