// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): a view's lifecycle, handed on to the controllers attached to it.
package com.facebook.ads.internal;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ef {
    private final List<ef> children = new ArrayList<>();

    public void a(ef child) {
        children.add(child);
    }

    public void a(View view, int visibility) {
        for (ef child : children) child.a(view, visibility);
    }

    public void a(boolean focused) {
        for (ef child : children) child.a(focused);
    }

    public void a_() {
        for (ef child : children) child.a_();
    }

    public void b() {
        for (ef child : children) child.b();
    }

    public void c() {
        for (ef child : children) child.c();
    }
}
