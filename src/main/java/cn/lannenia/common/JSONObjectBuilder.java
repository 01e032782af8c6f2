/*
 * Wraps one JSONObject so puts can be chained without handling JSONException at each call site.
 */
package cn.lannenia.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSONObject in a chain: JSONObjectBuilder.build().add("k", v).create().
 */
public class JSONObjectBuilder {

    public final JSONObject jsonObject = new JSONObject();

    public static JSONObjectBuilder build() {
        return new JSONObjectBuilder();
    }

    public JSONObjectBuilder add(String key, Object value) {
        try {
            // A put that throws is logged and skipped, and the chain goes on. A null value removes
            // the key, as org.json defines.
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JSONObject create() {
        // Returns the same object the builder holds, so later add calls still change it.
        return jsonObject;
    }
}
