/*
 * Supplies a timeout, a retry count, and a retry hook that may rethrow errors.
 */
package app.base.core.shared.common.classes;

import com.android.volley.VolleyError;

public interface RetryStrategy {

	public int getTimeoutMs();

	public int getRetryCount();

	public void retry(VolleyError error) throws VolleyError;

}
