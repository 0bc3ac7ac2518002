// Stand-in for the Appnext SDK's ConfigDataObject (not served): one operation's schedule settings.
package com.appnext.base.data.model;

public class ConfigDataObject {
    private final String tag;
    private final String key;
    private final String mode;
    private final String value;
    private final String type;
    private final String scheduleType;

    public ConfigDataObject(String tag, String key, String mode, String value, String type, String scheduleType) {
        this.tag = tag;
        this.key = key;
        this.mode = mode;
        this.value = value;
        this.type = type;
        this.scheduleType = scheduleType;
    }

    public String getTag() {
        return tag;
    }

    public String getKey() {
        return key;
    }

    public String getMode() {
        return mode;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public String getScheduleType() {
        return scheduleType;
    }
}
