package app.base.core.shared.common.classes;

import com.sydevan.me.data.model.BaseResponse;

import java.io.IOException;
import java.util.function.Supplier;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * On a 401, runs the refresh call once and retries the request with the access token from the
 * refresh response's "accessToken" header. Storing the new tokens is left to others. Gives up
 * (null) when the refresh fails, the 401 answers a retry already or the refresh call itself.
 */
public class TokenAuthenticator implements Authenticator {
    private final Supplier<ApiCall<BaseResponse<Void>>> refresh;

    public TokenAuthenticator(Supplier<ApiCall<BaseResponse<Void>>> refresh) {
        this.refresh = refresh;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        if (response.priorResponse() != null || response.request().url().encodedPath().contains("refresh-token")) {
            return null;
        }
        ApiResponse<BaseResponse<Void>> refreshed = refresh.get().execute();
        String accessToken = refreshed.headers().get("accessToken");
        if (!refreshed.isSuccessful() || accessToken == null || accessToken.isEmpty()) {
            return null;
        }
        return response.request().newBuilder().header("Authorization", "Bearer " + accessToken).build();
    }
}
