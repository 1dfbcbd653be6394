// Stand-in for the Mobile Ads SDK's interstitial ad, under the name the app uses (the ad service
// is not rebuilt here): a load always fails, reported on the main looper through the load
// callback; b() (show) only reports through the full-screen callback that the ad was shown.
package c.c.b.a.a.b0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import c.c.b.a.a.k;

public class a_2 {
    public k callback;

    public static void a(Context context, String adUnitId, AdRequest request, final b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.a(LoadAdError.noFill());
            }
        });
    }

    public void setFullScreenContentCallback(k fullScreenCallback) {
        callback = fullScreenCallback;
    }

    public void b(Activity activity) {
        if (callback != null) {
            callback.c();
        }
    }
}
