// Stand-in for a Mobile Ads SDK banner listener, under the name the app uses (the ad service is
// not rebuilt here); the stand-in never calls a().
package c.c.b.a.a.s;

import com.google.android.gms.ads.AdListener;

public abstract class a_2 extends AdListener {
    public void a() {
    }
}
