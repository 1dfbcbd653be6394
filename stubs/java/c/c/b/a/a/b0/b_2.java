// Stand-in for the Mobile Ads SDK's interstitial load callback, under the name the app uses (the
// ad service is not rebuilt here): b() loaded, a() failed.
package c.c.b.a.a.b0;

import com.google.android.gms.ads.LoadAdError;

public abstract class b_2 {
    public void b(Object ad) {
    }

    public void a(LoadAdError loadAdError) {
    }
}
