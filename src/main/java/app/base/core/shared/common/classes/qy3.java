package app.base.core.shared.common.classes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class qy3 {
    private final GsonBuilder builder = new GsonBuilder();
    public Gson b() {
        return builder.create();
    }
}
