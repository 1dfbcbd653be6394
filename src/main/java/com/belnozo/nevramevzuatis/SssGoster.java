/*
 * Lists the questions of one FAQ group and filters them by a keyword. onCreate parses the group
 * code from "pSSSTuru" and shows a banner unless the user is subscribed. It opens the database
 * into db, which stays open until onDestroy, wires the search field and button, fills results once
 * and then builds FaqAdapter over that list. loadItems refills results in place from a query on
 * TurKodu, plus a LIKE filter when the search field has text. Each search then calls
 * notifyDataSetChanged so the adapter redraws from the same list.
 */
package com.belnozo.nevramevzuatis;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.common.AppState;
import app.list.LabelValue;
import app.list.FaqBackListener;
import app.list.AdManager;
import app.list.FaqAdapter;
import app.list.DatabaseCopier;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class SssGoster extends AppCompatActivity {
    public SQLiteDatabase db;
    public DatabaseCopier dbDetails;
    public AdManager adManager;

    public Bundle extras = null;
    public String SSSTuru = "";
    /**
     * Parsed from SSSTuru; a null or non-numeric extra makes Integer.valueOf throw a
     * NumberFormatException in onCreate.
     */
    public int SSSTur = 0;

    /**
     * Shared with aramaAdaptor, so it must be cleared and refilled, never replaced, or the adapter
     * would keep showing the old list.
     */
    public ArrayList<LabelValue> results = new ArrayList<LabelValue>();
    public AdView mAdView;
    public ListView listView;
    public FaqAdapter aramaAdaptor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_sssgrupdetay);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        myToolbar.setNavigationIcon(R.drawable.ic_chevron_left);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle("Sıkça Sorulan Sorular");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppState.setStatusBarColor(this, R.color.grey_900);
        myToolbar.setNavigationOnClickListener(new FaqBackListener(this));

        extras = getIntent().getExtras();
        SSSTuru = extras.getString("pSSSTuru");
        SSSTur = Integer.valueOf(SSSTuru);

        adManager = new AdManager(getBaseContext(), this) ;
        // Subscribers never get a banner; the else branch only hides the view.
        if(!adManager.isSubscribed()) {
            mAdView = (AdView) findViewById(R.id.lyreklam);
            final AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
            mAdView = (AdView) findViewById(R.id.lyreklam);
            // The listener's g callback hides the banner and records today's date through
            // adManager.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void g() {mAdView.setVisibility(View.GONE); adManager.saveTodayDate();}
            });
        }
        else  {
            mAdView = (AdView) findViewById(R.id.lyreklam);
            mAdView.setVisibility(View.GONE);
        }

        dbDetails = new DatabaseCopier(this);
        dbDetails.createDatabase();
        // Kept in the field so every loadItems call reuses one connection; closed in onDestroy.
        db = dbDetails.getReadableDatabase();
        db.setLocale(new java.util.Locale("tr"));

        Resources r = getResources();

        listView = (ListView) findViewById(R.id.listSssGrupDetay);
        final EditText mAramaText = (EditText)findViewById(R.id.txtKelimeBul);
        // Makes the field focusable when first touched; returning false lets the normal touch
        // handling, such as placing the cursor, still run.
        mAramaText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
        mAramaText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only the keyboard search action enforces this: "ab" shows the dialog, while
                    // "abc" runs the query.
                    if (mAramaText.getText().length() > 2) {
                        loadItems(SSSTur);
                        // aramaAdaptor is assigned at the end of onCreate, before any editor
                        // action can reach this listener.
                        aramaAdaptor.notifyDataSetChanged();

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Toggles the soft keyboard, which is open while typing, so here it closes
                        // it.
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        return true;
                    } else {
                        AlertDialog.Builder popupMessage = new AlertDialog.Builder(SssGoster.this);
                        popupMessage.setTitle(getResources().getString(R.string.app_name));
                        popupMessage.setIcon(R.drawable.nevramevzuatlogo);
                        popupMessage.setMessage("Bulunanacak kelime giriniz");
                        popupMessage.setNeutralButton("Tamam", null);
                        AlertDialog alert = popupMessage.create();
                        alert.show();
                        return true;
                    }
                }
                return false;
            }
        });


        TextView lbl = (TextView)findViewById(R.id.txtSssGrupDetayHeader);
        // Codes 1 to 5 match the rows of the group list; any other code leaves the layout's
        // default header text.
        if (SSSTur == 1) lbl.setText("İş Kanunu ile ilgili S.S Sorular");
        if (SSSTur == 2) lbl.setText("İşKur ile ilgili S.S Sorular");
        if (SSSTur == 3) lbl.setText("Sosyal Güvenlik ile ilgili S.S Sorular");
        if (SSSTur == 4) lbl.setText("Sendikalar ve Toplu İş Sözleşmesi Kanunu ile ilgili S.S Sorular");
        if (SSSTur == 5) lbl.setText("BES ile ilgili S.S Sorular");

        (findViewById(R.id.ButBulListe)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unlike the keyboard action, the button has no length check, so an empty field
                // lists every entry of the group.
                loadItems(SSSTur);
                aramaAdaptor.notifyDataSetChanged();
            }
        });

        // The list is filled before the adapter is built, so the first layout already shows the
        // group's questions.
        loadItems(SSSTur);
        aramaAdaptor = new FaqAdapter(SssGoster.this, results,r);
        listView.setAdapter(aramaAdaptor);

    }

    public void loadItems(int TurKodu) {
        // TurKodu is an int, so concatenating it always yields a bare number in the SQL.
        String sqlSorgu = "SELECT sssID,Baslik FROM sss WHERE TurKodu=" + TurKodu;
        String[] sorguArgs = null;
        EditText txtKelimeBul = (EditText)findViewById(R.id.txtKelimeBul);

        TextView txtAramaSonucBildirimi = (TextView)findViewById(R.id.lblAramaSonucu);
        // The notice is hidden on every load and shown again only when a filter applies.
        txtAramaSonucBildirimi.setVisibility(View.GONE);

        if (txtKelimeBul.length() > 0) {
            // the search text is bound as a parameter, not spliced into the SQL
            sqlSorgu += " AND (Baslik LIKE ? or Detay LIKE ?)";
            // For the text izin both arguments become %izin%, matching that substring anywhere in
            // Baslik or Detay.
            String aranan = "%" + txtKelimeBul.getText() + "%";
            sorguArgs = new String[]{aranan, aranan};
            txtAramaSonucBildirimi.setText("`" + txtKelimeBul.getText() + "` içeren kayıtlar listelenmiştir.");
            txtAramaSonucBildirimi.setVisibility(View.VISIBLE);
        }
        sqlSorgu += " ORDER BY Baslik";
        Cursor myCursor = db.rawQuery(sqlSorgu, sorguArgs);
        // Cleared before refilling, so a query with no rows leaves an empty list rather than stale
        // entries.
        results.clear();
        if (myCursor.getCount() > 0) {
            if (myCursor.moveToFirst()) {
                do {
                    LabelValue itemResult = new LabelValue();
                    // Each item stores the entry id as value and the title as label.
                    itemResult.value = myCursor.getString(myCursor.getColumnIndex("sssID"));
                    itemResult.label = myCursor.getString(myCursor.getColumnIndex("Baslik"));
                    results.add(itemResult);
                } while (myCursor.moveToNext());
            }
        }
        myCursor.close();
    }

    @Override
    public void onDestroy() {
        // The FAQ database serves every search while the screen is up, and is closed with it.
        dbDetails.close();
        // The database is closed before the activity's own teardown runs.
        super.onDestroy();
    }

}
