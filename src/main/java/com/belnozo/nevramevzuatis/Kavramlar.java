/*
 * Lists distinct concept names from the KAVRAM table and filters them by prefix as the user
 * searches. onCreate opens the copied database and keeps it open until onDestroy. It then fills
 * the list with every concept, and only after that creates KavramAdapter over the items list. A
 * search is started by the keyboard search action, which requires more than two characters, or by
 * the button, which has no length check. Both call searchConcepts, which refills items, and then
 * notify the adapter.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.common.AppState;
import app.list.TextHolder;
import app.list.KavramBackListener;
import app.list.KavramAdapter;
import app.list.AdManager;
import app.list.DatabaseCopier;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

public class Kavramlar extends AppCompatActivity {
    public ListView listView;
    public KavramAdapter adapter;
    public DatabaseCopier dbHelper;
    public SQLiteDatabase database;
    /**
     * Shared between searchConcepts and the adapter; searchConcepts clears and refills this same
     * list in place.
     */
    public ArrayList<TextHolder> items =new ArrayList<TextHolder>();

    public AdView adView;
    public AdManager adClass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_kavramlar);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);

        myToolbar.setNavigationIcon(R.drawable.ic_chevron_left);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle("İçtihat Kavramlar Listesi");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppState.setStatusBarColor(this, R.color.grey_900);
        myToolbar.setNavigationOnClickListener(new KavramBackListener(this));

        adClass = new AdManager(getBaseContext(),this);
        if(adClass.isSubscribed() == false) {
            AdView adView1 = null;
            adView1 = (AdView) findViewById(R.id.lyreklam);
            final AdRequest more = new AdRequest.Builder().build();
            adView1.loadAd(more);
            adView1.setVisibility(View.VISIBLE);

            adView = (AdView) findViewById(R.id.lyreklam);
            adView.setAdListener(new AdListener() {
                @Override
                public void g() {
                    adView.setVisibility(View.GONE);
                    adClass.saveTodayDate();
                }
            });
        }
        else{
            adView = (AdView) findViewById(R.id.lyreklam);
            adView.setVisibility(View.GONE);
        }
        dbHelper = new DatabaseCopier(this);
        dbHelper.openDatabase();
        database = dbHelper.getReadableDatabase();
        database.setLocale(new Locale("tr"));
        Resources res = getResources();
        listView = (ListView) findViewById(R.id.list);

        final EditText txtKavramAra = (EditText) findViewById(R.id.txtKavramAra);
        // Returns false so the touch still reaches the text field's normal handling after it is
        // made focusable.
        txtKavramAra.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
        txtKavramAra.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is consumed; other actions return false and
                // keep their default behavior.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The check uses the untrimmed length, so at least three characters, spaces
                    // included, are needed before a search runs.
                    if(txtKavramAra.getText().length()<=2){
                        AlertDialog.Builder ald = new AlertDialog.Builder(Kavramlar.this);
                        ald.setTitle(getResources().getString(R.string.app_name));
                        ald.setIcon(R.drawable.nevramevzuatlogo);
                        ald.setMessage("Bulunanacak kelime giriniz");// set message
                        ald.setNeutralButton("Tamam", null);
                        ald.create().show();
                    }
                    else {
                        EditText txtBul = (EditText) findViewById(R.id.txtKavramAra);
                        String pQuery = txtBul.getText().toString().trim();
                        searchConcepts(pQuery);
                        adapter.notifyDataSetChanged();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                    return true;
                }
                return false;
            }
        });


        Button btSearch = (Button) findViewById(R.id.ButMaddeyeGitListe);


        // The button searches with whatever is typed, so an empty field reloads the full concept
        // list.
        btSearch.setOnClickListener(new View.OnClickListener(){
            public void onClick (View v)
            {
                EditText txtBul = (EditText) findViewById(R.id.txtKavramAra);
                String pQuery = txtBul.getText().toString().trim();
                searchConcepts(pQuery);
                adapter.notifyDataSetChanged();
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }

        });


        // The first load runs before the adapter exists, so notifyDataSetChanged is only called
        // from the listeners, which can fire only after onCreate.
        String pQuery="";
        searchConcepts(pQuery);
        adapter = new KavramAdapter(this, items, res);
        listView.setAdapter(adapter);
    }

    /**
     * Runs the concept query on the open database and replaces the contents of items with the
     * results, in Kavram order. Empty Kavram values are always excluded.
     */
    public void searchConcepts(String pQuery) {
        String pwhere = "";
        String[] args = null;
        // An empty query adds no filter and passes null arguments, so every distinct concept is
        // returned.
        if(pQuery.length()>0) {
            // SQLite's LIKE folds case only for ASCII letters, so both the column and the argument
            // have İ and ı replaced the same way before comparing.
            pwhere = " AND Replace(Replace(Kavram,'İ','i'),'ı','I') LIKE Replace(Replace(?,'İ','i'),'ı','I')";
            // The user's text is bound as a parameter with "%" appended, so "ist" becomes "ist%"
            // and matches only concepts that start with it.
            args = new String[]{pQuery + "%"};
        }
        String sql ="";
        sql = "SELECT DISTINCT Kavram FROM KAVRAM WHERE Kavram<>'' "+ pwhere;
        sql+=" ORDER BY Kavram";
        Cursor c = database.rawQuery(sql, args);
        // Cleared only after the query has run; the cursor's rows then become the whole list.
        items.clear();
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {
                    TextHolder element = new TextHolder();
                    element.text = c.getString(0);
                    items.add(element);
                } while (c.moveToNext());
            }
        }
        c.close();
        listView.requestFocus();
    }

    @Override
    public void onDestroy() {
        // The concept database stays open while the screen searches, and is closed with it.
        dbHelper.close();
        super.onDestroy();
    }

}
