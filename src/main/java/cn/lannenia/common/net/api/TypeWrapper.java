package cn.lannenia.common.net.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * The type an answer's data is read into: TypeWrapper(String.class) gives the data as a string,
 * TypeWrapper(X.class) an X, TypeWrapper(Outer.class, Inner.class) an Outer&lt;Inner&gt;.
 */
public class TypeWrapper {

    public final Type type;

    public TypeWrapper(Class<?> rawType, Type... typeArguments) {
        if (typeArguments == null || typeArguments.length == 0) {
            type = rawType;
        } else {
            type = TypeToken.getParameterized(rawType, typeArguments).getType();
        }
    }

    /**
     * Reads data into this type. For String: a JSON string's value, the JSON text of anything
     * else, null for a missing or null data.
     */
    public Object parse(Gson gson, JsonElement data) {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (type == String.class) {
            if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) {
                return data.getAsString();
            }
            return data.toString();
        }
        return gson.fromJson(data, type);
    }
}
