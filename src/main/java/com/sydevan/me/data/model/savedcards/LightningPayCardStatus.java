/*
 * Write-only payload that pairs an int status with a card id sent under the key saved_card_id.
 */
package com.sydevan.me.data.model.savedcards;

import com.google.gson.annotations.SerializedName;

public class LightningPayCardStatus {
    private int status;
    @SerializedName("saved_card_id")
    private String savedCardId;

    public LightningPayCardStatus(int status, String savedCardId) {
        this.status = status;
        this.savedCardId = savedCardId;
    }
}
