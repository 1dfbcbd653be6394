package app.list;

import com.belnozo.nevramevzuatis.AppOpenManager;

import c.c.b.a.a.a_2;
import c.c.b.a.a.k;

/**
 * App open ad callback. It keeps the static isShowingAd flag in step.
 */
public class AppOpenCallback extends k {
    public final AppOpenManager appManager;
    public AppOpenCallback(AppOpenManager manager)
    {
        appManager = manager;
    }
    @Override
    public void a() {
        // Clears the shown ad and the flag, then loads the next ad.
        appManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        appManager.loadAd();
    }

    @Override
    public void b(a_2 qError) {

    }

    @Override
    public void c() {
        // Marks an ad as showing.
        AppOpenManager.isShowingAd = true;
    }
}
