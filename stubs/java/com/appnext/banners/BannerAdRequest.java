// Stand-in for the Appnext SDK's BannerAdRequest (not served; an ad service).
package com.appnext.banners;

public class BannerAdRequest {
}
