/*
 * Turns a JSON configuration string into a flat settings map and two section maps keyed "new" and
 * "existing", which are read back through getSetting and getValue.
 */
package com.appnext.core.settings;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppSettings {

    public HashMap<String, HashMap<String, String>> sections = new HashMap<>();

    public HashMap<String, String> settings = new HashMap<>();

    public AppSettings(String contnet) {
        try {
            final JSONObject config = new JSONObject(contnet);
            // Parse failures are swallowed in this order: if "settings" is missing nothing is
            // stored, while a missing "new" or "existing" leaves the earlier maps filled and the
            // later ones absent.
            settings = parseSection(config.getJSONObject("settings"));
            sections.put("new", parseSection(config.getJSONObject("new")));
            sections.put("existing", parseSection(config.getJSONObject("existing")));
        } catch (Throwable t) {
        }
    }

    public static HashMap<String, String> parseSection(JSONObject json) throws JSONException {
        final HashMap<String, String> section = new HashMap<>();
        final Iterator<String> i = json.keys();
        String key;
        while (i.hasNext()) {
            key = i.next();
            section.put(key, json.getString(key));
        }
        return section;
    }

    public final String getSetting(final String key) {
        return settings.get(key);
    }

    /**
     * Returns null both for a section that was never parsed and for a key missing from a known
     * section.
     */
    public final String getValue(final String section, final String key) {
        if (sections.containsKey(section)) {
            final HashMap<String, String> value = sections.get(section);
            return value.get(key);
        } else {
            return null;
        }
    }
}
