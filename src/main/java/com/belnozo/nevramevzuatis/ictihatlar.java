/*
 * Lists court decisions that match a set of combined filters in a ListView. onCreate reads the
 * concept and update-number extras and opens the content database. It then wires the three search
 * fields, the search button and the initial load. Every search path, the type toggle buttons
 * included, ends in loadResults. That method rebuilds one SQL query from the concept, keyword,
 * update number, selected type buttons, chamber and year fields, refills the shared results list
 * and notifies the adapter bound to it. Each decision's favourite flag and view statistics come
 * from a second database that loadResults opens.
 */
package com.belnozo.nevramevzuatis;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.common.AppState;
import app.list.DatabaseHelper;
import app.list.IctihatAdapter;
import app.list.IctihatItem;
import app.list.JudgmentsBackListener;
import app.list.AdManager;
import app.list.DatabaseCopier;

import java.util.ArrayList;
import java.util.Locale;

public class ictihatlar extends AppCompatActivity {

    public IctihatAdapter adapter;
    public Bundle extras = null;
    public ListView resultList;
    /**
     * Handed to the adapter in onCreate. loadResults clears and refills this same list object, so
     * the adapter only sees the changes through notifyDataSetChanged.
     */
    public ArrayList<IctihatItem> results = new ArrayList<IctihatItem>();
    public DatabaseCopier dbHelper;
    /**
     * Opened in onCreate and used by loadResults for the main decision query, so loadResults
     * cannot run before onCreate has set it.
     */
    public SQLiteDatabase db;

    public AdManager settings;
    public String defaultMarker = "K";
    /**
     * Taken from the pKavram extra. When non-empty it restricts results through the KAVRAM table
     * and adds a header line.
     */
    public String concept = "";
    public String updateNo = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_ictihatlar);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("İçtihatlar Listesi");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppState.setStatusBarColor(this, R.color.grey_900);

        toolbar.setNavigationOnClickListener(new JudgmentsBackListener(this));

        extras = getIntent().getExtras();
        concept = extras.getString("pKavram");
        updateNo = extras.getString("pGuncellemeNo");

        // A missing pGuncellemeNo becomes empty, so loadResults can call isEmpty and length on it
        // without a null check.
        if (updateNo == null) {
            updateNo = "";
        }

        settings = new AdManager(getBaseContext(), this);

        dbHelper = new DatabaseCopier(this);
        dbHelper.createDatabase();
        db = dbHelper.getReadableDatabase();
        // The Turkish locale is set on the connection so that localized collation follows Turkish
        // rules.
        db.setLocale(new Locale("tr"));

        Resources res = getResources();
        resultList = (ListView) findViewById(R.id.list);

        // Edittext 'lerin focus alma durumu
        final EditText txtKavramAra = (EditText) findViewById(R.id.txtKavramAra);
        // Touching the field makes it focusable again. Returning false leaves the touch to the
        // EditText's normal handling.
        txtKavramAra.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });

        // Same focus rule as the keyword field.
        final EditText txtKararYili = (EditText) findViewById(R.id.txtKararYili);
        txtKararYili.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });

        // Same focus rule as the keyword field.
        final EditText txtDaire = (EditText) findViewById(R.id.txtDaire);
        txtDaire.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });

        // Klavyenden enter tuşunun bağlanması
        txtKavramAra.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. The keyword needs at least three characters,
                // so "ab" shows the prompt dialog and runs no query. Both branches return true to
                // consume the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (txtKavramAra.getText().length() <= 2) {
                        AlertDialog.Builder dlg = new AlertDialog.Builder(ictihatlar.this);
                        dlg.setTitle(getResources().getString(R.string.app_name));
                        dlg.setIcon(R.drawable.nevramevzuatlogo);
                        dlg.setMessage("Bulunanacak kelime giriniz");
                        dlg.setNeutralButton("Tamam", null);
                        dlg.create().show();
                        return true;
                    } else {
                        EditText edtAra_EditText = (EditText) findViewById(R.id.txtKavramAra);
                        // loadResults reads every filter from the views, so a search started here
                        // also applies the chamber, year and type selections.
                        loadResults(edtAra_EditText.getText().toString().trim(), settings.isSubscribed());
                        adapter.notifyDataSetChanged();
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // toggleSoftInput flips the keyboard's current visibility rather than
                        // setting a fixed state.
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        return true;
                    }
                }
                return false;
            }
        });

        // Klavyenden enter tuşunun bağlanması
        txtDaire.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The chamber field needs at least one character. The reload after that is the
                    // same as for the keyword field.
                    if (txtDaire.getText().length() < 1) {
                        AlertDialog.Builder dlg = new AlertDialog.Builder(ictihatlar.this);
                        dlg.setTitle(getResources().getString(R.string.app_name));
                        dlg.setIcon(R.drawable.nevramevzuatlogo);
                        dlg.setMessage("Daire numarası giriniz");
                        dlg.setNeutralButton("Tamam", null);
                        dlg.create().show();
                        return true;
                    } else {
                        EditText edtAra_EditText = (EditText) findViewById(R.id.txtKavramAra);
                        loadResults(edtAra_EditText.getText().toString().trim(), settings.isSubscribed());
                        adapter.notifyDataSetChanged();
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        return true;
                    }
                }
                return false;
            }
        });

        // Klavyenden enter tuşunun bağlanması
        txtKararYili.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The year needs at least four characters, which matches the four-character
                    // prefix of KararNo compared in loadResults. For example, "202" is rejected.
                    if (txtKararYili.getText().length() < 4) {
                        AlertDialog.Builder dlg = new AlertDialog.Builder(ictihatlar.this);
                        dlg.setTitle(getResources().getString(R.string.app_name));
                        dlg.setIcon(R.drawable.nevramevzuatlogo);
                        dlg.setMessage("Karar Yılını dört hane giriniz.(örnek : 2020 )");
                        dlg.setNeutralButton("Tamam", null);
                        dlg.create().show();
                        return true;
                    } else {
                        EditText edtAra_EditText = (EditText) findViewById(R.id.txtKavramAra);
                        loadResults(edtAra_EditText.getText().toString().trim(), settings.isSubscribed());
                        adapter.notifyDataSetChanged();
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        return true;
                    }
                }
                return false;
            }
        });

        // İçtihatlarda kelime arama Butonu tıkladığında çalışacak olan metot
        final LinearLayout lyKelimeAra = (LinearLayout) findViewById(R.id.ly_KelimeAra);
        // Unlike the editor actions, the button runs with no length check, so an empty keyword
        // reloads using only the other filters.
        lyKelimeAra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText edtAra_EditText = (EditText) findViewById(R.id.txtKavramAra);
                loadResults(edtAra_EditText.getText().toString().trim(), settings.isSubscribed());
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

        // The adapter must exist before the first load below, because loadResults calls
        // notifyDataSetChanged on it.
        adapter = new IctihatAdapter(this, results, res);
        resultList.setAdapter(adapter);

        // The empty argument does not clear the keyword filter, since loadResults reads the
        // keyword field itself.
        loadResults("", settings.isSubscribed());
    }


    /**
     * Builds the query from the current view state and the intent values, runs it, and rebuilds
     * results with one item per row, numbered from 1 in descending KararNo order. For each row it
     * looks up the favourite flag and view statistics in the private database. It then refreshes
     * the adapter and shows the count in a toast.
     */
    public void loadResults(String detail, boolean isSubscribed) {
        // Per-user database holding ictihatPrivate. It is closed at the end of this method.
        DatabaseHelper dbHelper0 = new DatabaseHelper(this);
        dbHelper0.createDatabase();
        SQLiteDatabase db0 = dbHelper0.getReadableDatabase();
        db0.setLocale(new Locale("tr"));

        dbHelper = new DatabaseCopier(this);
        dbHelper.createDatabase();

        Cursor c0;

        TextView txtHeader = (TextView) findViewById(R.id.txtListeDetayHeader);
        LinearLayout lyHeader = (LinearLayout) findViewById(R.id.lyHeader);

        EditText edtAra_EditText = (EditText) findViewById(R.id.txtKavramAra);

        String edtAraValueText = edtAra_EditText.getText().toString().trim();
        // The header is rebuilt on every call. With concept "X" and keyword "Y" it becomes
        // "\nAranan Kavram : X\nAranan Kelime : Y", each line starting with a newline.
        txtHeader.setText("");

        if (concept.length() > 0) {
            txtHeader.setText(txtHeader.getText().toString() + "\n" + "Aranan Kavram : " + concept);
        }

        if (edtAraValueText.length() > 0) {
            txtHeader.setText(txtHeader.getText().toString() + "\n" + "Aranan Kelime : " + edtAraValueText);
        }

        // An update number replaces the header built above instead of appending to it.
        if (!updateNo.isEmpty()) {
            txtHeader.setText("Güncelleme No :" + updateNo);
        }

        if (txtHeader.getText().length() == 0) {
            lyHeader.setVisibility(View.GONE);
        } else {
            lyHeader.setVisibility(View.VISIBLE);
        }

        // Sorgunun Hazırlanması
        Integer x = 0;
        // DAVAID>0 lets every later filter be a plain AND clause. Each ? appended below pushes its
        // value to queryArgs in the same order, and rawQuery binds them in that order.
        String query = "select DAVAID,KARARNO,ESASNO,TurKodu,Daire,Kavramlar from ictihat WHERE DAVAID>0";
        ArrayList<String> queryArgs = new ArrayList<String>();

        // Kavram ilek İçtihat Arama
        if (concept.length() > 0) {
            query = query + " AND DAVAID IN (SELECT DAVAID FROM KAVRAM WHERE KAVRAM=?)";
            queryArgs.add(concept);
        }

        // Kelime ile İçtihat Arama
        if (edtAraValueText.length() > 0) {
            // SQLite's LIKE folds case only for ASCII letters, so the dotted capital İ is mapped
            // to i on both the column and the pattern. The keyword can match anywhere inside
            // Detay.
            query = query + " AND replace(Detay,'İ','i') LIKE Replace('%' || ? || '%','İ','i')";
            queryArgs.add(edtAraValueText);
        }

        if (updateNo.length() > 0) {
            // CAST to NUMERIC makes the comparison numeric, so "07" matches 7.
            query = query + " AND GNo = CAST(? AS NUMERIC)";
            queryArgs.add(updateNo);
        }

        // ictihat Sınıf İlişkilendirme
        Button btCD = (Button) findViewById(R.id.butCD);
        Button btCGK = (Button) findViewById(R.id.butCGK);
        Button btHD = (Button) findViewById(R.id.butHD);
        Button btHGK = (Button) findViewById(R.id.butHGK);
        String turlar = "";

        // The type list always starts with 0, and each selected button appends its code. For
        // example, with only btCGK and btHD selected, turlar becomes "0,8,2" and the clause is
        // TurKodu IN (0,8,2).
        if (btCD.isSelected()) {
            turlar = "0,9";
        } else {
            turlar = "0";
        }

        if (btCGK.isSelected()) {
            turlar = turlar + ",8";
        }

        if (btHD.isSelected()) {
            turlar = turlar + ",2";
        }

        if (btHGK.isSelected()) {
            turlar = turlar + ",1";
        }

        // İçtihat Sınıf Sorgu Hazırlanması
        if (turlar.length() > 1) {
            query = query + " AND TurKodu IN (" + turlar + ")";
        }

        // İçtihat Karar Yılı ve Daire İlişkilendirme
        EditText edtKararYili = (EditText) findViewById(R.id.txtKararYili);
        EditText edtDaire = (EditText) findViewById(R.id.txtDaire);
        // EditText.length() is the text length. The chamber is compared numerically, like GNo.
        if (edtDaire.length() > 0) {
            query = query + " AND Daire = CAST(? AS NUMERIC)";
            queryArgs.add(edtDaire.getText().toString());
        }

        // İçtihat Karar Yılı Sorgu Hazırlanması
        if (edtKararYili.length() > 0) {
            // Compares the first four characters of KararNo with the typed year text, so "2020"
            // matches any KararNo starting with 2020.
            query = query + " AND SubStr(KararNo,1,4) =?";
            queryArgs.add(edtKararYili.getText().toString());
        }

        // Sorgu sonucunun KararNo'ya göre sıralanması.
        query = query + " ORDER BY KararNo desc";
        // The main query runs on db from onCreate, while the private lookups below use db0.
        c0 = db.rawQuery(query, queryArgs.toArray(new String[0]));
        // Cleared only after the query has run, just before the refill.
        results.clear();

        // İçtihatın karar detaylarını bulması
        if (c0.getCount() > 0 && c0.moveToFirst()) {
            do {
                IctihatItem item = new IctihatItem();
                // Numbering starts at 1 and follows the KararNo descending order.
                x++;
                item.sequenceNo = x.toString();
                item.caseId = c0.getString(c0.getColumnIndex("DAVAID"));
                item.kararNo = c0.getString(c0.getColumnIndex("KARARNO"));
                item.esasNo = c0.getString(c0.getColumnIndex("ESASNO"));
                item.kavramlar = c0.getString(c0.getColumnIndex("Kavramlar"));

                // İçtihatın hangi daire veya genel kurula ait olduğu bulunuyor.
                if (c0.getInt(c0.getColumnIndex("TurKodu")) == 8) {
                    item.kararTuru = "YARGITAY CEZA GENEL KURULU";
                } else if (c0.getInt(c0.getColumnIndex("TurKodu")) == 9) {
                    item.kararTuru = "YARGITAY " + c0.getString(c0.getColumnIndex("Daire")) + ". CEZA DAİRESİ";
                } else if (c0.getInt(c0.getColumnIndex("TurKodu")) == 1) {
                    item.kararTuru = "YARGITAY HUKUK GENEL KURULU";
                } else if (c0.getInt(c0.getColumnIndex("TurKodu")) == 2) {
                    item.kararTuru = "YARGITAY " + c0.getString(c0.getColumnIndex("Daire")) + ". HUKUK DAİRESİ";
                } else {
                    item.kararTuru = "";
                }

                item.subscribed = isSubscribed;

                // İçtihatın Favori işaretleri ve İst. Görüntüleme İşaretleri bulunuyor.
                String query0 = "SELECT isFavorite,ErisimSayisi,SonErisim FROM ictihatPrivate  WHERE DavaID=" + c0.getString(c0.getColumnIndex("DAVAID"));

                Cursor c1 = db0.rawQuery(query0, null);

                // If several private rows match, the last one's values remain. With no row, the
                // item gets favourite 0 and an empty log text.
                if (c1.getCount() > 0) {
                    if (c1.moveToFirst()) {
                        do {
                            // Column 0 is parsed as an integer for the favourite flag.
                            item.favorite = Integer.valueOf(c1.getString(0).toString());
                            item.logInfo = "Görüntüleme Sayısı : " + c1.getString(1).toString() + "   Son Görüntüleme : " + c1.getString(2).toString();
                        } while (c1.moveToNext());
                    }
                } else {
                    item.favorite = 0;
                    item.logInfo = "";
                }

                c1.close();

                results.add(item);


            } while (c0.moveToNext());
        }
        c0.close();
        dbHelper0.close();

        // Focus moves to the list, away from the search fields.
        resultList.requestFocus();
        adapter.notifyDataSetChanged();

        Toast.makeText(this, String.valueOf(results.size()) + " adet İçtihat bulundu.", Toast.LENGTH_SHORT).show();
    }


    /**
     * Toggles a type filter button and reloads. Selected buttons get white text; deselected ones
     * go back to grey_40.
     */
    public void btToggleClick(View view) {
        // The colour is chosen from the state before toggling. A button that is being turned off
        // gets grey_40, and one being turned on gets white.
        if (view instanceof Button) {
            Button btToggle = (Button) view;

            int textColor = Color.WHITE;
            if (btToggle.isSelected()) {
                textColor = getResources().getColor(R.color.grey_40);
            }
            btToggle.setTextColor(textColor);

            btToggle.setSelected(!btToggle.isSelected());
            // Reloads with every filter, including the new set of selected types.
            loadResults("", settings.isSubscribed());
        }
    }

}
