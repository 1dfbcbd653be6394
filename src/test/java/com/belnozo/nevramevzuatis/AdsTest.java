/*
 * Drives the app's screens under Robolectric to check its ads: the banner, the subscription offer
 * that leads to the subscription screen, the ad-free day that a banner callback grants, no ads for
 * subscribers, and the app-open ad tied to the process lifecycle. Each test relies on the static
 * state that AppTesting's @Before resets, such as AdManager.click_count and
 * AppOpenManager.isShowingAd. The app-open test starts the process lifecycle once for the shared
 * sandbox and leaves it stopped, so the other tests never run with the app in the foreground.
 */
package com.belnozo.nevramevzuatis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import app.list.AdManager;
import app.list.AppOpenCallback;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTesting {

    static final String OFFER = "Abone olarak uygulamayı Reklamsız ve Tam Sürüm kullanmak ister misiniz ?";

    /**
     * Scans every dialog shown so far rather than only the latest, so an offer that a later dialog
     * covers still counts; String.valueOf turns a missing message into the text null, which never
     * matches, instead of throwing.
     */
    static boolean offered() {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && OFFER.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void newUserGetsTheBannerAndOnTheSecondScreenTheSubscribeOffer() {
        kanun_liste law = open(kanun_liste.class, "pParentID", "0", "pMevzuatID", "1");
        AdView banner = law.findViewById(R.id.lyreklam);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getAdListener() != null);

        open(kanun_listeDetay.class, "pBul", "", "pMevzuatID", "2"); // first interstitial chance: none asked
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The second detail screen is expected to set MobileAds.appMuted and to leave the offer as
        // the latest alert dialog.
        kanun_listeDetay second = open(kanun_listeDetay.class, "pBul", "", "pMevzuatID", "2");
        assertTrue(MobileAds.appMuted);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(OFFER, alertMessage());
        assertEquals("Nevra Mevzuat İş", shadowOf(offer).getTitle().toString());
        // Accepting starts the subscription screen and dismisses the dialog; masking the flags
        // isolates FLAG_ACTIVITY_CLEAR_TOP, so other flags on the intent do not matter.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent subscribe = shadowOf(app()).getNextStartedActivity();
        assertEquals(AbonelikIslemleri.class.getName(), subscribe.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, subscribe.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertFalse(offer.isShowing());
        // Neither the banner nor the offer counts as an ad click, so the counter keeps the zero
        // that @Before set.
        assertEquals(0, AdManager.click_count);
        second.finish();
    }

    @Test
    public void theDecisionBannerOffersTheSubscriptionWhenItFails() {
        // Opening this decision is expected to fail its banner and show the offer at once, and the
        // positive button leads to the subscription screen.
        ictihatGoster screen = CaseLawTest.decision("1");
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(OFFER, alertMessage());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(AbonelikIslemleri.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        ictihatGoster another = CaseLawTest.decision("4");
        // On another decision the negative button only closes the offer, so no screen is started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(another).getNextStartedActivity());
    }

    @Test
    public void aBannersCallbackHidesItAndGivesAnAdFreeDay() {
        SssGoster questions = open(SssGoster.class, "pSSSTuru", "1");
        AdView banner = questions.findViewById(R.id.lyreklam);
        assertFalse(new AdManager(app(), questions).isSubscribed());
        banner.getAdListener().g();
        // Afterwards the banner is gone and AdManager reports a subscription, which the later
        // screens in this test rely on to hide their banners.
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(new AdManager(app(), questions).isSubscribed());

        // The ad-free state carries over: later screens keep their banners hidden, record no
        // clicks and never show the offer.
        Kavramlar next = open(Kavramlar.class);
        assertEquals(View.GONE, next.findViewById(R.id.lyreklam).getVisibility());
        open(BilgiGoster.class, "pRaporTuru", "0");
        open(BilgiGoster.class, "pRaporTuru", "1");
        assertEquals(0, AdManager.click_count);
        assertFalse(offered());
        assertTrue(ReadingTest.article("11", "2", "").findViewById(R.id.lyreklam).getVisibility() == View.GONE);
    }

    @Test
    public void subscribersGetNoAdRequests() {
        // The subscription preference is written before any screen opens, so each screen below
        // starts with its banner hidden.
        subscribe();
        for (Class<? extends android.app.Activity> screen : new Class[]{IsaretliIctihatlar.class, Kavramlar.class}) {
            assertEquals(View.GONE, open(screen).findViewById(R.id.lyreklam).getVisibility());
        }
        open(SSSDetayGoster.class, "pSSSDetayID", "1");
        open(SSSDetayGoster.class, "pSSSDetayID", "2");
        assertEquals(View.GONE, CaseLawTest.decision("2").findViewById(R.id.lyreklamMadde).getVisibility());
        assertEquals(0, AdManager.click_count);
        assertFalse(offered());
    }

    /** Sends the app to the background: the process lifecycle stops after its pause delay. */
    static void background(ActivityController<?> screen) {
        screen.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void theAppOpenAdShowsInTheForegroundWhenLoadedAndIsAskedForOtherwise() {
        // MobileAds is expected to be initialized already when the application starts.
        assertTrue(MobileAds.initialized);
        AppOpenManager manager = null;
        // The AppOpenManager is found among the application's registered lifecycle callbacks by
        // reflection; the loop keeps the last match and leaves null if none is registered.
        for (Object callback : ReflectionHelpers.<List<?>>getField(app(), "mActivityLifecycleCallbacks")) {
            manager = callback instanceof AppOpenManager ? (AppOpenManager) callback : manager;
        }
        manager.appOpenAd = new AppOpenAd(); // as if one had loaded: the stand-in serves none
        AppOpenAd ad = manager.appOpenAd;
        // The host's part, done once in the shared sandbox: the provider starts the process lifecycle.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<AnaSayfaYeni> home = Robolectric.buildActivity(AnaSayfaYeni.class).setup();
        // Setting up the home screen makes it the manager's current activity and, with an ad
        // present, shows it at once and gives the ad an AppOpenCallback.
        assertEquals(home.get(), manager.currentActivity);
        assertTrue(AppOpenManager.isShowingAd);
        assertTrue(ad.callback instanceof AppOpenCallback);
        manager.onStart(); // already showing: not shown again
        assertEquals(ad, manager.appOpenAd);

        ad.callback.onAdDismissedFullScreenContent(); // dismissed: forget it and ask for the next one
        assertFalse(AppOpenManager.isShowingAd);
        assertNull(manager.appOpenAd);
        idle();
        background(home);
        home.restart(); // none loaded: one is asked for, and the stand-in's answer (no fill) clears it
        // The old ad is put back after the restart, and only a request made on restart can clear
        // it again once its answer is handled on idle.
        manager.appOpenAd = ad;
        idle();
        assertNull(manager.appOpenAd);
        assertFalse(AppOpenManager.isShowingAd);

        subscribe();
        background(home);
        home.restart(); // subscribers: none asked for
        manager.appOpenAd = ad;
        idle();
        // With no request made, the reassigned ad stays untouched.
        assertEquals(ad, manager.appOpenAd);
        background(home); // the process lifecycle is left stopped for the tests after this one
    }
}
