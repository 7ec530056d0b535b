package app.base.core.shared.common.classes;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class i35 {
    private final Retrofit retrofit;
    public i35(Retrofit retrofit) {
        this.retrofit = retrofit;
    }
    public <T> T b(Class<T> service) {
        return retrofit.create(service);
    }
    /**
     * Services built here may return {@link s25} as well as what the added factories adapt. Call
     * callbacks run on the main thread, as Retrofit does on Android.
     */
    public static final class b {
        private final Retrofit.Builder builder = new Retrofit.Builder().addCallAdapterFactory(new s25.Factory())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command));
        public b c(String baseUrl) {
            builder.baseUrl(baseUrl);
            return this;
        }
        public b a(CallAdapter.Factory factory) {
            builder.addCallAdapterFactory(factory);
            return this;
        }
        public b b(Converter.Factory factory) {
            builder.addConverterFactory(factory);
            return this;
        }
        public b g(OkHttpClient client) {
            builder.client(client);
            return this;
        }
        public i35 e() {
            return new i35(builder.build());
        }
    }
}
