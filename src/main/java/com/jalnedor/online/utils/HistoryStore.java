/*
 * Keeps each history list as one JSON array string under its key in a private preferences file.
 * Callers read the list, change it and write the whole list back with putHistory.
 */
package com.jalnedor.online.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history lists kept as JSON in a preferences file, one list per key.
 */
public class HistoryStore {

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public HistoryStore(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * A new modifiable list, empty when nothing was stored under the key.
     */
    public List<String> getHistory(String key) {
        // A missing key gives "", which skips parsing; a stored "null" parses to null, and both
        // cases end as a new empty list.
        String json = preferences.getString(key, "");
        List<String> history = null;
        if (!TextUtils.isEmpty(json)) {
            history = gson.fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        return history == null ? new ArrayList<>() : history;
    }

    public void putHistory(String key, List<String> history) {
        // apply finishes the disk write in the background, but a getHistory call right after it
        // already sees the new list.
        preferences.edit().putString(key, gson.toJson(history)).apply();
    }

    public void clearHistory(String key) {
        preferences.edit().remove(key).apply();
    }
}
