/*
 * Shows the list of bookmarked articles, and optionally a header naming one legislation record
 * chosen by the pMevzuatID extra. onCreate does all the work in one pass. It builds the header
 * from the Fihrist table, sets up the toolbar and banner, then reads every row flagged
 * isFavorite=1 from the private DetayPrivate3 table. For each row it looks up the matching article
 * in the detay table. The rows it finds become SearchResultItem entries, and
 * BookmarkedArticleAdapter shows them. The body text shown depends on what AdManager reports, so
 * adClass must exist before the list is built.
 */
package com.belnozo.nevramevzuatis;

import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.common.AppState;
import app.list.DatabaseHelper;
import app.list.BookmarksBackListener;
import app.list.SearchResultItem;
import app.list.BookmarkedArticleAdapter;
import app.list.DatabaseCopier;
import app.list.AdManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

public class IsaretlediklerimListesi extends AppCompatActivity {

        public ListView listView;
        public BookmarkedArticleAdapter adapter;
        public DatabaseCopier dbHelper;
        public SQLiteDatabase database;
        public IsaretlediklerimListesi activity = null;
        /**
         * Filled once in onCreate and then handed to the adapter; cleared first so each onCreate
         * starts from an empty list.
         */
        public ArrayList<SearchResultItem> items = new ArrayList<SearchResultItem>();

        public Bundle extras = null;
        public AdView adView;
        public AdManager adClass ;
        /**
         * Parsed from the intent. Only values above zero turn the header on; the bookmark list
         * below is not filtered by it.
         */
        public int MevzuatID = 0;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.ly_isaretlediklerimlistesi);
            extras = getIntent().getExtras();
            // The intent must carry pMevzuatID as a decimal integer string, since Integer.valueOf
            // throws NumberFormatException otherwise; extras themselves must also be present.
            String pMevzuatID = extras.getString("pMevzuatID");
            MevzuatID = Integer.valueOf(pMevzuatID);
            LinearLayout lyheader = (LinearLayout) findViewById(R.id.ly_headersearch);
            TextView txtHeader = (TextView) findViewById(R.id.txtListeDetayHeader);

            // A positive id shows the header with the record's name appended; zero or negative
            // hides the header and leaves only the fixed title text.
            if(MevzuatID>0) {
                SQLiteDatabase privateDb = new DatabaseHelper(this).getWritableDatabase();
                privateDb.setLocale(new Locale("tr"));
                dbHelper = new DatabaseCopier(this);
                database = dbHelper.getWritableDatabase();
                database.setLocale(new Locale("tr"));

                lyheader.setVisibility(View.VISIBLE);
                String sql = "SELECT Adi,Numarasi FROM Fihrist WHERE MevzuatID=" + MevzuatID;
                Cursor c = database.rawQuery(sql, null);
                String pMevzuatKaynak = "";
                // Every matching Fihrist row overwrites pMevzuatKaynak, so the last row returned
                // wins; with no rows the header shows only the fixed first line.
                if (c.getCount() > 0) {
                    if (c.moveToFirst()) {
                        do {
                            // A non-blank Numarasi is put in brackets before the name, e.g.
                            // Numarasi "5237" and Adi "X" give "[5237] X"; a blank one leaves just
                            // Adi.
                            if(c.getString(1).toString().trim().length() > 0) {
                                pMevzuatKaynak = "[" + c.getString(1).toString() + "] " + c.getString(0).toString();
                            }else{
                                pMevzuatKaynak = c.getString(0).toString();
                            }

                        } while (c.moveToNext());
                    }
                }
                c.close();
                privateDb.close();
                dbHelper.close();
                txtHeader.setText("İşaretli Maddeler\n" +pMevzuatKaynak);
                lyheader.setVisibility(View.VISIBLE);
            }
            else{
                lyheader.setVisibility(View.GONE);
                txtHeader.setText("İşaretli Maddeler");
            }

            Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);

            myToolbar.setNavigationIcon(R.drawable.ic_chevron_left);
            setSupportActionBar(myToolbar);
            getSupportActionBar().setTitle("İşaretlenen Maddeler");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            AppState.setStatusBarColor(this, R.color.grey_900);
            myToolbar.setNavigationOnClickListener(new BookmarksBackListener(this));

            // Created before the list is built because the body-text trimming in the loop calls
            // isSubscribed and isDarkTheme on it.
            adClass = new AdManager(getBaseContext(),this);
            // When isSubscribed returns false, the banner is requested and shown; otherwise it is
            // hidden and no request is made.
            if(adClass.isSubscribed() == false) {

                AdView adView1 = (AdView) findViewById(R.id.lyreklam);
                final AdRequest more = new AdRequest.Builder().build();
                adView1.loadAd(more);
                adView1.setVisibility(View.VISIBLE);

                adView = (AdView) findViewById(R.id.lyreklam);
                // When the listener's g callback runs, the banner is hidden and AdManager records
                // today's date.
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
            listView = (ListView) findViewById(R.id.list);
            SQLiteDatabase privateDb = new DatabaseHelper(activity).getWritableDatabase();
            privateDb.setLocale(new Locale("tr"));
            dbHelper.close();
            dbHelper = new DatabaseCopier(activity);
            database = dbHelper.getWritableDatabase();
            database.setLocale(new Locale("tr"));
            items.clear();



            String sql2 = "";
            // Bookmarks come from the private database opened through DatabaseHelper, sorted by
            // Turkodu then Adi, and that order is kept in the list.
            sql2 = "SELECT * FROM DetayPrivate3 WHERE isFavorite=1 ";

            sql2 = sql2 + "ORDER BY Turkodu,Adi";
            Cursor b = privateDb.rawQuery(sql2, null);

            if (b.getCount() > 0) {
                if (b.moveToFirst()) {
                    // Counts only bookmarks whose article is found, so row numbers stay
                    // consecutive even when some lookups return nothing.
                    int newid = 0;
                    do {
                        String MaddeSiraNo = b.getString(b.getColumnIndex("MaddeSiraNo"));
                        // This local shadows the MevzuatID field, so each lookup uses the bookmark
                        // row's own id, not the one from the intent.
                        String MevzuatID = b.getString(b.getColumnIndex("MevzuatID"));
                        // Each bookmark is matched to its article by MevzuatID and MaddeSiraNo in
                        // the copied database. Only the first matching row is used, and a bookmark
                        // with no match is skipped.
                        String sql = "SELECT * FROM detay WHERE MevzuatID= " + MevzuatID + " AND MaddeSiraNO=" + MaddeSiraNo;
                        Cursor c = database.rawQuery(sql, null);
                        String pKavramlar = "";
                        String pIcerik = "";
                        if (c.getCount() > 0) {
                            if (c.moveToFirst()) {
                                // getBreadcrumb works on the same open database and the article's
                                // ID; its trimmed text becomes the item's parentName.
                                pKavramlar = dbHelper.getBreadcrumb(database, c.getString(c.getColumnIndex("ID")),1).toString().trim();
                                if (c.getString(c.getColumnIndex("Detay")) != null) {
                                    pIcerik = "" + c.getString(c.getColumnIndex("Detay")).toString().trim();
                                    // Caps the text at 400 characters plus "...": a 500-character
                                    // text becomes 403.
                                    if (pIcerik.length() > 400) {
                                        pIcerik = pIcerik.substring(0, 400).toString() + "...";
                                    }
                                    // For non-subscribers the text is cut again to 150 characters,
                                    // and "..." is always appended. A 500-character text ends at
                                    // 153, and a 40-character one becomes 43.
                                    if (adClass.isSubscribed() == false) {
                                        if (pIcerik.length() > 150) {
                                            pIcerik = pIcerik.substring(0, 150);
                                        }
                                        pIcerik = pIcerik + "...";
                                    }
                                    if (adClass.isDarkTheme(0) == false && adClass.isSubscribed() == false) {
                                        if (pIcerik.length() > 200) {
                                            pIcerik = pIcerik.substring(0, 200) + "...";
                                        }
                                    }
                                }

                                SearchResultItem element = new SearchResultItem();
                                newid++;
                                element.rowNumber = String.valueOf(newid);
                                element.id = c.getString(c.getColumnIndex("ID"));
                                element.typeCode = b.getString(b.getColumnIndex("TurKodu"));
                                element.mevzuatName = b.getString(b.getColumnIndex("Adi"));
                                element.mevzuatId = c.getString(c.getColumnIndex("MevzuatID"));
                                // Ordinary articles (GeciciMadde 0) get "MADDE : " plus MaddeNo
                                // and trimmed MaddeNoEki, e.g. "5" and " A" give "MADDE : 5A".
                                // Other rows use Baslik as the title.
                                element.title = c.getInt(c.getColumnIndex("GeciciMadde"))==0? "MADDE : " +  c.getString(c.getColumnIndex("MaddeNo")) + c.getString(c.getColumnIndex("MaddeNoEki")).trim() : c.getString(c.getColumnIndex("Baslik"));
                                element.parentName = pKavramlar == null ? "" : pKavramlar;
                                element.detail = pIcerik;
                                element.isFavorite = 1;
                                // isNotEx and the type code and name come from the bookmark row,
                                // while the id, title and text come from the detay row.
                                element.isNotEx = b.getString(b.getColumnIndex("isNotEx"));
                                items.add(element);

                            }
                        }
                        c.close();

                    } while (b.moveToNext());
                }
            }
            b.close();
            privateDb.close();
            // Built only after the loop has filled items, so the list appears complete when the
            // adapter is attached.
            adapter = new BookmarkedArticleAdapter(activity, items, res);
            listView.setAdapter(adapter);

        }

}
