package cn.lannenia.common.gson;

import android.text.TextUtils;

import com.google.gson.Gson;

public class GsonUtil {

    public static final Gson GSON = new Gson();

    /**
     * Parses json into an object of the given class; an empty or unparsable text gives null.
     */
    public static <T> T JsonToObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
