// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): a native template view.
package com.facebook.ads.internal;

import android.view.View;

import java.util.ArrayList;

public interface qm {
    View getView();

    ArrayList<View> getViewsForInteraction();

    void a();
}
