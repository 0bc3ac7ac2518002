// Stand-in for the Appnext SDK's AppnextAdCreativeType (not served; an ad service).
package com.appnext.core;

public enum AppnextAdCreativeType {
    STATIC, VIDEO
}
