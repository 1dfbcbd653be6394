/*
 * Lists the attachments of one legislation record and opens the chosen one in BelgeGoster.
 * onCreate reads the "pMevzuatID" extra and opens the database through DatabaseCopier. It sets a
 * header from that record's Fihrist row, then reads its Ekler rows into two parallel lists:
 * display labels for the adapter and EkID values for click handling. The database helper is closed
 * before the list is shown, so clicks rely only on the in-memory ids.
 */
package com.belnozo.nevramevzuatis;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.common.AppState;

import app.list.AdditionalDocsBackListener;
import app.list.DatabaseCopier;

import java.util.ArrayList;
import java.util.Locale;

public class EkBelgeler extends AppCompatActivity {

    /**
     * EkID values kept in the same order as the adapter items, so one list position indexes both.
     */
    public ArrayList<String> belgeIds = new ArrayList<String>();
    public String mevzuatId="0";
    public DatabaseCopier dbHelper;
    public SQLiteDatabase database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ly_ekbelgeler);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Ek Belgeler");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppState.setStatusBarColor(this, R.color.grey_900);
        toolbar.setNavigationOnClickListener(new AdditionalDocsBackListener(this));

        // Gelen parametreleri al
        Bundle extras = getIntent().getExtras();
        mevzuatId = extras.getString("pMevzuatID");
        ArrayList<BelgeItem> arr_list = new ArrayList<BelgeItem>();

        // Veritabanını başlat
        dbHelper = new DatabaseCopier(this);
        // createDatabase is called before the readable handle is requested, in the same order as
        // the other database screens.
        dbHelper.createDatabase();

        // Veritabanına bağlan
        database = dbHelper.getReadableDatabase();
        // Sets the Turkish locale on this connection, which governs SQLite's LOCALIZED collation.
        database.setLocale(new Locale("tr"));
        String baslik="";

        TextView txtBaslik = (TextView) findViewById(R.id.txt_BelgeHeader);
        String sql="SELECT Adi,Numarasi FROM Fihrist WHERE MevzuatID=" + mevzuatId;
        Cursor c = database.rawQuery(sql, null);
        // Every matching row overwrites the header, so the last one wins; with no row, the
        // layout's own text stays. A blank Numarasi gives "Ek Belgeler\n<Adi>", while a record
        // numbered 4857 shows "Ek Belgeler\n[4857] <Adi>".
        if (c.getCount()>0) {
            if (c.moveToFirst()) {
                do {
                    if (c.getString(1).toString().trim().length()==0) {
                        baslik="Ek Belgeler\n"+c.getString(0).toString();
                    } else {
                        baslik="Ek Belgeler\n["+c.getString(1).toString()+"] "+c.getString(0).toString();
                    }
                    txtBaslik.setText(baslik);
                } while (c.moveToNext());
            }
        }
        c.close();

        sql="SELECT * FROM Ekler WHERE MevzuatID=" + mevzuatId;
        // Ordering by EkID fixes the list order, which is also the order of belgeIds.
        sql=sql+" ORDER BY EkID";

        c = database.rawQuery(sql, null);
        if (c.getCount()>0) {
            if (c.moveToFirst()) {

                do {
                    // Labels and ids are trimmed, and columns are looked up by name, so the column
                    // order of SELECT * does not matter.
                    BelgeItem belgeDetay=new BelgeItem(c.getString(c.getColumnIndex("EkAdi")).toString().trim());
                    arr_list.add(belgeDetay);
                    belgeIds.add(c.getString(c.getColumnIndex("EkID")).toString().trim());
                } while (c.moveToNext());
            }
        }
        c.close();
        // Both cursors are closed before the helper, and nothing below reads the database.
        dbHelper.close();
        // custom dapter
        EkBelgelerAdapter adapter = new EkBelgelerAdapter(this, arr_list);

        ListView list = (ListView) findViewById(R.id.listview);
        list.setAdapter(adapter);

        // Passes the parent id, the EkID at the clicked position and an empty file name to
        // BelgeGoster.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position,
                                    long id) {

                Bundle b = new Bundle();
                b.putString("pMevzuatID", mevzuatId);
                b.putString("pEkID", String.valueOf(belgeIds.get(position)));
                b.putString("pDosyaAdi", "");


                Intent intent = new Intent();
                intent.putExtras(b); //Put your id to your next Intent
                intent.setClass(getApplicationContext(), BelgeGoster.class);
                startActivity(intent);

            }
        });
    }


    /**
     * Builds each row from scratch: convertView is ignored and a new row_gereklibilgiler view is
     * inflated on every call.
     */
    public class EkBelgelerAdapter extends ArrayAdapter<BelgeItem> {
        public final Context context;
        public final ArrayList<BelgeItem> items;

        public EkBelgelerAdapter(Context context, ArrayList<BelgeItem> items) {
            super(context, R.layout.row_gereklibilgiler, items);
            this.context = context;
            this.items = items;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v_row = inflater.inflate(R.layout.row_gereklibilgiler, parent, false);

            // Even positions 0, 2, 4 and so on get a light grey background, while odd rows keep
            // the layout's.
            if ((position%2) == 0)
            {
                v_row.setBackgroundColor(Color.rgb(219, 220, 219));
            }

            BelgeItem item = items.get(position);
            TextView txtLabel = (TextView) v_row.findViewById(R.id.label);
            txtLabel.setText(item.label);


            return v_row;
        }

    }
    /**
     * Holds only the label text shown in one row.
     */
    public class BelgeItem {
        public String label;
        public BelgeItem(String l) {
            label = l;
        }


    }
}
