/*
 * Shows the articles of one legislation record as a scrollable list, with a header, an optional
 * banner ad and buttons that lead to related screens. onCreate reads the record id and an optional
 * search word from the intent extras. It opens the content database through DatabaseCopier and the
 * per-article user data through DatabaseHelper. It then builds one MaddeItem per matching article,
 * with an HTML preview plus favourite and note values, and hands the list to LawDetailAdapter. The
 * header's screen position is captured in onWindowFocusChanged and later used to place the
 * word-search popup. The go-to-article dialog hands its input to ArticleNumberClickListener.
 */
package com.belnozo.nevramevzuatis;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.list.DatabaseHelper;
import app.list.MaddeItem;
import app.list.LawDetailAdapter;
import app.list.DetailSearchClickListener;
import app.list.HideKeyboardDismissListener;
import app.list.CloseActivityClickListener;
import app.list.AdManager;
import app.list.KeyboardDismissListener;
import app.list.ArticleNumberClickListener;
import app.list.DatabaseCopier;

import app.common.AppState;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

public class kanun_listeDetay extends AppCompatActivity {
    //region Definitions
    public ListView listView;
    /**
     * Content database opened in onCreate and kept open for the activity's life; it serves the
     * header, attachment and article queries.
     */
    public SQLiteDatabase database;
    public DatabaseCopier dbCopier;
    public LawDetailAdapter adapter;
    /**
     * Set to this activity in onCreate and passed to LawDetailAdapter as its owner.
     */
    public kanun_listeDetay detailActivity = null;
    /**
     * Rebuilt from scratch on each onCreate; it is cleared before the article query fills it.
     */
    public ArrayList<MaddeItem> items = new ArrayList<MaddeItem>();
    public Bundle extras = null;
    /**
     * Optional filter word from the "pBul" extra; null or empty means every article is listed.
     */
    public String searchText = "";
    /**
     * Record id parsed from the "pMevzuatID" string extra; it keys every query here and is passed
     * on to the screens opened from this one.
     */
    public int mevzuatId;
    public AdManager adManager;
    public AdView adView;

    /**
     * Header's on-screen position, set by onWindowFocusChanged; it stays null until the window has
     * had a focus change.
     */
    public Point location;
    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kanun_listedetay);

        extras = getIntent().getExtras();
        searchText = extras.getString("pBul");
        // The id arrives as a String, so a non-numeric value throws NumberFormatException here.
        mevzuatId = Integer.valueOf(extras.getString("pMevzuatID"));

        //region Toolbar Definitions
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Liste Görünüm");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //endregion
        AppState.setStatusBarColor(kanun_listeDetay.this, R.color.grey_900);
        toolbar.setNavigationOnClickListener(new CloseActivityClickListener(this));

        //Reklam
        adManager = new AdManager(getBaseContext(), kanun_listeDetay.this);
        // Non-subscribers get a banner request; subscribers have the banner hidden straight away.
        if (adManager.isSubscribed() == false) {
            final AdView mAdView = (AdView) findViewById(R.id.lyreklam);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);

            // Stores the same banner view in the field so the anonymous listener below can reach
            // it after onCreate returns.
            adView = findViewById(R.id.lyreklam);
            mAdView.setAdListener(new AdListener() {
                // The overridden callback hides the banner and records today's date through
                // adManager.
                @Override
                public void g() {
                    adView.setVisibility(View.GONE);
                    adManager.saveTodayDate();
                }
            });
        } else {
            adView = (AdView) findViewById(R.id.lyreklam);
            adView.setVisibility(View.GONE);
        }

        dbCopier = new DatabaseCopier(kanun_listeDetay.this);
        // createDatabase runs before getReadableDatabase so the database exists before it is
        // opened.
        dbCopier.createDatabase();
        database = dbCopier.getReadableDatabase();
        // Turkish locale for the database's localized collation.
        database.setLocale(new Locale("tr"));
        detailActivity = kanun_listeDetay.this;

        Resources res = getResources(); //resource handle
        listView = (ListView) findViewById(R.id.list);

        //region Header Txt
        TextView txtListeDetayHeader = (TextView) findViewById(R.id.txtListeDetayHeader);
        // The id is an int, so concatenating it yields a plain numeric literal in the SQL.
        String selectQuery = "SELECT Adi,Numarasi FROM Fihrist WHERE MevzuatID=" + mevzuatId;
        Cursor cur = database.rawQuery(selectQuery, null);
        if (cur.getCount() > 0) {
            if (cur.moveToFirst()) {
                do {
                    // When Numarasi is non-blank the header reads "[number] name", for example
                    // Numarasi "12" and Adi "Sample" give "[12] Sample"; otherwise only Adi is
                    // shown. If several rows match, the last one wins.
                    txtListeDetayHeader.setText(cur.getString(1).toString().trim().length() > 0 ? "[" + cur.getString(1).toString() + "] " + cur.getString(0).toString() : cur.getString(0).toString());
                } while (cur.moveToNext());
            }
        }
        cur.close();
        //endregion

        //region Madde Git Button
        LinearLayout btnMaddeGit = (LinearLayout) findViewById(R.id.ly_maddeye_git);
        btnMaddeGit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showGoToArticleDialog(kanun_listeDetay.this);
            }
        });
        //endregion

        //region Ekler Göster Button
        LinearLayout btnEkGoster = (LinearLayout) findViewById(R.id.ly_ekleri_goster);
        // The row count alone decides whether the attachments button is visible; the rows
        // themselves are not read.
        String selectQuery2 = "SELECT * FROM Ekler WHERE MevzuatID=" + mevzuatId;
        Cursor cur2 = database.rawQuery(selectQuery2, null);
        if (cur2.getCount() > 0) {
            btnEkGoster.setVisibility(View.VISIBLE);
        } else {
            btnEkGoster.setVisibility(View.GONE);
        }
        cur2.close();
        btnEkGoster.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("pMevzuatID", String.valueOf(mevzuatId));
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(getApplicationContext(), EkBelgeler.class);
                startActivity(intent);
            }
        });
        //endregion

        //region Ağaç Buton
        LinearLayout btnMevzuatAgaci = (LinearLayout) findViewById(R.id.ly_kanun_agac);
        btnMevzuatAgaci.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("pParentID", "0");
                bundle.putString("pMevzuatID", String.valueOf(mevzuatId));
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(kanun_listeDetay.this, kanun_liste.class);
                startActivity(intent);
                // Unlike the other buttons, the tree button finishes this screen, so going back
                // from the tree does not return here.
                finish();
            }
        });
        //endregion

        //region Favorilerim
        LinearLayout btnFavorilerim = (LinearLayout) findViewById(R.id.ly_mevzuatIsaretliMaddeler);
        btnFavorilerim.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("pMevzuatID", String.valueOf(mevzuatId));
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(kanun_listeDetay.this, IsaretlediklerimListesi.class);
                startActivity(intent);
            }
        });
        //endregion

        // region kelimeBul
        LinearLayout btnKelimeBul = (LinearLayout) findViewById(R.id.ly_mevzuatKelimeAra);
        btnKelimeBul.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Passes the header position captured in onWindowFocusChanged; this requires that
                // a focus change has already happened.
                Point p = location;
                showKelimeBul(kanun_listeDetay.this, p);
            }
        });
        // endregion

        //region doldruData
        String searchTxt = searchText;
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        dbHelper.createDatabase();
        // Separate database that holds the per-article favourite and note data; the article rows
        // themselves come from the content database.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.setLocale(new Locale("tr"));
        // Keeps numbered articles (MaddeNo > 0) and temporary ones (geciciMadde = 1); the
        // correlated subquery adds the parent row's Baslik as ParentAdi.
        String selectQuerya = "SELECT *,(SELECT Baslik FROM detay detay1 WHERE ID=detay.parent)  as ParentAdi  FROM detay WHERE MevzuatID=" + mevzuatId + " AND  (MaddeNo>0 or geciciMadde=1) ";
        boolean hasSearch = searchTxt != null && searchTxt.length() > 0;
        selectQuerya = selectQuerya + (hasSearch ? " AND Detay LIKE ?" : "");
        selectQuerya = selectQuerya + " ORDER BY MaddeSiraNo";
        // Without a search word the selection-args array is null, because the SQL then has no
        // placeholder to fill.
        Cursor curDetay = database.rawQuery(selectQuerya, hasSearch ? new String[]{"%" + searchTxt + "%"} : null);
        items.clear();
        if (curDetay.getCount() > 0) {
            if (curDetay.moveToFirst()) {
                do {
                    // Every preview starts with this styled fragment, so an article whose Detay is
                    // null ends up with only this prefix as its body.
                    String cevap = "<font color='" + "#31698a" + "'>" + "<b> " + "</b></font>";
                    if (curDetay.getString(curDetay.getColumnIndex("Detay")) != null) {
                        int geciciMadde = curDetay.getInt(curDetay.getColumnIndex("GeciciMadde"));
                        // A normal article is titled with its parent's Baslik (ParentAdi), and a
                        // temporary one with its own Baslik.
                        cevap = cevap + "<br><font color='" + "#4d79ff" + "'>" + "<b> " + curDetay.getString(curDetay.getColumnIndex(geciciMadde == 0 ? "ParentAdi" : "Baslik")).toString().trim() + "</b></font>";
                        cevap = cevap + "<br>" + "<br>";
                        cevap = cevap + curDetay.getString(curDetay.getColumnIndex("Detay")).toString().trim();
                        // Lengths count the HTML markup as well. For example, a 650-character
                        // string becomes 400 characters plus "...", which is 403.
                        if (cevap.length() > 400) {
                            cevap = cevap.substring(0, 400).toString() + "...";
                        }
                        // For non-subscribers not in the dark-theme state, the preview is cut
                        // again. The 403 characters from the example become 200 plus "...".
                        if (adManager.isDarkTheme(mevzuatId) == false && adManager.isSubscribed() == false) {
                            if (cevap.length() > 200) {
                                cevap = cevap.substring(0, 200).toString() + "...";
                            }
                        }
                    }
                    MaddeItem result = new MaddeItem();
                    result.setId(curDetay.getString(curDetay.getColumnIndex("ID")));
                    result.setFoto("");
                    result.setMaddeNo(curDetay.getString(curDetay.getColumnIndex("MaddeNo")));
                    result.setMaddeNoEki(curDetay.getString(curDetay.getColumnIndex("MaddeNoEki")));
                    result.setGeciciMadde(curDetay.getString(curDetay.getColumnIndex("GeciciMadde")));
                    result.setBodyText(cevap);
                    // Looks up the user's flags for this article by record id and article order
                    // number in the helper database.
                    String selectQueryPrivate = "SELECT isFavorite,isNotEx FROM DetayPrivate3  WHERE MevzuatID=" + curDetay.getString(curDetay.getColumnIndex("MevzuatID")) + "  AND MaddeSiraNo=" + curDetay.getString(curDetay.getColumnIndex("MaddeSiraNo"));
                    Cursor curDetailSub = db.rawQuery(selectQueryPrivate, null);
                    if (curDetailSub.getCount() > 0) {
                        if (curDetailSub.moveToFirst()) {
                            do {
                                // If several private rows match, the values of the last one are
                                // kept.
                                result.setFavori(Integer.valueOf(curDetailSub.getString(0).toString()));
                                result.setNotEx(curDetailSub.getString(1).toString());
                            } while (curDetailSub.moveToNext());
                        }
                    } else {
                        // Articles with no private row default to not favourite and an empty note.
                        result.setFavori(0);
                        result.setNotEx("");
                    }
                    curDetailSub.close();
                    items.add(result);

                } while (curDetay.moveToNext());
            }
        }
        curDetay.close();
        // Only the helper database is closed here; the content database stays open.
        db.close();
        //endregion
        adapter = new LawDetailAdapter(detailActivity, items, res);
        listView.setAdapter(adapter);

        // Runs after the list is attached, so it is the last step of onCreate.
        adManager.showAdIfNeeded();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item returns to AnaSayfaYeni. CLEAR_TOP removes the activities above it, and
        // finish closes this screen.
        Intent intent = new Intent();
        intent.setClass(this, AnaSayfaYeni.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

        return super.onOptionsItemSelected(item);
    }

    // Başlığın ekran konumu, kelime bul penceresinin yeri için saklanır
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Saves the header's top-left screen coordinates on each focus change, whether focus is
        // gained or lost.
        TextView view = (TextView) findViewById(R.id.txtListeDetayHeader);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Point p = new Point();
        p.x = location[0];
        p.y = location[1];
        this.location = p;
    }

    /**
     * Kelime bul Pop-up'ını oluşturur.
     */
    private void showKelimeBul(Activity activity, Point p) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // For example, a screen 1080 pixels wide gives a popup 980 pixels wide.
        int popupWidth = displayMetrics.widthPixels - 100;
        int screenHeight = displayMetrics.heightPixels;
        // Screens at least 1920 pixels tall use a quarter of the height, so 2340 gives 585.
        // Shorter screens use a third, so 1280 gives 426.
        int popupHeight = screenHeight >= 1920 ? screenHeight / 4 : screenHeight / 3;

        LinearLayout viewGroup = (LinearLayout) findViewById(R.id.popupKelimeBul);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.ly_popupkelimebul, viewGroup);

        final PopupWindow popup = new PopupWindow(this);
        popup.setContentView(layout);
        popup.setWidth(popupWidth);
        popup.setHeight(popupHeight);
        // Making the popup focusable lets its EditText receive keyboard input.
        popup.setFocusable(true);
        popup.setAnimationStyle(R.style.PopupWindowAnimation);
        popup.setBackgroundDrawable(new BitmapDrawable());
        // Places the popup 10 pixels right of and 30 pixels below the header's top-left corner,
        // using absolute screen coordinates.
        popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + 10, p.y + 30);

        final EditText txtKelime = (EditText) layout.findViewById(R.id.TxtBulunacakKelime);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so the user can type the word straight away.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        Button btnKelimeBul = (Button) layout.findViewById(R.id.ButpopKelimeBul);
        // The search listener receives the EditText, the activity and the popup, so it can read
        // the word and close the popup.
        btnKelimeBul.setOnClickListener(new DetailSearchClickListener(this, txtKelime, activity, popup));

        Button btnKelimeBulVazgec = (Button) layout.findViewById(R.id.butpopKelimeBulVazgec);
        // The cancel listener receives the same activity and popup, so it can hide the keyboard
        // and close the popup.
        btnKelimeBulVazgec.setOnClickListener(new HideKeyboardDismissListener(this, activity, popup));
    }

    /**
     * Madde numarası gir Pop-up'ını oluşturur.
     */
    public final void showGoToArticleDialog(Activity activity) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ly_popupmaddeyegit);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // The dialog is widened to the full screen width and sized to its content's height.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        final EditText txtMaddeNo = (EditText) dialog.findViewById(R.id.TxtMaddeNumarasi);
        Button btnMaddeyeGitVazgec = (Button) dialog.findViewById(R.id.butMaddeyeGitVazgec);
        btnMaddeyeGitVazgec.setOnClickListener(new KeyboardDismissListener(this, activity, dialog));

        final Button btnMaddeyeGit = (Button) dialog.findViewById(R.id.ButMaddeyeGit);
        // ArticleNumberClickListener gets the number field and the dialog, so it can read the
        // entry and close the dialog.
        btnMaddeyeGit.setOnClickListener(new ArticleNumberClickListener(this, txtMaddeNo, activity, dialog));
        dialog.show();
        // The width and height are applied only after show(), when the dialog's window is
        // displayed.
        dialog.getWindow().setAttributes(lp);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open for the number field, as the word-search popup does.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
