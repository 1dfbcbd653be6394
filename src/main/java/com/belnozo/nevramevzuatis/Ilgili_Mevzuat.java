/*
 * Shows one summary row per legislation type found in the Fihrist index, each with its row count,
 * through RelatedLawAdapter. onCreate opens the database and hides the search bar of the shared
 * ilgili_mevzuat layout. It then shows a progress dialog around loadTypes, which runs on the main
 * thread. When the index holds a single type, loadTypes skips this screen and opens
 * Ilgili_MevzuatDetay for that type directly.
 */
package com.belnozo.nevramevzuatis;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.common.AppState;

import app.list.DatabaseCopier;
import app.list.MevzuatEntry;
import app.list.RelatedLawAdapter;
import app.list.RelatedLawBackListener;

import java.util.ArrayList;
import java.util.Locale;

public class Ilgili_Mevzuat extends AppCompatActivity {

    public DatabaseCopier dbHelper;
    public SQLiteDatabase database;
    public ProgressDialog progressDialog;
    public ListView listView;
    /**
     * Holds one entry per TurKodu; loadTypes fills it and the adapter shows it.
     */
    public ArrayList<MevzuatEntry> types = new ArrayList<>();
    public RelatedLawAdapter adapter;
    public String selectedType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ilgili_mevzuat);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("İlgili Mevzuat");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppState.setStatusBarColor(this, R.color.grey_900);
        toolbar.setNavigationOnClickListener(new RelatedLawBackListener(this));

        // Veritabanını başlat
        dbHelper = new DatabaseCopier(this);
        dbHelper.createDatabase();

        // Veritabanına bağlan
        database = dbHelper.getReadableDatabase();
        database.setLocale(new Locale("tr"));

        LinearLayout ly_mevzuatbaslikara = findViewById(R.id.ly_mevzuatbaslikara);
        // The detail screen uses the same layout and makes this search bar visible; here it is
        // hidden.
        ly_mevzuatbaslikara.setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.listilgilimevzuat);
        progressDialog = ProgressDialog.show(this,"Lütfen bekleyiniz ...", "Liste hazırlanıyor ...", true);
        // Being cancelable lets a back press close the dialog.
        progressDialog.setCancelable(true);
        progressDialog.show();

        // bellek için liste oluştur
        loadTypes();
        adapter = new RelatedLawAdapter(this, types,getResources());
        listView.setAdapter( adapter );
        // loadTypes may already have called finish(). onCreate still builds the adapter and
        // dismisses the dialog, since finish() does not end this method early.
        progressDialog.dismiss();
    }

    /**
     * Groups Fihrist by TurKodu, so each type appears once, in ascending code order. For instance,
     * 15 rows with TurKodu 2 give the entry id "2" and the text "YÖNETMELİK  [15 adet]", and codes
     * outside 1 to 8 are labelled MEVZUAT. The names match the switch in Ilgili_MevzuatDetay,
     * which builds its title the same way.
     */
    public void loadTypes() {
        String sql = "SELECT count(*) as sayi, TurKodu FROM Fihrist  GROUP BY TurKodu ORDER BY TurKodu";
        Cursor c = database.rawQuery(sql, null);
        String label = "";
        // Cleared first so a repeated call does not append duplicates.
        types.clear();

        // cnt counts the grouped rows, that is the distinct types, and type keeps the code of the
        // last row read.
        int cnt=0;
        int type = 0;

        if (c.getCount()>0) {
            if (c.moveToFirst()) {

                do {
                    cnt++;
                    type = c.getInt(c.getColumnIndex("TurKodu"));
                    switch (type) {
                        case 1:
                            label="KANUN";
                            break;
                        case 2:
                            label="YÖNETMELİK";
                            break;
                        case 3:
                            label="GENELGE";
                            break;
                        case 4:
                            label="TEBLİĞ";
                            break;
                        case 5:
                            label="TÜZÜK";
                            break;
                        case 6:
                            label="KHK";
                            break;
                        case 7:
                            label="BAKANLAR KK";
                            break;
                        case 8:
                            label="UAVS";
                            break;
                        default:
                            label="MEVZUAT";
                            break;
                    }

                    label=label+"  ["+c.getString(c.getColumnIndex("sayi"))+" adet]";

                    // add entry
                    MevzuatEntry e = new MevzuatEntry();
                    e.id = c.getString(c.getColumnIndex("TurKodu"));
                    e.text = label;
                    types.add(e);

                } while (c.moveToNext());
            }
        }
        c.close();

        // Tek tür varsa doğrudan detay listesine geç
        if (cnt==1) {
            Bundle b = new Bundle();
            b.putString("pMevzuatTuru", String.valueOf(type));

            Intent intent = new Intent();
            intent.putExtras(b); //Put your id to your next Intent
            intent.setClass(Ilgili_Mevzuat.this, Ilgili_MevzuatDetay.class);
            startActivity(intent);
            finish();

        }
    }
}
