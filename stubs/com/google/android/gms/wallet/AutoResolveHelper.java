// Stand-in for Google Pay's (play-services-wallet) result helper: with no payment sheet to show,
// it delivers no result, so the order stays unpaid.
package com.google.android.gms.wallet;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public final class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;

    private AutoResolveHelper() {
    }

    public static void resolveTask(Task<?> task, Activity activity, int requestCode) {
    }
}
