/*
 * Autoplay setting mapped one-to-one onto the public VideoAutoplayBehavior by a(ia); null and any
 * unmatched value give DEFAULT.
 */
package com.facebook.ads.internal;

import com.facebook.ads.VideoAutoplayBehavior;

public enum ia {
    DEFAULT,
    ON,
    OFF;

    public static VideoAutoplayBehavior a(ia behavior) {
        if (behavior == null) {
            return VideoAutoplayBehavior.DEFAULT;
        }

        switch (behavior) {
            case DEFAULT:
                return VideoAutoplayBehavior.DEFAULT;
            case ON:
                return VideoAutoplayBehavior.ON;
            case OFF:
                return VideoAutoplayBehavior.OFF;
            default:
                return VideoAutoplayBehavior.DEFAULT;
        }
    }

}
