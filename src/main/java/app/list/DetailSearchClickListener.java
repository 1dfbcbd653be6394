/*
 * Starts a text search from a popup on the kanun_listeDetay screen. It packs the typed text and
 * the screen's mevzuatId into a bundle, opens AramaSonucuListesi, and then hides the keyboard and
 * dismisses the popup. Empty input is not checked and is passed on as an empty pBul.
 */
package app.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.belnozo.nevramevzuatis.AramaSonucuListesi;
import com.belnozo.nevramevzuatis.kanun_listeDetay;

public class DetailSearchClickListener implements View.OnClickListener {

    public final kanun_listeDetay detailActivity;
    public final EditText searchInput;
    public final Activity activity;
    public final PopupWindow popup;

    public DetailSearchClickListener(kanun_listeDetay detailActivity, EditText searchInput, Activity activity, PopupWindow popup) {
        this.detailActivity = detailActivity;
        this.searchInput = searchInput;
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        Bundle passingBundle = new Bundle();
        // Single quotes are swapped for backticks, e.g. "it's" becomes "it`s", so the term reaches
        // the results screen without apostrophes.
        passingBundle.putString("pBul", searchInput.getText().toString().replace("'", "`"));
        passingBundle.putString("pMevzuatID", String.valueOf(detailActivity.mevzuatId));
        // The remaining keys are sent as empty strings, so each one has a value on the results
        // screen.
        passingBundle.putString("pMevzuatTuru", "");
        passingBundle.putString("pBasliktaAra", "");
        passingBundle.putString("pDetaydaAra", "");
        passingBundle.putString("pGuncellemeNo", "");

        Intent searchResult = new Intent();
        searchResult.putExtras(passingBundle);
        searchResult.setClass(detailActivity, AramaSonucuListesi.class);
        detailActivity.startActivity(searchResult);

        InputMethodManager inputManager = (InputMethodManager) detailActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

        // The popup is dismissed only after the search activity has been started.
        popup.dismiss();
    }

}
