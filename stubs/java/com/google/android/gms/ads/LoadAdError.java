// Stand-in for the Mobile Ads SDK's load error (the ad service is not rebuilt here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill: the stand-in has no ad server");
    }
}
