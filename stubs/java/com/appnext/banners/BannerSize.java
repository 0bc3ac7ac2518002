// Stand-in for the Appnext SDK's BannerSize (not served; an ad service).
package com.appnext.banners;

public enum BannerSize {
    BANNER
}
