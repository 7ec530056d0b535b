/*
 * Marker cart section with no state: its type alone identifies it.
 */
package com.sydevan.me.data.model;

import app.base.core.shared.common.classes.CartSection;

public class ApplyCoupon implements CartSection {
}
