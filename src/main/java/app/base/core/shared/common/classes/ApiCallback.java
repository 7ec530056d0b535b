/*
 * Callback for ApiCall.enqueue: one method per outcome, an HTTP response or a failure.
 */
package app.base.core.shared.common.classes;

public interface ApiCallback<T> {
    void onResponse(ApiCall<T> call, ApiResponse<T> response);
    void onFailure(ApiCall<T> call, Throwable t);
}
