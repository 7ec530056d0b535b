package t.tc.mtm.slky.cegcp.wstuiw;

import com.google.gson.JsonElement;

/**
 * A JSON document as read; toString gives it back as JSON text.
 */
public class LottieJson {
    private final JsonElement json;
    public LottieJson(JsonElement json) {
        this.json = json;
    }
    @Override
    public String toString() {
        return json.toString();
    }
}
