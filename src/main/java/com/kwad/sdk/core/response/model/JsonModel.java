package com.kwad.sdk.core.response.model;

import android.support.annotation.Nullable;

import com.kwad.sdk.core.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * A response model read from JSON: each public field takes the value of the key of its own name,
 * nested objects and lists of them included. A missing key keeps the field's default.
 */
public abstract class JsonModel {
    public void parseJson(@Nullable JSONObject json) {
        fill(this, json);
    }

    private static void fill(Object model, @Nullable JSONObject json) {
        if (json == null) {
            return;
        }
        for (Field field : model.getClass().getFields()) {
            String name = field.getName();
            if (Modifier.isStatic(field.getModifiers()) || !json.has(name) || json.isNull(name)) {
                continue;
            }
            Class<?> type = field.getType();
            try {
                if (type == String.class) {
                    field.set(model, json.optString(name));
                } else if (type == boolean.class) {
                    field.setBoolean(model, json.optBoolean(name));
                } else if (type == int.class) {
                    field.setInt(model, json.optInt(name));
                } else if (type == long.class) {
                    field.setLong(model, json.optLong(name));
                } else if (type == double.class) {
                    field.setDouble(model, json.optDouble(name));
                } else if (type == List.class) {
                    Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    field.set(model, readList(json.optJSONArray(name), itemType));
                } else {
                    Object child = field.get(model);
                    if (child == null) {
                        child = type.getConstructor().newInstance();
                        field.set(model, child);
                    }
                    fill(child, json.optJSONObject(name));
                }
            } catch (Exception e) {
                // A value that can't be read keeps the field's default.
                Logger.printStackTraceOnly(e);
            }
        }
    }

    private static List<Object> readList(@Nullable JSONArray array, Class<?> itemType) throws Exception {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; array != null && i < array.length(); i++) {
            if (itemType == String.class) {
                list.add(array.optString(i));
            } else {
                Object item = itemType.getConstructor().newInstance();
                fill(item, array.optJSONObject(i));
                list.add(item);
            }
        }
        return list;
    }
}
