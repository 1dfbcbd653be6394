/*
 * Sets up the application process: multidex support before anything else runs, then the Mobile Ads
 * SDK and an AppOpenManager.
 */
package com.belnozo.nevramevzuatis;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so secondary dex files are available before onCreate and
        // any other class loading.
        MultiDex.install(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // The completion callback is empty, so nothing waits for initialization before
        // AppOpenManager is constructed.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        new AppOpenManager(this);

    }
}
