// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads). As the SDK's, its response
// info is null when the load failed before any response (no network connection).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    private final ResponseInfo responseInfo;

    public LoadAdError(int code, String message, String domain, ResponseInfo responseInfo) {
        super(code, message, domain);
        this.responseInfo = responseInfo;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }
}
