// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): a native template theme.
package com.facebook.ads.internal;

import android.graphics.Typeface;

public interface dq {
    void a(int backgroundColor);

    void a(Typeface typeface);

    void b(int titleColor);

    void c(int descriptionColor);

    void d(int buttonColor);

    void e(int buttonPressedColor);

    void f(int buttonBorderColor);
}
