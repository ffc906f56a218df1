package com.lp.lpsdk.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class JsonUtil {

    /**
     * Returns "" when the text is not a JSON object or has no such key.
     */
    public static String getString(String json, String key) {
        try {
            // optString returns non-string values as text, so a number 1 comes back as "1".
            return new JSONObject(json).optString(key, "");
        } catch (JSONException | NullPointerException e) {
            return "";
        }
    }

    /**
     * Returns null when the text is not a JSON object or has no such object under the key.
     */
    public static JSONObject getJSONObject(String json, String key) {
        try {
            return new JSONObject(json).optJSONObject(key);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Returns 0 when the object is null or has no number under the key.
     */
    public static int getInt(JSONObject json, String key) {
        // optInt also reads numeric strings, so "12" gives 12.
        return json == null ? 0 : json.optInt(key, 0);
    }

    /**
     * URL-decodes text from the server.
     */
    public static String decodeText(String text) {
        try {
            // This also turns '+' into a space. A malformed escape such as "%E" returns the text
            // unchanged.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
