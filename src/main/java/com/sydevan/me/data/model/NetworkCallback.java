package com.sydevan.me.data.model;

import com.google.gson.Gson;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import app.base.core.shared.common.classes.ApiCall;
import app.base.core.shared.common.classes.ApiCallback;
import app.base.core.shared.common.classes.ApiResponse;
import okhttp3.Headers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns a response wrapped in BaseResponse into a Result: a 2xx response with a body gives its
 * data, anything else a FailureResponse read from the error body (or built from the HTTP code
 * and message when the body is not one). Cancelled calls report nothing.
 */
public abstract class NetworkCallback<T> implements Callback<BaseResponse<T>>, ApiCallback<BaseResponse<T>> {
    /**
     * The response's headers (a sign-in's session tokens come in them), set before the result is
     * handed on.
     */
    public Headers headers;

    public abstract void onResponse(Result<T> result);

    @Override
    public void onResponse(Call<BaseResponse<T>> call, Response<BaseResponse<T>> response) {
        if (call.isCanceled()) {
            return;
        }
        headers = response.headers();
        if (response.isSuccessful() && response.body() != null) {
            onResponse(new Result<>(response.body().getData()));
        } else {
            onResponse(new Result<T>(null, errorOf(response), Result.Status.FAILURE));
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<T>> call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        onResponse(new Result<T>(null, failureOf(t), Result.Status.FAILURE));
    }

    static FailureResponse errorOf(Response<?> response) {
        FailureResponse failure = null;
        try {
            if (response.errorBody() != null) {
                failure = new Gson().fromJson(response.errorBody().charStream(), FailureResponse.class);
            }
        } catch (RuntimeException ignored) {
        }
        if (failure == null) {
            failure = new FailureResponse(response.code(), response.message(),
                    FailureResponse.Status.UNKNOWN_ERROR, null, null, null, null);
        }
        return failure;
    }

    static FailureResponse failureOf(Throwable t) {
        boolean offline = t instanceof SocketTimeoutException || t instanceof UnknownHostException
                || t instanceof ConnectException;
        return new FailureResponse(0, t.getMessage(),
                offline ? FailureResponse.Status.NO_INTERNET : FailureResponse.Status.UNKNOWN_ERROR,
                null, null, null, null);
    }

    /**
     * The same as the Retrofit form, for calls enqueued through ApiCall.
     */
    @Override
    public void onResponse(ApiCall<BaseResponse<T>> call, ApiResponse<BaseResponse<T>> response) {
        onResponse(call.getCall(), response.getResponse());
    }

    @Override
    public void onFailure(ApiCall<BaseResponse<T>> call, Throwable t) {
        onFailure(call.getCall(), t);
    }
}
