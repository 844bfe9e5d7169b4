package me.zalrador.chineseshop.analytics.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Conversions for the analytics integrations.
 */
public class Utils {

    /**
     * One JSON entry a map entry, the key as text. Numbers and booleans stay as they are; any other
     * value, such as a ScreenType, is sent as its text.
     */
    public static JSONObject toJSONObject(ImmutableMap<?, ?> map) throws JSONException {
        JSONObject result = new JSONObject();
        for (int i = 0; i < map.size(); i++) {
            Object value = map.valueAt(i);
            boolean plain = value instanceof Number || value instanceof Boolean;
            result.put(String.valueOf(map.keyAt(i)), plain ? value : String.valueOf(value));
        }
        return result;
    }
}
