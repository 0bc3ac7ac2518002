// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): a native ad's data model, which logs its events.
package com.facebook.ads.internal;

import java.util.Map;

public interface hh {
    // a click
    void c(String clientToken, Map<String, String> extras);

    // a click that opened a link
    void h(String clientToken, Map<String, String> extras);

    // the ad was left
    void m(String clientToken, Map<String, String> extras);
}
