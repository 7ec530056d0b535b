/*
 * Wraps a Retrofit Call so service interfaces can return ApiCall and callers get ApiResponse
 * wrappers. Factory builds the wrapper by asking Retrofit for the next adapter for the matching
 * Call type and wrapping what that adapter returns. enqueue, execute, cancel and request all
 * delegate to the wrapped call.
 */
package app.base.core.shared.common.classes;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ApiCall<T> {
    private final Call<T> call;
    public ApiCall(Call<T> call) {
        this.call = call;
    }
    /**
     * The callback gets this call and an {@link ApiResponse} for the response.
     */
    @SuppressWarnings("unchecked")
    public void enqueue(ApiCallback<? super T> callback) {
        // The callback is declared with ? super T, but ApiCallback's methods take ApiCall<T>; the
        // unchecked cast lets this wrapper be passed back to it as is.
        ApiCallback<T> target = (ApiCallback<T>) callback;
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                // The callback receives this wrapper, not Retrofit's call object c, so callers
                // only ever see ApiCall.
                target.onResponse(ApiCall.this, new ApiResponse<>(response));
            }
            @Override
            public void onFailure(Call<T> c, Throwable t) {
                target.onFailure(ApiCall.this, t);
            }
        });
    }
    public ApiResponse<T> execute() throws IOException {
        // Blocks the calling thread; network errors throw IOException, while HTTP error codes
        // still return a response.
        return new ApiResponse<>(call.execute());
    }
    public Request request() {
        return call.request();
    }
    public boolean isCanceled() {
        return call.isCanceled();
    }
    public void cancel() {
        call.cancel();
    }

    /**
     * The Retrofit call this wraps.
     */
    public Call<T> getCall() {
        return call;
    }

    /**
     * Lets a Retrofit service return ApiCall wherever it could return Call; ApiManager adds it to
     * every {@link Retrofit.Builder} it makes.
     */
    public static final class Factory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null makes Retrofit try its other adapter factories; a raw ApiCall without
            // a type argument is declined too.
            if (getRawType(returnType) != ApiCall.class || !(returnType instanceof ParameterizedType)) {
                return null;
            }
            // For ApiCall<User> this builds the type Call<User> and asks Retrofit for the adapter
            // after this one for it, so the response body is still parsed as User.
            Type callType = TypeToken.getParameterized(Call.class, getParameterUpperBound(0, (ParameterizedType) returnType)).getType();
            @SuppressWarnings("unchecked")
            CallAdapter<Object, Call<Object>> calls = (CallAdapter<Object, Call<Object>>) retrofit.nextCallAdapter(this, callType, annotations);
            return new CallAdapter<Object, ApiCall<Object>>() {
                @Override
                public Type responseType() {
                    return calls.responseType();
                }
                @Override
                public ApiCall<Object> adapt(Call<Object> call) {
                    // The delegate adapts the call first and its result is then wrapped.
                    return new ApiCall<>(calls.adapt(call));
                }
            };
        }
    }
}
