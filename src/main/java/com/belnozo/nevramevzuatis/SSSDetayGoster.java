/*
 * Shows one FAQ entry's title and text. It reads the entry id from the "pSSSDetayID" extra and
 * loads an interstitial ad unless adManager reports a subscription. It then prepares and opens the
 * FAQ database through DatabaseCopier, selects Baslik and Detay from the sss table and fills the
 * header and body TextViews. The cursor and the database helper are both closed before onCreate
 * returns.
 */
package com.belnozo.nevramevzuatis;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.common.AppState;
import app.common.list.SssDetailBackListener;
import app.list.AdManager;
import app.list.DatabaseCopier;

public class SSSDetayGoster extends AppCompatActivity {
    public AdManager adManager ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_sssdetaygoster);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        myToolbar.setNavigationIcon(R.drawable.ic_chevron_left);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle("Gerekli Bilgiler");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppState.setStatusBarColor(this, R.color.grey_900);
        myToolbar.setNavigationOnClickListener(new SssDetailBackListener(this));

        Bundle extras = getIntent().getExtras();
        // The id is appended to the WHERE clause as is, so it must be the numeric sssID value of
        // the entry.
        String SSSDetayID = extras.getString("pSSSDetayID");

        adManager = new AdManager(getBaseContext(), this);
        if (!adManager.isSubscribed()) adManager.loadInterstitialAd();

        TextView txtSSSDetay = (TextView)findViewById(R.id.txtSSSdetay);

        TextView lbl = (TextView)findViewById(R.id.txtSssGrupDetayHeader);
        String sqlSorgu;

        DatabaseCopier copyDb = new DatabaseCopier(this);
        // createDatabase is called before getReadableDatabase, the same order SssGoster uses.
        copyDb.createDatabase();
        SQLiteDatabase myDb = copyDb.getReadableDatabase();
        // The Turkish locale is set here as in SssGoster.
        myDb.setLocale(new java.util.Locale("tr"));
        sqlSorgu = "SELECT Baslik,Detay FROM sss WHERE sssID=" + SSSDetayID;

        Cursor resultCursor = myDb.rawQuery(sqlSorgu, null);
        // If several rows match, each overwrites the views, so the last row wins; if none match,
        // both views keep their layout text.
        if (resultCursor.getCount() > 0) {
            if (resultCursor.moveToFirst()) {
                do {
                    lbl.setText(resultCursor.getString(resultCursor.getColumnIndex("Baslik")));
                    txtSSSDetay.setText(resultCursor.getString(resultCursor.getColumnIndex("Detay")));
                } while (resultCursor.moveToNext());
            }
        }
        // The cursor is closed before its helper, since it reads through that database.
        resultCursor.close();
        copyDb.close();

    }
}
