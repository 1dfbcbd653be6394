/*
 * Decides whether to show an interstitial ad, and keeps the subscription, date, version and theme
 * values behind that decision in default shared preferences. showAdIfNeeded returns early for
 * subscribers. Otherwise loadInterstitialAd counts calls and, on every second call, requests an ad
 * and shows it as soon as it loads, with an AdCallback clearing the stored ad once shown. A failed
 * load offers a subscription dialog instead. A date saved by saveTodayDate makes isSubscribed true
 * for that day.
 */
package app.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.belnozo.nevramevzuatis.AbonelikIslemleri;
import com.belnozo.nevramevzuatis.R;

import java.util.Calendar;
import java.util.Date;

public class AdManager {
    public InterstitialAd mInterstitialAd;
    public Activity activity;
    public Context context;
    /**
     * Static, so the count is shared by every AdManager instance in the process.
     */
    public static int click_count = 0;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public AdManager(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void showAdIfNeeded() {
        if (isSubscribed()) {
            return;
        }
        loadInterstitialAd();
    }

    public InterstitialAd loadInterstitialAd() {
        // Every second call gets through: starting from 0, the first call leaves 1 and returns
        // null, and the second reaches 2, resets to 0 and requests an ad.
        click_count += 1;
        if (click_count < 2) return null;
        click_count = 0;

        // Runs on each ad request; the completion listener is empty, so the load below does not
        // wait for it.
        MobileAds.initialize(context,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });

        // Mute ad audio for the whole app
        MobileAds.setAppMuted(true);

        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous; the ad unit ID comes from the InterstitialID string resource,
        // and the outcome arrives in one of the two callbacks below.
        InterstitialAd.load(context, context.getResources().getString(R.string.InterstitialID), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                AdCallback callback = new AdCallback(AdManager.this);

                // Register the full screen callback on the loaded ad
                interstitialAd.setFullScreenContentCallback(callback);

                if (mInterstitialAd != null) {
                    mInterstitialAd.show(activity);
                }
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAd = null;

                // A failed load becomes a non-cancelable prompt to subscribe; Evet opens
                // AbonelikIslemleri with CLEAR_TOP, and Hayır only cancels.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity,
                        AlertDialog.THEME_HOLO_LIGHT);
                alertDialogBuilder.setMessage("Abone olarak uygulamayı Reklamsız ve Tam Sürüm kullanmak ister misiniz ?").setCancelable(false).setPositiveButton("Evet",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent goPurchase = new Intent(context, AbonelikIslemleri.class);
                                goPurchase.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(goPurchase);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                final AlertDialog alert = alertDialogBuilder.create();
                alert.setTitle("Abone Olun");
                alert.setTitle(context.getResources().getString(R.string.app_name));
                alert.setIcon(R.drawable.nevramevzuatlogo);
                alert.show();
            }
        });

        // The load has not called back yet at this point, so this returns whatever the field held
        // before, usually null because AdCallback clears it after each show.
        return mInterstitialAd;
    }

    public String todayDate() {
        Calendar c = Calendar.getInstance();
        Date d = new Date(System.currentTimeMillis());
        // getDate is the day of month, getMonth is zero-based and getYear counts from 1900; single
        // digits are zero-padded, so day 5 of month 3 gives "05.03." followed by the four-digit
        // year.
        String day = String.valueOf(d.getDate());
        String month = String.valueOf(d.getMonth() + 1);
        String year = String.valueOf(d.getYear() + 1900);
        if (day.length() < 2) day = "0" + day;
        if (month.length() < 2) month = "0" + month;
        String selectedDate = day + "." + month + "." + year;
        return selectedDate;
    }

    public boolean isSubscribed() {
        String today_date = todayDate();
        // Either condition suffices: IsSubis stored as 1, or a TikDateis value containing today's
        // dd.MM.yyyy string; the default TikDateis contains no date, so it never matches.
        boolean subis = prefs.getInt("IsSubis",0) == 1;
        String prefsDate = prefs.getString("TikDateis", "TikDateis");
        return subis || prefsDate.contains(today_date);
    }

    public boolean isVersionCurrent() {
        int versionCode = 0;
        // guncellemeis is stored as a string, and a non-numeric value makes parseInt throw. If the
        // package lookup fails, versionCode stays 0, so only a stored "0" then counts as current.
        int guncellemeis = Integer.parseInt(prefs.getString("guncellemeis", "0"));
        try
        {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return guncellemeis == versionCode;
    }

    /**
     * Writing today's date into TikDateis makes isSubscribed return true until the date changes;
     * commit writes synchronously.
     */
    public void saveTodayDate() {
        String today_date = todayDate();
        editor = prefs.edit();
        editor.putString("TikDateis", today_date);
        editor.commit();
    }
    public void saveTheme(int theme) {
        editor = prefs.edit();
        editor.putString("NevraTheme", String.valueOf(theme));
        editor.commit();
    }
    public boolean isDarkTheme(int theme) {
        // Only theme value 1 counts as dark.
        return theme == 1;
    }
}
