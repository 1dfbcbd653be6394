/*
 * Shows the direct children of one node in a law's structure, chosen by the pMevzuatID and
 * pParentID extras. onCreate reads the law's name from Fihrist and builds the header from it plus
 * the chain of parent headings from buildBreadcrumb. It shows the attachments entry only when
 * Ekler has rows, then fills the list from detay, joining each numbered article with its favourite
 * flag and note from a second, private database. Buttons lead to the go-to-article dialog, the
 * attachments, or the full article list; every menu item goes to the home screen. Ads are
 * requested only for non-subscribers.
 */
package com.belnozo.nevramevzuatis;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.common.AppState;
import app.list.DatabaseHelper;
import app.list.KanunItem;
import app.list.KanunAdapter;
import app.list.LawListBackListener;
import app.list.SoftInputDismissListener;
import app.list.ArticleSearchClickListener;
import app.list.AdManager;
import app.list.DatabaseCopier;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

public class kanun_liste extends AppCompatActivity {

    public AdManager settings;
    public AdView adView;
    /**
     * Set to this in onCreate and used as the adapter's context.
     */
    public kanun_liste activity = null;
    public ListView listView;
    public ArrayList<KanunItem> items = new ArrayList<KanunItem>();
    public KanunAdapter adapter;
    public Bundle extras = null;
    /**
     * Parsed from the pMevzuatID extra and concatenated into every query as an int.
     */
    public int mevzuatId = 0;
    public String breadcrumb = "";
    public DatabaseCopier dbHelper;
    public SQLiteDatabase db;
    /**
     * Parsed from the pParentID extra. Only detay rows with this Parent are listed.
     */
    public int parentId = 0;
    public TextView txtHeader;

    /**
     * Static helper that receives the activity twice, once as kanun_liste and once as a plain
     * Activity, and passes both to the button listeners.
     */
    public static void showGoToArticleDialog(kanun_liste act, Activity a) {
        Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ly_popupmaddeyegit);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Copies the current window attributes, then sets match-parent width and wrap-content
        // height. These are applied only after show() below.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        final EditText txtEdit = (EditText) dialog.findViewById(R.id.TxtMaddeNumarasi);

        final Button butGeri = (Button) dialog.findViewById(R.id.butMaddeyeGitVazgec);
        butGeri.setOnClickListener(new SoftInputDismissListener(act, a, dialog));

        final Button butMaddeyeGit = (Button) dialog.findViewById(R.id.ButMaddeyeGit);
        butMaddeyeGit.setOnClickListener(new ArticleSearchClickListener(act, txtEdit, a, dialog));

        dialog.show();
        dialog.getWindow().setAttributes(lp);

        InputMethodManager inputMethodManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flips the keyboard's visibility so the article number can be typed right away.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kanun_basliklistedetay);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);


        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Detaylı Görünüm");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppState.setStatusBarColor(this, R.color.grey_900);

        toolbar.setNavigationOnClickListener(new LawListBackListener(this));

        extras = getIntent().getExtras();
        // Both ids arrive as strings. A missing or non-numeric value makes Integer.valueOf throw
        // here.
        parentId = Integer.valueOf(extras.getString("pParentID"));
        mevzuatId = Integer.valueOf(extras.getString("pMevzuatID"));

        settings = new AdManager(getBaseContext(), this);

        // Subscribers get the banner hidden and no ad request is made.
        if (!settings.isSubscribed()) {
            adView = (AdView) findViewById(R.id.lyreklam);
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adView.loadAd(adRequestBuilder.build());
            adView.setVisibility(View.VISIBLE);
            adView = (AdView) findViewById(R.id.lyreklam);
            // The g override hides the banner and stores today's date through settings.
            adView.setAdListener(new AdListener() {
                @Override
                public void g() {
                    adView.setVisibility(View.GONE);
                    settings.saveTodayDate();
                }
            });
        } else {
            adView = (AdView) findViewById(R.id.lyreklam);
            adView.setVisibility(View.GONE);
        }

        dbHelper = new DatabaseCopier(this);
        dbHelper.createDatabase();
        db = dbHelper.getReadableDatabase();
        db.setLocale(new Locale("tr"));

        txtHeader = (TextView) findViewById(R.id.txtListeDetayHeader);

        Cursor c = null;

        String query = "SELECT Adi,Numarasi FROM Fihrist WHERE MevzuatID=" + mevzuatId;
        c = db.rawQuery(query, null);

        if ((c.getCount() > 0 && c.moveToFirst())) {
            do {
                // The last row wins. A non-blank Numarasi is prefixed in brackets, so Numarasi "5"
                // with Adi "X" gives "[5] X"; a blank one gives just Adi.
                breadcrumb = (c.getString(1).toString().trim().length() > 0 ? "[" + c.getString(1).toString() + "] " + c.getString(0).toString() : c.getString(0).toString());
            } while (c.moveToNext());
        }
        c.close();

        activity = this;

        listView = (ListView) findViewById(R.id.list);

        // Detaylı Görünüm Maddesine gitme buton fonksiyonu bağlanıyor.
        final LinearLayout lyMaddeye_Git = (LinearLayout) findViewById(R.id.ly_maddeye_git);
        lyMaddeye_Git.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showGoToArticleDialog(kanun_liste.this, kanun_liste.this);
            }
        });

        final LinearLayout lyEkleriGoster = (LinearLayout) findViewById(R.id.ly_ekleri_goster);
        query = "SELECT * FROM Ekler WHERE MevzuatID=" + mevzuatId;

        c = db.rawQuery(query, null);
        // The attachments entry is visible only when Ekler has at least one row for this law.
        if (c.getCount() > 0) {
            lyEkleriGoster.setVisibility(View.VISIBLE);
        } else {
            lyEkleriGoster.setVisibility(View.GONE);
        }
        c.close();
        lyEkleriGoster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                Bundle b = null;
                b = new Bundle();
                b.putString("pMevzuatID", String.valueOf(mevzuatId));
                intent = new Intent();
                intent.putExtras(b);
                intent.setClass(getApplicationContext(), EkBelgeler.class);
                startActivity(intent);
            }
        });

        final LinearLayout lyKanun_Liste = (LinearLayout) findViewById(R.id.ly_kanun_liste);
        lyKanun_Liste.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = null;
                Bundle b = null;

                b = new Bundle();
                // Opens the full list with an empty pBul and finishes this screen, so back does
                // not return here.
                b.putString("pBul", "");
                b.putString("pMevzuatID", String.valueOf(mevzuatId));

                intent = new Intent();
                intent.putExtras(b);
                intent.setClass(kanun_liste.this, kanun_listeDetay.class);
                startActivity(intent);
                finish();
            }
        });

        // With breadcrumb "[5] X" and a parent chain "A>B", the header reads "[5] X>" followed by
        // a newline and "A>B".
        txtHeader.setText(breadcrumb + ">\n" + buildBreadcrumb(String.valueOf(parentId)));

        // Private database holding DetayPrivate3. It is closed after the list is built.
        DatabaseHelper dbHelper0 = new DatabaseHelper(this);
        dbHelper0.createDatabase();
        SQLiteDatabase db0 = dbHelper0.getReadableDatabase();
        db0.setLocale(new Locale("tr"));

        String detay = "";
        // Lists only the direct children of parentId, in ID order.
        query = "SELECT * FROM detay WHERE MevzuatID=" + mevzuatId + " AND Parent=" + parentId + " ORDER BY Parent,ID";
        c = db.rawQuery(query, null);

        if (c.getCount() > 0 && c.moveToFirst()) {
            do {
                // A row without Detay shows no text, not the previous row's.
                detay = "";
                if (c.getString(c.getColumnIndex("Detay")) != null) {
                    detay = c.getString(c.getColumnIndex("Detay")).toString();
                    // Detaylı Görünüm maddelerinin bir kısmının liste olarak çok uzun Gözükmesini engellemek için Madde içeriğinin 149 karakterden fazla olup olmadığı konrol ediliyor.
                    if (detay.length() > 149) {
                        // A 200-character text keeps characters 0 through 148.
                        detay = detay.substring(0, 149).toString();
                    }
                }

                KanunItem item = new KanunItem();
                item.id = c.getString(c.getColumnIndex("ID"));
                item.parent = (c.getString(c.getColumnIndex("Parent")) == null ? "" : c.getString(c.getColumnIndex("Parent")));
                // A null heading gives an empty title. Each of \r, \n and \r\n becomes one space.
                item.title = (c.getString(c.getColumnIndex("Baslik")) == null ? "" : c.getString(c.getColumnIndex("Baslik"))).trim().replaceAll("(\\r|\\n|\\r\\n)", " ");
                item.content = detay.trim().replaceAll("(\\r|\\n|\\r\\n)", " ");
                item.articleNo = c.getString(c.getColumnIndex("MaddeNo"));
                item.subArticleNo = c.getString(c.getColumnIndex("GeciciMadde"));
                item.bookmark = 0;
                item.note = "";

                // Only rows with a positive MaddeSiraNo are looked up, and the rest keep bookmark
                // 0 and an empty note. If several private rows match, the last one is kept.
                if (c.getInt(c.getColumnIndex("MaddeSiraNo")) > 0) {
                    String query0 = "SELECT isFavorite,isNotEx FROM DetayPrivate3  WHERE MevzuatID=" + c.getString(c.getColumnIndex("MevzuatID")) + "  AND MaddeSiraNo=" + c.getString(c.getColumnIndex("MaddeSiraNo"));

                    Cursor c1 = db0.rawQuery(query0, null);
                    if (c1.getCount() > 0 && c1.moveToFirst()) {
                        do {
                            item.bookmark = Integer.valueOf(c1.getString(0).toString());
                            item.note = c1.getString(1).toString();

                        } while (c1.moveToNext());
                    }
                    c1.close();
                }

                items.add(item);

            } while (c.moveToNext());
        }
        c.close();
        dbHelper0.close();

        // The adapter is built once, after every item has been loaded.
        adapter = new KanunAdapter(activity, items, getResources());
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        intent = new Intent();
        intent.setClass(kanun_liste.this, AnaSayfaYeni.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Walks up the Parent links recursively and joins the headings from the root down with ">".
     * For example, if ID 12 has Parent 7 and ID 7 has Parent 0, the call for "12" returns
     * "heading7>heading12".
     */
    public final String buildBreadcrumb(String parentId) {
        Cursor c = null;
        String title = "";
        String query = "SELECT Baslik,Parent FROM detay WHERE ID=" + parentId;
        c = db.rawQuery(query, null);
        String pid = "0";
        if ((c.getCount() > 0 && c.moveToFirst())) {
            title = c.getString(c.getColumnIndex("Baslik"));
            pid = c.getString(c.getColumnIndex("Parent"));
        }
        c.close();

        // A missing row leaves pid at "0", which ends the recursion with an empty title for that
        // level.
        final int _parentID = Integer.valueOf(pid);

        title = (_parentID > 0 ? buildBreadcrumb(pid) + ">" + title : title);

        return title;
    }


}
