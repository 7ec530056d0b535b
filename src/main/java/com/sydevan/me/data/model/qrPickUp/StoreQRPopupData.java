/*
 * Model type with no fields or methods, so its instances hold no data.
 */
package com.sydevan.me.data.model.qrPickUp;

public class StoreQRPopupData {
}
