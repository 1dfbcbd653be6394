/*
 * Remembers the most recently started or resumed activity. Whenever the whole process returns to
 * the foreground, it either shows the app-open ad it holds on that activity or requests a new one.
 * The constructor registers for both the application's activity callbacks and the process
 * lifecycle, so onStart runs once per return to the foreground rather than once per activity.
 */
package com.belnozo.nevramevzuatis;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.list.AdManager;
import app.list.AppOpenCallback;

/**
 * Shows an app-open ad when the app comes to the foreground (AppOpenManager_LifecycleAdapter
 * calls onStart), or asks for one when none is loaded. Subscribers get no ad requests.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Static and checked in onStart so that a second ad is not shown over one already on screen.
     */
    public static boolean isShowingAd = false;
    public final Application application;
    public AppOpenAd appOpenAd = null;
    public Activity currentActivity;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // All three conditions are required; otherwise control goes to loadAd, which does nothing
        // while an ad is already held.
        if (!isShowingAd && appOpenAd != null && currentActivity != null) {
            appOpenAd.setFullScreenContentCallback(new AppOpenCallback(this));
            appOpenAd.show(currentActivity);
        } else {
            loadAd();
        }
    }

    public void loadAd() {
        // Makes no request while an ad is held or the user is subscribed; currentActivity may
        // still be null at this point.
        if (appOpenAd != null || new AdManager(application, currentActivity).isSubscribed()) {
            return;
        }
        // The load is asynchronous and appOpenAd is set only in its callbacks, so the onStart that
        // triggered the load shows nothing; a later return to the foreground shows the ad.
        AppOpenAd.load(application, application.getString(R.string.AppOpenID), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        appOpenAd = null;
                    }
                });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only when the destroyed activity is the current one, so a newer
        // activity started before the old one is destroyed is kept.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
