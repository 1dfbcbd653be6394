/*
 * Lists the Fihrist records of one legislation type, given as the "pMevzuatTuru" extra, and
 * filters them with a search field. onCreate parses the type, sets the toolbar title from it,
 * fills the shared results list through loadList and binds it to KanunListAdapter. Later searches
 * come from typed text of at least three characters or from the keyboard search action. Each one
 * calls loadList again, which refills the same list in place before notifyDataSetChanged redraws
 * it. The database handle stays open for those reloads, and any options menu item returns to
 * AnaSayfaYeni.
 */
package com.belnozo.nevramevzuatis;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.common.AppState;

import app.list.AdManager;
import app.list.DatabaseCopier;
import app.list.KanunListAdapter;
import app.list.MevzuatListItem;
import app.list.RelatedLawDetailBackListener;

import java.util.ArrayList;
import java.util.Locale;

public class Ilgili_MevzuatDetay extends AppCompatActivity {

    public DatabaseCopier dbHelper;
    public SQLiteDatabase database;
    public ListView listView;
    /**
     * Shared with the adapter: loadList clears and refills this same object, so it must not be
     * replaced.
     */
    public ArrayList<MevzuatListItem> results = new ArrayList<>();
    public KanunListAdapter adapter;
    public Bundle extras1 = null;
    public String mevzuatTuru = "";
    public AdManager adManager;
    public String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ilgili_mevzuat);
        // Gelen parametreleri al
        extras1 = getIntent().getExtras();
        // A numeric string such as "2"; Integer.valueOf below throws NumberFormatException for a
        // missing or non-numeric value.
        mevzuatTuru = extras1.getString("pMevzuatTuru");

        // AdManager başlat
        adManager = new AdManager(getBaseContext(), this);

        // Veritabanını başlat
        dbHelper = new DatabaseCopier(this);
        dbHelper.createDatabase();

        // Veritabanına bağlan
        database = dbHelper.getReadableDatabase();
        database.setLocale(new Locale("tr"));

        // Mevzuat başlığının görünmesini sağla
        LinearLayout ly_mevzuatbaslikara = findViewById(R.id.ly_mevzuatbaslikara);
        // Ilgili_Mevzuat hides this search bar in the same layout; here it is shown.
        ly_mevzuatbaslikara.setVisibility(View.VISIBLE);

        listView = (ListView) findViewById(R.id.listilgilimevzuat);

        // set title
        String type ;
        int type_num = Integer.valueOf(mevzuatTuru);
        // Uses the same code-to-name table as Ilgili_Mevzuat.loadTypes. For example, "4" yields
        // the title "İLGİLİ MEVZUAT [TEBLİĞ]", and any code outside 1 to 8 shows MEVZUAT.
        switch (type_num) {
            case 1:
                type="KANUN";
                break;
            case 2:
                type="YÖNETMELİK";
                break;
            case 3:
                type="GENELGE";
                break;
            case 4:
                type="TEBLİĞ";
                break;
            case 5:
                type="TÜZÜK";
                break;
            case 6:
                type="KHK";
                break;
            case 7:
                type="BAKANLAR KK";
                break;
            case 8:
                type="UAVS";
                break;
            default:
                type="MEVZUAT";
                break;
        }

        title="İLGİLİ MEVZUAT [" + type + "]";
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppState.setStatusBarColor(this, R.color.grey_900);
        toolbar.setNavigationOnClickListener(new RelatedLawDetailBackListener(this));

        // The first load uses whatever the search field holds at creation, normally nothing, so
        // all records of the type are listed.
        loadList(type_num,adManager.isSubscribed());

        // apply data to list
        adapter = new KanunListAdapter(this, results, getResources());
        listView.setAdapter( adapter );

        // A final copy lets the anonymous listeners below use the type.
        final int finalMevzuat_type = type_num;
        EditText mEdit = (EditText)this.findViewById(R.id.txtKelimeBul);
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                EditText txtAranacak = (EditText) findViewById(R.id.txtKelimeBul);

                // Text shorter than three characters triggers no reload, so the list keeps its
                // last contents until the text is long enough or the search action is used.
                if (txtAranacak.getText().length()<3) {
                    return;
                }

                loadList(finalMevzuat_type,adManager.isSubscribed());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        mEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event){
                 {
                    // Focus is enabled on each touch. Returning false lets the EditText's own
                    // handling still place the cursor and open the keyboard.
                    v.setFocusable(true);
                    v.setFocusableInTouchMode(true);
                    return false;
                }
            }
        });
        mEdit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The search action reloads regardless of text length, then toggles the soft
                // keyboard; returning true marks the action as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadList(finalMevzuat_type,adManager.isSubscribed());
                    adapter.notifyDataSetChanged();

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Builds the query from the type and the search text, runs it and rebuilds results in place.
     * Non-empty text adds a bound LIKE argument, so "iş" becomes "%iş%" and matches any Adi that
     * contains it.
     */
    public void loadList(int type, boolean purchased) {
        EditText txtAranacak = findViewById(R.id.txtKelimeBul);
        String sql = "SELECT * FROM fihrist WHERE Turkodu=" + type +" ";
        String[] args = null;
        if (txtAranacak.getText().length() > 0) {sql = sql + " AND Adi LIKE ?"; args = new String[]{"%" + txtAranacak.getText().toString() + "%"};}

        // Type 4 sorts by RgTarihi, newest first, by slicing the dd.mm.yyyy text into ISO order:
        // substr positions 7, 4 and 1 turn "15.03.2020" into "2020-03-15". Other types sort by Adi
        // with İ, Ç and Ü replaced by I, C and U, so those names sit with their plain letters,
        // then by MevzuatID descending.
        if (type==4) {
            sql = sql + "  ORDER BY datetime(substr(RgTarihi, 7, 4) || '-' || substr(RgTarihi, 4, 2) || '-' || substr(RgTarihi, 1, 2)) desc,Adi,MevzuatID";
        } else {
            sql = sql + "  ORDER BY replace(replace(replace(Adi,'İ','I'),'Ç','C'),'Ü','U'),MevzuatID DESC";
        }

        // Type 6 replaces the whole query, dropping both the search filter and the order above,
        // and sorts by Numarasi descending. args is set to null because the new text has no
        // placeholder for the bound search value.
        if (type==6) {
            sql = "SELECT * FROM fihrist WHERE " +
                    " Turkodu=" + type +
                    "  ORDER BY Numarasi DESC,Adi,MevzuatID";
            args = null;
        }

        // Tabloya ugun sütunları çek
        Cursor c = database.rawQuery(sql, args);

        // Cleared only after the query has run, and refilled in the same object the adapter holds.
        results.clear();                     // Clear the List

        if (c.getCount()>0) {
            if (c.moveToFirst()) {

                do {
                    // Add items to List
                    MevzuatListItem entry = new MevzuatListItem();
                    // A non-blank Numarasi is put in front in brackets with no space, such as
                    // "[5510]" followed by the name; otherwise the title is the name alone.
                    if (c.getString(c.getColumnIndex("Numarasi")).trim().length()>0) {
                        entry.title = "["+c.getString(c.getColumnIndex("Numarasi"))+"]"+c.getString(c.getColumnIndex("Adi"));
                    } else {
                        entry.title = c.getString(c.getColumnIndex("Adi"));
                    }

                    // The remaining columns are copied into the entry as strings, looked up by
                    // column name.
                    entry.mevzuatId = c.getString(c.getColumnIndex("MevzuatID"));
                    entry.gazetteDate = c.getString(c.getColumnIndex("RgTarihi"));
                    entry.gazetteNo = c.getString(c.getColumnIndex("RgNo"));
                    entry.fileName = c.getString(c.getColumnIndex("DosyaAdi"));
                    entry.type = c.getString(c.getColumnIndex("KayitTipi"));
                    entry.updateDate = c.getString(c.getColumnIndex("GuncellenmeTarihi"));

                    results.add(entry);

                } while (c.moveToNext());
            }
        }
        c.close();
    }

    @Override
    public void onDestroy() {
        // The index database serves every reload while the screen is up, and is closed with it.
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    /**
     * Every item, whatever its id, reopens AnaSayfaYeni. CLEAR_TOP removes the activities above an
     * existing instance of it in the task, and finish() ends this one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = new Intent();
        intent.setClass(Ilgili_MevzuatDetay.this, AnaSayfaYeni.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        return super.onOptionsItemSelected(item);
    }
}
