package com.sydevan.me.util;

/**
 * The lightning pay popups the checkout shows.
 */
public enum PopUpType {
    LOADING_SCREEN,
    CONCERN_POP_UP,
    PRE_PAYMENT_LOADER
}
