package com.sydevan.me.data.cartModel;

public class CartValidateForCheckoutModel {
}
