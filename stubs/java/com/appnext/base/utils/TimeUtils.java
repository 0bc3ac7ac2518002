// Stand-in for the Appnext SDK's TimeUtils (not served).
package com.appnext.base.utils;

import android.text.format.DateUtils;

public class TimeUtils {
    /**
     * an interval such as value "2" of type "hour" in millis, or -1 when it can't be read.
     */
    public static long parseIntervalMillis(String value, String type) {
        long unit;
        if ("second".equals(type)) {
            unit = DateUtils.SECOND_IN_MILLIS;
        } else if ("minute".equals(type)) {
            unit = DateUtils.MINUTE_IN_MILLIS;
        } else if ("hour".equals(type)) {
            unit = DateUtils.HOUR_IN_MILLIS;
        } else if ("day".equals(type)) {
            unit = DateUtils.DAY_IN_MILLIS;
        } else {
            return -1;
        }
        try {
            long count = Long.parseLong(value);
            return count > 0 ? count * unit : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
