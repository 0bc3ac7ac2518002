/*
 * Pairs an AdErrorType with a message, replacing a null or empty message with the type's default
 * message. The int constructor resolves the type with adErrorTypeFromCode. a(ic) copies type and
 * message from an ic, so an empty message there falls back in the same way.
 */
package com.facebook.ads.internal;

import android.text.TextUtils;

import com.facebook.ads.internal.protocol.AdErrorType;

/**
 * A class for storing an ad error; either a standard one or a custom one.
 */
public class ib {
    public final AdErrorType a;
    public final String b;

    public ib(int errorCode, String errorMessage) {
        this(AdErrorType.adErrorTypeFromCode(errorCode), errorMessage);
    }

    public ib(AdErrorType errorType, String errorMessage) {
        String message = errorMessage;
        if (TextUtils.isEmpty(errorMessage)) {
            message = errorType.getDefaultErrorMessage();
        }
        this.a = errorType;
        this.b = message;
    }

    public static ib a(ic exception) {
        return new ib(exception.a(), exception.b());
    }

    public static ib a(AdErrorType errorType, String errorMessage) {
        return new ib(errorType, errorMessage);
    }

    public AdErrorType a() {
        return this.a;
    }

    public String b() {
        return this.b;
    }
}
