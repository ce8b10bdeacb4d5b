// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads).
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String adUnitId;

    public ResponseInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "{ Ad unit: " + adUnitId + ", Adapter: stand-in }";
    }
}
