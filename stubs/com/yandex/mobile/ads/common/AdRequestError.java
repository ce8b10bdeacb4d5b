// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads.common).
package com.yandex.mobile.ads.common;

public final class AdRequestError {
    private final int code;
    private final String description;
    private final String adUnitId;

    public AdRequestError(int code, String description, String adUnitId) {
        this.code = code;
        this.description = description;
        this.adUnitId = adUnitId;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
