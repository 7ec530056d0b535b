package com.sydevan.me.util;

public class AppConstants {

    public static String firestoreEnable = "FIRESTORE_ENABLE";
    public static String countryKey = "country";
    public static String phoneNumberKey = "phone_number";
    public static String countryCodeKey = "country_code";


    /**
     * These are mutable statics rather than compile-time constants, so they cannot serve as switch
     * case labels.
     */
    public static String isNumberAlreadyExist = "IS_NUMBER_ALREDY_EXIST";
    public static String isFromAddNumber = "IS_FROM_ADD_NUMBER";
    public static String isFromCheckout = "IS_FROM_CHECKOUT";
    /**
     * Holds the same string as countryKey, so both name one key.
     */
    public static String countryName = "country";
    public static String reorderShortCutId = "REORDER_SHORT_CUT_ID";
    public static String reorderData = "REORDER_DATA";
    public static String reorderAction = "REORDER_ACTION";
    public static String reorderPrice = "REORDER_PRICE";
    public static String foodInst = "FOOD_INST";
    public static String comboType = "Combo";
    public static String sandwichType = "Sandwich";

    public static int cartRequestCode = 1122;

    public static String cartValidate = "CARTVALIDATE";
    public static String brandKey = "hardees";

    /**
     * Result code of the onboarding screens when the user goes on as a guest.
     */
    public static final int guestResultCode = 104;
    /**
     * Intent action and extra of a notification opened from the notification centre.
     */
    public static final String notificationAction = "NOTIFICATION_ACTION";
    public static final String notificationDataKey = "NOTIFICATION_DATA";
    /**
     * Checkout arguments. Both checkout variants read the same keys, so each brand name holds the
     * same string as its generic one.
     */
    public static final String KEY_ORDER_TYPE = "ORDER_TYPE";
    public static final String KEY_ORDER_AMOUNT = reorderPrice;
    public static final String KEY_PICKUP_NOTE = foodInst;
    public static final String KEY_FIRESTORE_ENABLED = firestoreEnable;
    public static final String KEY_REFRESH_FROM_ADDRESS = "REFRESH_FROM_ADDRESS";
    public static final String K_VALUE = KEY_ORDER_TYPE;
    public static final String K_REORDER_PRICE = KEY_ORDER_AMOUNT;
    public static final String K_FOOD_INSTRUCTIONS = KEY_PICKUP_NOTE;
    public static final String K_VALIDATE_CART = cartValidate;
    public static final String Firestore_Value = KEY_FIRESTORE_ENABLED;
}
