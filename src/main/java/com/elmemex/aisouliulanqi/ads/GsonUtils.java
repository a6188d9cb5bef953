/*
 * Parses JSON into a class with one shared Gson instance.
 */
package com.elmemex.aisouliulanqi.ads;

import android.text.TextUtils;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson gson = new Gson();

    /**
     * Null for a missing or empty string.
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Malformed JSON makes Gson throw rather than return null.
        return gson.fromJson(json, clazz);
    }
}
