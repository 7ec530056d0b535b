package com.sydevan.me.hardees.ui.home.luckydraw;

public class LuckyDrawPostRequest {
}
