package t.tc.mtm.slky.cegcp.wstuiw;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;

/**
 * A JSON document as read; toString gives it back as JSON text.
 */
@JsonAdapter(LottieJson.Reader.class)
public class LottieJson {
    private final JsonElement json;
    public LottieJson(JsonElement json) {
        this.json = json;
    }
    @Override
    public String toString() {
        return json.toString();
    }
    public static final class Reader implements JsonDeserializer<LottieJson> {
        @Override
        public LottieJson deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            return new LottieJson(json);
        }
    }
}
