/*
 * Reacts to banner ad events on the ictihatGoster screen. When loading fails, it shows a dialog
 * offering a subscription, whose buttons are wired to OpenSubscriptionListener and
 * CancelClickListener with the screen's AdManager. g() hides the screen's adView and calls
 * saveTodayDate on that same manager.
 */
package app.list;

import android.app.AlertDialog;
import android.view.View;

import com.belnozo.nevramevzuatis.R;
import com.belnozo.nevramevzuatis.ictihatGoster;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class JudgmentAdListener extends AdListener {
    public final ictihatGoster judgment;

    public JudgmentAdListener(ictihatGoster judgment) {
        this.judgment = judgment;
    }

    /**
     * Asks the user to subscribe for the ad-free full version.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError error) {

        AdManager adManager = judgment.ads;

        // setCancelable(false) means neither back nor an outside tap can close the dialog, so it
        // ends only through the Evet or Hayır buttons.
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                judgment, AlertDialog.THEME_HOLO_LIGHT);
        // set dialog message
        alertDialogBuilder
                .setMessage("Abone olarak uygulamayı Reklamsız ve Tam Sürüm kullanmak ister misiniz ?")
                .setCancelable(false)
                .setPositiveButton("Evet", new OpenSubscriptionListener(adManager, judgment))
                .setNegativeButton("Hayır",
                        new CancelClickListener(adManager));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle("Abone Olun");
        // This second setTitle replaces the one above, so the app name is the title shown.
        alertDialog.setTitle(judgment.getResources().getString(R.string.app_name));
        alertDialog.setIcon(R.drawable.nevramevzuatlogo);
        alertDialog.show();

    }

    @Override
    public void g() {
        judgment.adView.setVisibility(View.GONE);
        judgment.ads.saveTodayDate();
    }

}
