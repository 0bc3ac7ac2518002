// Stand-in for the Appnext SDK's ConfigDataUtils (not served).
package com.appnext.base.utils;

import android.os.PersistableBundle;

import com.appnext.base.data.model.ConfigDataObject;

public class ConfigDataUtils {
    /**
     * an operation's settings as a job's extras.
     */
    public static PersistableBundle toPersistableBundle(ConfigDataObject config) {
        PersistableBundle extras = new PersistableBundle();
        extras.putString("tag", config.getTag());
        extras.putString("key", config.getKey());
        extras.putString("mode", config.getMode());
        extras.putString("value", config.getValue());
        extras.putString("type", config.getType());
        extras.putString("schedule_type", config.getScheduleType());
        return extras;
    }
}
