/*
 * Back button handler for AramaSonucuListesi; a click calls the activity's onBackPressed,
 * returning just as the system back key would.
 */
package app.list;

import android.view.View;

import com.belnozo.nevramevzuatis.AramaSonucuListesi;

public class SearchResultsBackListener implements View.OnClickListener {
    public final AramaSonucuListesi activity;

    public SearchResultsBackListener(AramaSonucuListesi activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
