/*
 * Shows the bookmarked court decisions. It reads favorite DAVAID values from the private
 * ictihatPrivate table, newest RecordID first. Each one is looked up in the ictihat table and
 * becomes an IctihatItem; the item carries a court label built from TurKodu and Daire, plus a line
 * with the stored view count and last view time. It reuses the article-bookmarks layout with the
 * search header hidden. The banner and toolbar are set up the same way as on the other list
 * screens before the list is built.
 */
package com.belnozo.nevramevzuatis;

import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.common.AppState;
import app.list.DatabaseHelper;
import app.list.BookmarkedJudgmentsBackListener;
import app.list.IctihatItem;
import app.list.BookmarkedIctihatAdapter;
import app.list.AdManager;
import app.list.DatabaseCopier;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

public class IsaretliIctihatlar extends AppCompatActivity {

        public ListView listView;
        public BookmarkedIctihatAdapter adapter;
        public DatabaseCopier dbHelper;
        public SQLiteDatabase database;
        public IsaretliIctihatlar activity = null;
        /**
         * Rebuilt in onCreate and passed to BookmarkedIctihatAdapter once it is full.
         */
        public ArrayList<IctihatItem> items = new ArrayList<IctihatItem>();
        public AdView adView;
        public AdManager adClass ;
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.ly_isaretlediklerimlistesi);
            Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);

            myToolbar.setNavigationIcon(R.drawable.ic_chevron_left);
            setSupportActionBar(myToolbar);
            getSupportActionBar().setTitle("İşaretlenen İçtihatlar");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            AppState.setStatusBarColor(this, R.color.grey_900);
            myToolbar.setNavigationOnClickListener(new BookmarkedJudgmentsBackListener(this));

            adClass = new AdManager(getBaseContext(),this);
            if(adClass.isSubscribed() == false) {
                AdView adView1 = (AdView) findViewById(R.id.lyreklam);
                final AdRequest more = new AdRequest.Builder().build();
                adView1.loadAd(more);
                adView1.setVisibility(View.VISIBLE);

                adView = (AdView) findViewById(R.id.lyreklam);
                adView.setAdListener(new AdListener(){
                    @Override
                    public void g() {
                        adView.setVisibility(View.GONE);
                        adClass.saveTodayDate();
                    }
                });
            }else{
                adView = (AdView) findViewById(R.id.lyreklam);
                adView.setVisibility(View.GONE);
            }
            dbHelper = new DatabaseCopier(this);
            dbHelper.openDatabase();
            database = dbHelper.getReadableDatabase();
            database.setLocale(new Locale("tr"));
            activity = this;
            Resources res = getResources();
            LinearLayout lyheader = (LinearLayout) findViewById(R.id.ly_headersearch);
            lyheader.setVisibility(View.GONE);
            listView = (ListView) findViewById(R.id.list);
            SQLiteDatabase privateDb = new DatabaseHelper(activity).getWritableDatabase();
            privateDb.setLocale(new Locale("tr"));
            dbHelper.close();
            dbHelper = new DatabaseCopier(activity);
            database = dbHelper.getWritableDatabase();
            database.setLocale(new Locale("tr"));
            items.clear();
            // Read once and stored on every item, so all rows share the subscription state at the
            // moment the screen was created.
            boolean p = adClass.isSubscribed();

            String sql = "";
            // Only columns 0 to 2 are selected, and the loop reads them by position: DAVAID,
            // ErisimSayisi and SonErisim in that order.
            sql = "SELECT DAVAID,ErisimSayisi,SonErisim FROM ictihatPrivate WHERE isFavorite=1 ";
            sql = sql + " ORDER BY RecordID DESC";
            Cursor b = privateDb.rawQuery(sql, null);

            if (b.getCount() > 0) {
                if (b.moveToFirst()) {
                    int newid = 0;
                    do {
                        // Each bookmark needs a separate query on the copied database. A DAVAID
                        // with no row there adds no item and does not advance the counter.
                        String iSql = "select DAVAID,KARARNO,ESASNO,TurKodu,Daire,Kavramlar from ictihat WHERE DAVAID=" + b.getString(0);
                        Cursor c = database.rawQuery(iSql, null);
                        if(c.getCount()>0) {
                            if (c.moveToFirst()) {
                                IctihatItem element = new IctihatItem();
                                // The number is computed before newid is incremented, so the first
                                // found decision is "1" and gaps from missing rows never appear.
                                element.sequenceNo = String.valueOf((newid + 1));
                                element.caseId = c.getString(c.getColumnIndex("DAVAID"));
                                element.kararNo = c.getString(c.getColumnIndex("KARARNO"));
                                element.esasNo = c.getString(c.getColumnIndex("ESASNO"));
                                element.kavramlar = c.getString(c.getColumnIndex("Kavramlar"));

                                // TurKodu 8 and 1 give fixed general-assembly labels, while 9 and
                                // 2 insert Daire, e.g. TurKodu 9 with Daire "3" gives "YARGITAY 3.
                                // CEZA DAİRESİ". Any other code leaves the label empty.
                                if (c.getInt(c.getColumnIndex("TurKodu")) == 8) {
                                    element.kararTuru = "YARGITAY CEZA GENEL KURULU";
                                } else if (c.getInt(c.getColumnIndex("TurKodu")) == 9) {
                                    element.kararTuru = "YARGITAY " + c.getString(c.getColumnIndex("Daire")) + ". CEZA DAİRESİ";
                                } else if (c.getInt(c.getColumnIndex("TurKodu")) == 1) {
                                    element.kararTuru = "YARGITAY HUKUK GENEL KURULU";
                                } else if (c.getInt(c.getColumnIndex("TurKodu")) == 2) {
                                    element.kararTuru = "YARGITAY " + c.getString(c.getColumnIndex("Daire")) + ". HUKUK DAİRESİ";
                                } else {
                                    element.kararTuru = "";
                                }
                                element.subscribed = p;
                                element.favorite = 1;
                                // Built from the bookmark row, not the decision row, so it shows
                                // the counts stored in the private table.
                                element.logInfo = "Görüntüleme Sayısı : " + b.getString(1).toString() + "   Son Görüntüleme : " + b.getString(2).toString();
                                items.add(element);
                                newid++;
                            }
                        }
                        c.close();

                    } while (b.moveToNext());
                }
            }
            b.close();
            privateDb.close();
            // Attached after both cursors and the private database are closed, with the fully
            // built list.
            adapter = new BookmarkedIctihatAdapter(activity, items, res);
            listView.setAdapter(adapter);

        }

}
