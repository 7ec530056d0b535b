package app.base.core.shared.common.classes;

import retrofit2.Response;

public class h35<T> extends ApiResponse<T> {
    public h35(Response<T> response) {
        super(response);
    }
}
