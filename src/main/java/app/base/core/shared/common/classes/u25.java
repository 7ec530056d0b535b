package app.base.core.shared.common.classes;

public interface u25<T> extends ApiCallback<T> {
    void onResponse(s25<T> call, ApiResponse<T> response);
    void onFailure(s25<T> call, Throwable t);
    @Override
    default void onResponse(ApiCall<T> call, ApiResponse<T> response) {
        onResponse((s25<T>) call, (ApiResponse<T>) response);
    }
    @Override
    default void onFailure(ApiCall<T> call, Throwable t) {
        onFailure((s25<T>) call, t);
    }
}
