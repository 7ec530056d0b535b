package com.sydevan.me.data.model;

public class OTPRequestModel {
}
