/*
 * Turns JSON strings into objects of a given class through one shared Gson instance.
 */
package app.shared.core.common.base.support;

import com.google.gson.Gson;

public class JsonParser {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
