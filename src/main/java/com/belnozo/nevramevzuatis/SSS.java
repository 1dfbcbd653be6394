/*
 * Lists five fixed FAQ groups and opens SssGoster for the tapped one. onCreate sets up the
 * toolbar, builds the FaqGroupItem list in display order, wraps it in FaqGroupAdapter and hands it
 * to the ListView. The click listener turns the row position into a group code, passing it as the
 * string extra "pSSSTuru". The adapter draws each row from the same list it was given and shades
 * alternate rows.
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
import app.list.BackPressListener;

import java.util.ArrayList;

public class SSS extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ly_sssgruplari);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        myToolbar.setNavigationIcon(R.drawable.ic_chevron_left);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle("Sıkça Sorulan Sorular");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppState.setStatusBarColor(this, R.color.grey_900);
        myToolbar.setNavigationOnClickListener(new BackPressListener(this));


        // Order matters: a row at position i becomes group code i+1, and SssGoster uses that code
        // for its header and its TurKodu query, so BES at position 4 is code 5.
        ArrayList<FaqGroupItem> faqGroups = new ArrayList<FaqGroupItem>();
        faqGroups.add(new FaqGroupItem(" İş Kanunu ile ilgili Sıkça Sorulan Sorular"));
        faqGroups.add(new FaqGroupItem(" İşkur ile ilgili Sıkça Sorulan Sorular"));
        faqGroups.add(new FaqGroupItem(" Sosyal Güvenlik ile ilgili Sıkça Sorulan Sorular"));
        faqGroups.add(new FaqGroupItem(" Sendikalar ve Toplu İş Sözleşmesi Kanunu ile ilgili S.S Sorular"));
        faqGroups.add(new FaqGroupItem(" BES ile ilgili Sıkça Sorulan Sorular"));
        FaqGroupAdapter adapter = new FaqGroupAdapter(this, faqGroups);

        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                Bundle bilgi = new Bundle();
                // Positions start at 0, hence the +1; the code travels as a string and SssGoster
                // parses it back with Integer.valueOf.
                bilgi.putString("pSSSTuru", String.valueOf(i+1));
                Intent intent = new Intent();
                intent.putExtras(bilgi);
                intent.setClass(getApplicationContext(), SssGoster.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Keeps its own reference to the item list so getView can read titles by position.
     */
    public class FaqGroupAdapter extends ArrayAdapter<FaqGroupItem> {
        public final Context context;
        public final ArrayList<FaqGroupItem> items;

        public FaqGroupAdapter(Context context, ArrayList<FaqGroupItem> items) {
            super(context, R.layout.row_gereklibilgiler, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on every call; convertView is not reused.
            View rowView = inflater.inflate(R.layout.row_gereklibilgiler, parent, false);
            // Rows at positions 0, 2 and 4 get the light grey background, while odd rows keep the
            // layout's own background.
            if (position % 2 == 0)
                rowView.setBackgroundColor(Color.rgb(0xDB,0xDC,0xDB));
            TextView textView = (TextView) rowView.findViewById(R.id.label);
            // Titles are shown exactly as stored, including their leading space.
            textView.setText(items.get(position).title);
            return rowView;
        }
    }

    public class FaqGroupItem {
        public String title;

        public FaqGroupItem(String title) {
            this.title = title;
        }
    }

}
