package com.sydevan.me.data.model.marketing_consent;

/**
 * Model type with no members, so instances carry no state.
 */
public class Marketing {
}
