// Stand-in for the Mobile Ads SDK's banner listener (the ad service is not rebuilt here). g() is
// the callback the app's banners hide themselves on; the stand-in itself only ever reports a
// failed load.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void g() {
    }
}
