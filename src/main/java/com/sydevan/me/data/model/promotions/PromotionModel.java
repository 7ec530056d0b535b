package com.sydevan.me.data.model.promotions;

public class PromotionModel {
}
