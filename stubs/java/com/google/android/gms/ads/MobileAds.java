// Stand-in for the Mobile Ads SDK's entry point (the ad service is not rebuilt here):
// initialisation completes at once, on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static boolean initialized;
    public static boolean appMuted;

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        initialized = true;
        // Completes at once, without the SDK's adapter start-up.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }
}
