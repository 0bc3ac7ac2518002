/*
 * Checked exception carrying an AdErrorType alongside its message; the message is stored and also
 * given to Exception with an optional cause, which is null from the two-argument constructor.
 */
package com.facebook.ads.internal;

import com.facebook.ads.internal.protocol.AdErrorType;

public class ic extends Exception {

    public final AdErrorType a;
    public final String b;

    public ic(AdErrorType errorType, String errorMessage) {
        this(errorType, errorMessage, null);
    }

    public ic(AdErrorType errorType, String errorMessage, Throwable e) {
        super(errorMessage, e);
        this.a = errorType;
        this.b = errorMessage;
    }

    public AdErrorType a() {
        return this.a;
    }

    public String b() {
        return this.b;
    }
}
