package com.sydevan.me.ui.user_feedback.model;

public class FeedBackConfigResponse {
}
