/*
 * Keeps AppOpenManager's full-screen ad state in step with the ad's lifecycle. Showing the ad sets
 * the static isShowingAd flag. Dismissal clears the manager's appOpenAd, resets that flag and
 * calls loadAd on the same manager.
 */
package app.list;

import com.belnozo.nevramevzuatis.AppOpenManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenCallback extends FullScreenContentCallback {
    public final AppOpenManager appManager;
    public AppOpenCallback(AppOpenManager manager)
    {
        appManager = manager;
    }
    @Override
    public void onAdDismissedFullScreenContent() {
        appManager.appOpenAd = null;
        // isShowingAd is static, so this flag is shared across every AppOpenManager instance.
        AppOpenManager.isShowingAd = false;
        appManager.loadAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {

    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
    }
}
