// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): a listener of an ad action.
package com.facebook.ads.internal;

public interface n {
    void a(String activationCommand);

    void a(b_2 outcome);

    // the ad was left
    void a();
}
