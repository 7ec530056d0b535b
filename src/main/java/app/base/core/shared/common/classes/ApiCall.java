package app.base.core.shared.common.classes;

import java.io.IOException;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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
        ApiCallback<T> target = (ApiCallback<T>) callback;
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                target.onResponse(ApiCall.this, new ApiResponse<>(response));
            }
            @Override
            public void onFailure(Call<T> c, Throwable t) {
                target.onFailure(ApiCall.this, t);
            }
        });
    }
    public ApiResponse<T> execute() throws IOException {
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
}
