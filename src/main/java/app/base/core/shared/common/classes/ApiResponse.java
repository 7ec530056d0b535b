/*
 * Thin wrapper over a Retrofit Response, passing body, status code, headers and success through
 * unchanged.
 */
package app.base.core.shared.common.classes;

import okhttp3.Headers;
import retrofit2.Response;

public class ApiResponse<T> {
    private final Response<T> response;
    public ApiResponse(Response<T> response) {
        this.response = response;
    }
    public T body() {
        // Retrofit gives a null body for unsuccessful responses.
        return response.body();
    }
    public int code() {
        return response.code();
    }
    public Headers headers() {
        return response.headers();
    }
    public boolean isSuccessful() {
        // True for status codes 200 to 299.
        return response.isSuccessful();
    }

    /**
     * The Retrofit response this wraps.
     */
    public Response<T> getResponse() {
        return response;
    }
}
