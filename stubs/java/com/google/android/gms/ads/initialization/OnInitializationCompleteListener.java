// Stand-in for the Mobile Ads SDK's initialisation listener (the ad service is not rebuilt here).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
