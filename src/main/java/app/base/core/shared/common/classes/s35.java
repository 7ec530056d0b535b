package app.base.core.shared.common.classes;

import com.google.gson.Gson;

import retrofit2.converter.gson.GsonConverterFactory;

public final class s35 {
    public static GsonConverterFactory f() {
        return GsonConverterFactory.create();
    }
    public static GsonConverterFactory g(Gson gson) {
        return GsonConverterFactory.create(gson);
    }
}
