package app.base.core.shared.common.classes;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;

import t.tc.mtm.slky.cegcp.wstuiw.LottieJson;

@JsonAdapter(xy3.Reader.class)
public class xy3 extends LottieJson {
    public xy3(JsonElement json) {
        super(json);
    }
    public static final class Reader implements JsonDeserializer<xy3> {
        @Override
        public xy3 deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            return new xy3(json);
        }
    }
}
