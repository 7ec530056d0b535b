/*
 * Declares a model type with no fields or methods, so an instance holds no data.
 */
package com.sydevan.me.data.model.lightningpaypopup;

public class LightningPopup {
}
