/*
 * Shows a fixed menu of eight reference topics and opens BilgiGoster for the one tapped. The click
 * handler sends only the list position, as the "pRaporTuru" string, so the order of the items
 * added here is the contract with the page selection in BilgiGoster. The adapter and item class
 * only render those labels with alternating row shading.
 */
package com.belnozo.nevramevzuatis;

import android.content.Context;
import android.content.Intent;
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

import app.list.RequiredInfoBackListener;

import java.util.ArrayList;

public class GerekliBilgiler extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ly_gereklibilgiler);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Gerekli Bilgiler");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppState.setStatusBarColor(this, R.color.grey_900);
        toolbar.setNavigationOnClickListener(new RequiredInfoBackListener(this));

        // Bilgi listesini oluştur
        ArrayList<BilgiItem> arr_list = new ArrayList<BilgiItem>();
        // Order matters: position 0 here must stay the minimum wage page and 1 the AGİ table, up
        // to 7 for public holidays, to match the codes BilgiGoster checks. Inserting or reordering
        // an item shifts every later code. Each label starts with a space.
        arr_list.add(new BilgiItem(" Asgari Ücret Bilgileri"));
        arr_list.add(new BilgiItem(" Asgari Geçim İndirimi Tarifesi(AGİ)"));
        arr_list.add(new BilgiItem(" Yıllık İzin Süreleri"));
        arr_list.add(new BilgiItem(" İhbar Süreleri"));
        arr_list.add(new BilgiItem(" 4857 Sayılı İş Kanununa Göre Uygulanacak İdari Para Cezaları"));
        arr_list.add(new BilgiItem(" 5510 Sayılı Sosyal Sigortalar ve Genel Sağlık Sigortası Kanununa Göre Uygulanacak İdari Para Cezaları"));
        arr_list.add(new BilgiItem(" 2872 Sayılı Çevre Kanunu Uyarınca Verilecek İdari Para Cezaları"));
        arr_list.add(new BilgiItem(" Resmi Tatil Günleri"));


        GerekliBilgilerAdapter adapter = new GerekliBilgilerAdapter(this, arr_list);

        ListView list = (ListView) findViewById(R.id.listview);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {

                Bundle b = new Bundle();

                // For example, tapping the fourth item sends "3", which BilgiGoster maps to
                // ihbar.htm.
                b.putString("pRaporTuru", String.valueOf(position));

                Intent intent = new Intent();
                intent.putExtras(b); //Put your id to your next Intent
                intent.setClass(getApplicationContext(), BilgiGoster.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Inflates a fresh row_gereklibilgiler view on each call without reusing convertView; the
     * attachments screen uses the same row layout.
     */
    public class GerekliBilgilerAdapter extends ArrayAdapter<BilgiItem> {
        public final Context context;
        public final ArrayList<BilgiItem> items;

        public GerekliBilgilerAdapter(Context context, ArrayList<BilgiItem> items) {
            super(context, R.layout.row_gereklibilgiler, items);
            this.context = context;
            this.items = items;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v_row = inflater.inflate(R.layout.row_gereklibilgiler, parent, false);


            // Even positions get the light grey rgb(219, 220, 219) background, which gives
            // alternating stripes.
            if ((position%2) == 0)
            {
                v_row.setBackgroundColor(Color.rgb(219, 220, 219));
            }

            // bilgiler
            BilgiItem item = items.get(position);

            // The item's text is set as it is, leading space included.
            TextView txtLabel = (TextView) v_row.findViewById(R.id.label);
            txtLabel.setText(item.label);


            return v_row;

        }

    }

    /**
     * Holds the text of one menu row.
     */
    public class BilgiItem {
        public String label;
        public BilgiItem(String l) {
            label = l;
        }


    }
}
