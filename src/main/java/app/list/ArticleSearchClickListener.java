/*
 * Handles the confirm click of an article-number prompt. It first checks that the input field
 * holds a non-zero integer, and only then queries the detay table for that article within the list
 * activity's mevzuatId. On a match it stores the row's ID in AppState.selectedDetailId, opens
 * kanun_maddesi, hides the keyboard and dismisses the dialog. When nothing matches, it shows a
 * toast and leaves the dialog open so the number can be corrected.
 */
package app.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import app.common.AppState;

import com.belnozo.nevramevzuatis.R;
import com.belnozo.nevramevzuatis.kanun_liste;
import com.belnozo.nevramevzuatis.kanun_maddesi;

import java.util.Locale;

public class ArticleSearchClickListener implements View.OnClickListener {

    public final kanun_liste listActivity;
    public final EditText input;
    public final Activity activity;
    public final Dialog dialog;

    public ArticleSearchClickListener(kanun_liste listActivity, EditText input, Activity activity, Dialog dialog) {
        this.listActivity = listActivity;
        this.input = input;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // An empty field shows the prompt alert and stops before any parsing or database work.
        if (input.getText().length() == 0) {
            showErrorMessage();
            return;
        }

        // Non-numeric or out-of-range input is handled as zero.
        int maddeno;
        try {
            maddeno = Integer.valueOf(input.getText().toString());
        } catch (NumberFormatException e) {
            maddeno = 0;
        }
        // For example "0", "abc" or a number beyond int range all arrive here as 0 and show the
        // prompt alert instead of running a query.
        if (maddeno == 0) {
            showErrorMessage();
            return;
        }

        searchArticle();
    }

    /**
     * Builds a new alert on each call, using the list activity as its context. The neutral button
     * has a null listener, so pressing it only closes the alert.
     */
    private void showErrorMessage() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(listActivity);
        alertDialogBuilder.setTitle(listActivity.getResources().getString(R.string.app_name));
        alertDialogBuilder.setIcon(R.drawable.ic_launcher);
        alertDialogBuilder.setMessage("Madde Numarası giriniz");
        alertDialogBuilder.setNeutralButton("Tamam", null);
        alertDialogBuilder.create().show();
    }

    private void searchArticle() {
        // createDatabase is called before every lookup. The readable handle is then stored on the
        // list activity's db field, replacing any handle stored earlier.
        listActivity.dbHelper.createDatabase();
        listActivity.db = listActivity.dbHelper.getReadableDatabase();
        listActivity.db.setLocale(new Locale("tr"));
        // The raw field text, not the parsed number, is placed in the SQL. Pairing it with
        // mevzuatId limits the match to articles of the legislation currently listed.
        String query = "SELECT ID FROM detay WHERE MaddeNo = " + input.getText() + " AND MevzuatID=" + listActivity.mevzuatId;

        Cursor cursor = listActivity.db.rawQuery(query, null);
        // When several rows share the article number, only the first row's ID is used.
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                // The ID travels through shared AppState rather than the bundle, which carries
                // only an empty pBul and the mevzuat id.
                AppState.selectedDetailId = cursor.getString(cursor.getColumnIndex("ID")).toString();
                Bundle passingBundle = new Bundle();
                passingBundle.putString("pBul", "");
                passingBundle.putString("pMevzuatID", String.valueOf(listActivity.mevzuatId));

                Intent searchResult = new Intent(listActivity, kanun_maddesi.class);
                searchResult.putExtras(passingBundle);
                listActivity.startActivity(searchResult);
                // Toggles the soft keyboard with HIDE_IMPLICIT_ONLY so the keyboard raised for the
                // input is put away before the dialog closes.
                InputMethodManager inputManager = (InputMethodManager) listActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                dialog.dismiss();
            }
        } else {
            Toast.makeText(listActivity, "Madde Bulunamadı !", Toast.LENGTH_SHORT).show();
        }
        // The cursor is closed on both the found and not-found paths. The database handle stays
        // open on the list activity.
        cursor.close();
    }
}
