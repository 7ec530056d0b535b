// Stand-in for Google Pay's (play-services-wallet) payment result: the stand-in never pays, so no
// result intent ever carries one.
package com.google.android.gms.wallet;

import android.content.Intent;

public class PaymentData {
    private PaymentData() {
    }

    /**
     * Always null: no payment was made.
     */
    public static PaymentData getFromIntent(Intent data) {
        return null;
    }

    public String toJson() {
        return null;
    }
}
