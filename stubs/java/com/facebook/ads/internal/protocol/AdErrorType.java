// Stand-in for the Audience Network SDK's internal AdErrorType (kept in its dex, not served): the error
// codes of com.facebook.ads.AdError with their default messages.
package com.facebook.ads.internal.protocol;

import com.facebook.ads.AdError;

public enum AdErrorType {
    UNKNOWN_ERROR(-1, "Unknown error"),
    NETWORK_ERROR(AdError.NETWORK_ERROR_CODE, "Network Error"),
    NO_FILL(AdError.NO_FILL_ERROR_CODE, "No Fill"),
    LOAD_TOO_FREQUENTLY(AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE, "Ad was re-loaded too frequently"),
    SERVER_ERROR(AdError.SERVER_ERROR_CODE, "Server Error"),
    INTERNAL_ERROR(AdError.INTERNAL_ERROR_CODE, "Internal Error"),
    CACHE_ERROR(AdError.CACHE_ERROR_CODE, "Cache Error");

    private final int code;
    private final String defaultErrorMessage;

    AdErrorType(int code, String defaultErrorMessage) {
        this.code = code;
        this.defaultErrorMessage = defaultErrorMessage;
    }

    public static AdErrorType adErrorTypeFromCode(int code) {
        for (AdErrorType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNKNOWN_ERROR;
    }

    public String getDefaultErrorMessage() {
        return defaultErrorMessage;
    }
}
