// Stand-in for the Appnext SDK's Prefs (not served): the SDK's stored values, kept in memory.
package com.appnext.base.utils;

import java.util.HashMap;
import java.util.Map;

public class Prefs {
    private static final Prefs instance = new Prefs();
    private final Map<String, Long> longs = new HashMap<>();

    public static Prefs getInstance() {
        return instance;
    }

    public synchronized long getLong(String key, long defaultValue) {
        Long value = longs.get(key);
        return value != null ? value : defaultValue;
    }

    public synchronized void putLong(String key, long value) {
        longs.put(key, value);
    }
}
