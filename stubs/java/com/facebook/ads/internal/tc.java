// Stand-in for an internal type of the Audience Network SDK (kept in its dex under other names, not served): the device-signal collection config (the SDK hands it in).
package com.facebook.ads.internal;

public interface tc {
    // collection on
    boolean p();

    boolean q();

    boolean r();

    boolean s();

    boolean t();

    boolean u();

    boolean v();

    boolean w();

    boolean x();

    boolean y();

    boolean z();

    boolean A();

    boolean C();

    boolean G();

    boolean B();

    boolean D();

    boolean E();

    boolean F();

    boolean H();

    // the reporter
    ub f();
}
