package com.sydevan.me.data.model.slotresponse;

public class SlotResponse {
}
