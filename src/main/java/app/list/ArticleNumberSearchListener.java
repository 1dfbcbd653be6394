/*
 * Handles the search button of the article-number dialog opened from AnaSayfaYeni. Empty, zero or
 * non-numeric input is rejected with an alert. Otherwise it prepares and opens the home screen's
 * database and looks up table detay for the typed number under MevzuatID 1. On a hit it stores the
 * row ID in AppState and starts kanun_maddesi; on a miss it shows a toast.
 */
package app.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.belnozo.nevramevzuatis.AnaSayfaYeni;
import com.belnozo.nevramevzuatis.R;
import com.belnozo.nevramevzuatis.kanun_maddesi;

import java.util.Locale;

import app.common.AppState;

/*
  The listener for the button on the article number search dialog.
  Searches for the given article number. If it is found, user is
  redirected to article detail screen, else a message is shown
 */
public class ArticleNumberSearchListener implements View.OnClickListener {
    public final AnaSayfaYeni home;
    public final EditText numberField;
    public final Activity activity;
    public final Dialog dialog;

    public ArticleNumberSearchListener(AnaSayfaYeni home, EditText maddeNoField, Activity a, Dialog d) {
        this.home = home;
        numberField = maddeNoField;
        activity = a;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder bld;
        // Empty text stops here with the same alert that the zero check below shows, and nothing
        // is queried.
        if (numberField.getText().length() == 0) {
            bld = new AlertDialog.Builder(home);
            bld.setTitle(home.getResources().getString(R.string.app_name));
            bld.setIcon(R.drawable.nevramevzuatlogo);
            bld.setMessage("Madde Numarası giriniz");
            bld.setNeutralButton("Tamam", null);
            bld.create().show();
            return;
        } else {
            // Input that does not parse as a number is asked for again, as zero is.
            int maddeNo;
            try {
                maddeNo = Integer.valueOf(numberField.getText().toString());
            } catch (NumberFormatException e) {
                maddeNo = 0;
            }
            // For example, "abc" and "0" both end up as 0 and show the prompt, while "12" or "-5"
            // continue.
            if (maddeNo == 0) {
                bld = new AlertDialog.Builder(home);
                bld.setTitle(home.getResources().getString(R.string.app_name));
                bld.setIcon(R.drawable.nevramevzuatlogo);
                bld.setMessage("Madde Numarası giriniz");
                bld.setNeutralButton("Tamam", null);
                bld.create().show();
                return;
            }
        }
        // createDatabase runs before getReadableDatabase, and the opened handle is stored on home,
        // replacing whatever home.database held before.
        home.databaseCopier.createDatabase();
        home.database = home.databaseCopier.getReadableDatabase();
        home.database.setLocale(new Locale("tr"));

        // The field text is placed into the SQL as typed, so input "12" gives SELECT ID FROM detay
        // WHERE MaddeNo = 12 AND MevzuatID=1.
        String query = ("SELECT ID FROM detay WHERE MaddeNo = " +
                numberField.getText() + " AND MevzuatID=" + 1);
        Cursor rs = home.database.rawQuery(query, null);
        if (rs.getCount() > 0) {
            if (rs.moveToFirst()) { //recordset not empty

                // Only the first matching row is used; its ID goes into the static
                // AppState.selectedDetailId before the next screen starts.
                AppState.selectedDetailId = rs.getString(rs.getColumnIndex("ID")).toString();
                Bundle args = new Bundle();
                // pBul is empty and pMevzuatID is "1", matching the MevzuatID used in the query.
                args.putString("pBul", "");
                args.putString("pMevzuatID", "1");
                Intent pageIntent = new Intent(home, kanun_maddesi.class);
                pageIntent.putExtras(args);
                home.startActivity(pageIntent);
                // The keyboard toggle and dialog dismissal happen only on a hit; on a miss the
                // dialog stays open for another try.
                InputMethodManager imm = (InputMethodManager) home.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                dialog.dismiss();
            }
        } else {
            Toast.makeText(home, "Madde Bulunamadı !", Toast.LENGTH_SHORT).show();

        }
        // The cursor is closed on both the hit and the miss path; the early returns above happen
        // before any cursor exists.
        rs.close();
    }
}
