/*
 * Full-screen callback bound to one AdManager: when the ad appears it clears the manager's stored
 * interstitial, while dismissal and show-failure events are accepted and ignored.
 */
package app.list;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AdCallback extends FullScreenContentCallback {
    public final AdManager owner;

    public AdCallback(AdManager owner) {
        super();
        this.owner = owner;
    }

    // Forget the finished ad
    @Override
    public void onAdShowedFullScreenContent() {
        owner.mInterstitialAd = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
