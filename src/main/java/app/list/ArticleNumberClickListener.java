/*
 * Handles the confirm button of an article-number dialog on a kanun_listeDetay screen. Valid input
 * is looked up in the detay table for the screen's mevzuatId. A hit stores the row ID in
 * AppState.selectedDetailId and opens kanun_maddesi, and a miss shows a toast. Empty, non-numeric
 * or zero input shows a warning dialog instead.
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
import com.belnozo.nevramevzuatis.kanun_listeDetay;
import com.belnozo.nevramevzuatis.kanun_maddesi;

import java.util.Locale;

public class ArticleNumberClickListener
        implements View.OnClickListener
{
    public final kanun_listeDetay detailScreen;
    public final EditText input;
    public final Activity activity;
    public final Dialog dialog;

    public ArticleNumberClickListener(kanun_listeDetay detailScreen, EditText input, Activity activity, Dialog dialog)
    {
        this.detailScreen = detailScreen;
        this.input = input;
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        final AlertDialog.Builder alertDialogBuilder;
        // Empty input skips parsing and goes straight to the warning dialog built at the end.
        if (input.getText().length() == 0) {
            alertDialogBuilder = new AlertDialog.Builder(this.detailScreen);
        } else {
            int maddeNo;
            try {
                maddeNo = Integer.valueOf(input.getText().toString());
            } catch (NumberFormatException e) {
                // Non-numeric text such as "abc" maps to 0, which is then handled like empty
                // input.
                maddeNo = 0;
            }
            if (maddeNo == 0) {
                alertDialogBuilder = new AlertDialog.Builder(this.detailScreen);
            } else {
                // dbCopier.createDatabase is called before every lookup, and the Turkish locale is
                // set on the connection it opens.
                detailScreen.dbCopier.createDatabase();
                detailScreen.database = detailScreen.dbCopier.getReadableDatabase();
                detailScreen.database.setLocale(new Locale("tr"));
                // By this point the input text has parsed to a nonzero integer, and it is placed
                // into the SQL as typed; only the first matching row is used.
                String sqlQ = "SELECT ID FROM detay WHERE MaddeNo = " + input.getText() + " AND MevzuatID=" + detailScreen.mevzuatId;
                Cursor cur = detailScreen.database.rawQuery(sqlQ , null);
                if(cur.getCount() > 0) {
                    if (cur.moveToFirst()) {
                        // The chosen row travels through the shared AppState.selectedDetailId,
                        // while the bundle carries only an empty pBul and the law ID.
                        AppState.selectedDetailId = cur.getString(cur.getColumnIndex("ID")).toString();

                        Bundle args = new Bundle();
                        args.putString("pBul", "");
                        args.putString("pMevzuatID", String.valueOf(detailScreen.mevzuatId));

                        Intent i = new Intent(detailScreen, kanun_maddesi.class);
                        i.putExtras(args);
                        detailScreen.startActivity(i);
                        InputMethodManager imm = (InputMethodManager) detailScreen.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // toggleSoftInput flips the keyboard's visibility rather than hiding it
                        // outright.
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        dialog.dismiss();
                    }
                } else {
                    Toast.makeText(detailScreen, "Madde Bulunamadı !", Toast.LENGTH_SHORT).show();
                }
                cur.close();
                // Returning here skips the warning dialog below, which is meant only for empty or
                // unusable input.
                return;
            }
        }
        alertDialogBuilder.setTitle(detailScreen.getResources().getString(R.string.app_name));
        alertDialogBuilder.setIcon(R.drawable.nevramevzuatlogo);
        alertDialogBuilder.setMessage("Madde Numarası giriniz");
        alertDialogBuilder.setNeutralButton("Tamam", null);
        AlertDialog adNot = alertDialogBuilder.create();
        adNot.show();
    }
}
