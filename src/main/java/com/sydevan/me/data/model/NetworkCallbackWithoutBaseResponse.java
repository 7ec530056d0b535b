/*
 * Turns a Retrofit or ApiCall response whose body is the data itself into a Result and passes it
 * to the abstract onResponse(Result). Success needs a 2xx status and a non-null body. Other
 * responses become FAILURE results carrying NetworkCallback.errorOf's FailureResponse, and thrown
 * errors carry failureOf's. Every entry point returns early when its call is cancelled, and the
 * subclass then gets no Result.
 */
package com.sydevan.me.data.model;

import app.base.core.shared.common.classes.ApiCall;
import app.base.core.shared.common.classes.ApiCallback;
import app.base.core.shared.common.classes.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Like NetworkCallback for endpoints whose body is the data itself.
 */
public abstract class NetworkCallbackWithoutBaseResponse<T> implements Callback<T>, ApiCallback<T> {
    /**
     * The one method subclasses implement; each completed, uncancelled call reaches it with a
     * single Result.
     */
    public abstract void onResponse(Result<T> result);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (call.isCanceled()) {
            return;
        }
        // A 2xx response with no body, such as 204, takes the failure branch because body() is
        // null.
        if (response.isSuccessful() && response.body() != null) {
            onResponse(new Result<>(response.body()));
        } else {
            // errorOf parses the error body as a FailureResponse. If the body is missing or cannot
            // be parsed, it builds one from the HTTP code and message with UNKNOWN_ERROR.
            onResponse(new Result<T>(null, NetworkCallback.errorOf(response), Result.Status.FAILURE));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        // failureOf maps timeouts, unknown hosts and refused connections to NO_INTERNET and
        // everything else to UNKNOWN_ERROR, always with code 0.
        onResponse(new Result<T>(null, NetworkCallback.failureOf(t), Result.Status.FAILURE));
    }

    /**
     * The same as the Retrofit callback, for calls enqueued through ApiCall.
     */
    @Override
    public void onResponse(ApiCall<T> call, ApiResponse<T> response) {
        // Cancellation here is checked through the ApiCall's own isCanceled rather than the
        // Retrofit call.
        if (call.isCanceled()) {
            return;
        }
        // Unlike NetworkCallback, this form repeats the checks itself instead of forwarding to the
        // Retrofit overload, and it keeps no response headers.
        Response<T> retrofitResponse = response.getResponse();
        if (retrofitResponse.isSuccessful() && retrofitResponse.body() != null) {
            onResponse(new Result<>(retrofitResponse.body()));
        } else {
            onResponse(new Result<T>(null, NetworkCallback.errorOf(retrofitResponse), Result.Status.FAILURE));
        }
    }

    @Override
    public void onFailure(ApiCall<T> call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        onResponse(new Result<T>(null, NetworkCallback.failureOf(t), Result.Status.FAILURE));
    }
}
