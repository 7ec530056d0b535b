// Stand-in for CleverTap's instance config (the SDK's own inbox types can't be compiled against
// from outside its package): holds the account id.
package com.clevertap.android.sdk;

public class CleverTapInstanceConfig {
    public final String accountId;

    public CleverTapInstanceConfig(String accountId) {
        this.accountId = accountId;
    }

    /** The account id. */
    public String c() {
        return accountId;
    }
}
