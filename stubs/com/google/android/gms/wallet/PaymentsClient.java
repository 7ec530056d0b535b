// Stand-in for Google Pay's (play-services-wallet) payments client: Google Pay is not served here,
// so it never reports ready and never returns payment data.
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    PaymentsClient() {
    }

    /**
     * A task that fails: no payment sheet, nothing is paid.
     */
    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        return Tasks.forException(new IllegalStateException("Google Pay is not available"));
    }
}
