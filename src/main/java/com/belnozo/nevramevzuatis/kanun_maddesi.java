/*
 * Shows one article of a law. loadArticle reads the detay row named by AppState.selectedDetailId,
 * builds its title and heading path, cuts the text for non-subscribers and marks search words. It
 * then reads the favourite flag and note from the user's database and lists the decisions that
 * cite the article. Arrow buttons and swipes call moveTo, which changes AppState.selectedDetailId
 * and reloads everything. The star and note buttons write the current state back through
 * DatabaseHelper.saveArticleState, keyed by law and article sequence number.
 */
package com.belnozo.nevramevzuatis;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.list.AdManager;
import app.list.ArticleAdListener;
import app.list.ArticleDismissListener;
import app.list.ArticleKeywordListener;
import app.list.CloseActivityListener;
import app.list.DatabaseCopier;
import app.list.DatabaseHelper;
import app.list.DecisionListAdapter;
import app.list.HideKeyboardListener;
import app.list.IctihatItem;
import app.list.SwipeTouchListener;
import app.common.AppState;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows one article (AppState.selectedDetailId) with its heading path, reason and note, the word
 * of pBul or of the search popup marked, and the decisions that cite it; swipes and the arrows
 * move between the law's articles.
 */
public class kanun_maddesi extends AppCompatActivity {
    public Bundle extras = null;
    /**
     * Taken from the pBul extra and marked in the text and reason on every load.
     */
    public String findText = "";
    /**
     * Marked after findText; it starts empty, and AppState.highlight leaves text unchanged for a
     * blank term.
     */
    public String searchTerm = "";
    /**
     * The law of the article, from pMevzuatID. It is used for the member cut, the private-state
     * lookup and the neighbour search in moveTo.
     */
    public int mevzuatId = 0;
    /**
     * MaddeNo of the shown article; loadArticle refreshes it and loadDecisions uses it to match
     * citations.
     */
    public String maddeNo = "";
    /**
     * 1 when the shown article is a favourite, otherwise 0; it is reset on each load.
     */
    public int favoriteState = 0;
    public AdManager membershipManager;
    public AdView adView;
    public DatabaseCopier mevzuatDbHelper;
    public SQLiteDatabase mevzuatDatabase;
    public DatabaseHelper privateDbHelper;
    public SQLiteDatabase privateDatabase;
    public TextView parentHeaderView;
    public TextView maddeNoView;
    public TextView kavramView;
    public TextView gerekceView;
    public TextView notlarView;
    public Button favoriteButton;
    /**
     * Shared with decisionAdapter by reference, so loadDecisions refills it in place and then
     * notifies the adapter.
     */
    public ArrayList<IctihatItem> decisions = new ArrayList<IctihatItem>();
    public DecisionListAdapter decisionAdapter;

    /** A swipe to the left shows the next article, to the right the previous one. */
    public class ArticleSwipeListener extends SwipeTouchListener {
        public ArticleSwipeListener(Context ctx) {
            super(ctx);
        }

        @Override
        public void onSwipeLeft() {
            moveTo(true);
        }

        @Override
        public void onSwipeRight() {
            moveTo(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kanun_maddesi);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Madde");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppState.setStatusBarColor(this, R.color.grey_900);
        toolbar.setNavigationOnClickListener(new CloseActivityListener(this));

        extras = getIntent().getExtras();
        findText = extras.getString("pBul");
        // The intent must carry pMevzuatID as a numeric string; Integer.valueOf throws on anything
        // else.
        mevzuatId = Integer.valueOf(extras.getString("pMevzuatID"));

        membershipManager = new AdManager(getBaseContext(), this);
        adView = (AdView) findViewById(R.id.lyreklam);
        if (!membershipManager.isSubscribed()) {
            adView.loadAd(new AdRequest.Builder().build());
            adView.setVisibility(View.VISIBLE);
            adView.setAdListener(new ArticleAdListener(this));
            membershipManager.showAdIfNeeded();
        } else {
            adView.setVisibility(View.GONE);
        }

        privateDbHelper = new DatabaseHelper(this);
        privateDbHelper.createDatabase();
        privateDatabase = privateDbHelper.getReadableDatabase();
        mevzuatDbHelper = new DatabaseCopier(this);
        mevzuatDbHelper.createDatabase();
        mevzuatDatabase = mevzuatDbHelper.getReadableDatabase();
        // Sets the Turkish locale for SQLite's LOCALIZED collation on this connection.
        mevzuatDatabase.setLocale(new Locale("tr"));

        parentHeaderView = (TextView) findViewById(R.id.txtParentHeader);
        maddeNoView = (TextView) findViewById(R.id.txtMaddeNo);
        kavramView = (TextView) findViewById(R.id.txtkavram);
        gerekceView = (TextView) findViewById(R.id.txtGerekce);
        notlarView = (TextView) findViewById(R.id.txtNotlar);
        favoriteButton = (Button) findViewById(R.id.buttonFavori);
        // The size is in pixels and is applied only to the text, reason and note views; a value of
        // 0 or less keeps the layout's size.
        float fontSize = mevzuatDbHelper.getFontSize();
        if (fontSize > 0) {
            kavramView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            gerekceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            notlarView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }

        decisionAdapter = new DecisionListAdapter(this, decisions, getResources());
        ((ListView) findViewById(R.id.listIctihat)).setAdapter(decisionAdapter);
        // Only the article text view reacts to swipes.
        kavramView.setOnTouchListener(new ArticleSwipeListener(this));

        findViewById(R.id.buttonOnceki).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveTo(false);
            }
        });
        findViewById(R.id.buttonSonraki).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveTo(true);
            }
        });
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped before the redraw and the save, so the stored value is the
                // new one.
                favoriteState = favoriteState == 0 ? 1 : 0;
                showFavorite();
                saveArticleState();
            }
        });
        findViewById(R.id.buttonNot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoteDialog();
            }
        });
        findViewById(R.id.butMaddeKelimeAra).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchPopup();
            }
        });
        findViewById(R.id.butDinle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // The law is passed here as an int extra, whereas this screen reads pMevzuatID as
                // a string.
                b.putInt("pMevzuatID", mevzuatId);
                Intent intent = new Intent(kanun_maddesi.this, kanun_Maddesi_Dinle.class);
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        // Called last so that the views, the adapter and both databases already exist.
        loadArticle();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item returns to the home screen: FLAG_ACTIVITY_CLEAR_TOP removes the screens
        // above it, and this one finishes.
        Intent intent = new Intent();
        intent.setClass(this, AnaSayfaYeni.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the article AppState.selectedDetailId, its favourite and note, and the decisions that
     * cite it.
     */
    public void loadArticle() {
        Cursor c = mevzuatDatabase.rawQuery("SELECT detay.*, Fihrist.Adi AS MevzuatAdi, Fihrist.Numarasi AS KanunNo"
                + " FROM detay LEFT JOIN Fihrist ON Fihrist.MevzuatID=detay.MevzuatID WHERE detay.ID=?", new String[]{AppState.selectedDetailId});
        // An unknown ID returns early and leaves the previous article on screen.
        if (!c.moveToFirst()) {
            c.close();
            return;
        }
        String detay = c.getString(c.getColumnIndex("Detay"));
        String gerekce = c.getString(c.getColumnIndex("Gerekce"));
        String maddeSiraNo = String.valueOf(c.getInt(c.getColumnIndex("MaddeSiraNo")));
        String kanunNo = c.getString(c.getColumnIndex("KanunNo"));
        maddeNo = c.getString(c.getColumnIndex("MaddeNo"));
        // A temporary article (GeciciMadde 1) uses its trimmed Baslik. Otherwise MaddeNo "12" with
        // MaddeNoEki "A" gives "MADDE 12/A", and a blank MaddeNoEki gives "MADDE 12".
        String title = c.getInt(c.getColumnIndex("GeciciMadde")) == 1 ? c.getString(c.getColumnIndex("Baslik")).trim()
                : "MADDE " + maddeNo + (c.getString(c.getColumnIndex("MaddeNoEki")).trim().isEmpty() ? "" : "/" + c.getString(c.getColumnIndex("MaddeNoEki")).trim());
        // The law name goes on the first line and the article's heading path below it.
        String header = c.getString(c.getColumnIndex("MevzuatAdi")) + "\n" + mevzuatDbHelper.getBreadcrumb(mevzuatDatabase, AppState.selectedDetailId, 1);
        c.close();

        // A null text becomes empty; newlines become <br> because Html.fromHtml treats raw
        // newlines as spaces.
        String maddeValue = detay == null ? "" : detay.trim().replaceAll("(\\r|\\n|\\r\\n)", "<br>");
        String gerekceValue = gerekce == null ? "" : "<b>GEREKÇE</b><br>" + gerekce.trim().replaceAll("(\\r|\\n|\\r\\n)", "<br>");
        // The same cut as on the listening screen: non-subscribers see 150 characters of the
        // laws other than law 1.
        if (!membershipManager.isSubscribed() && !membershipManager.isDarkTheme(mevzuatId)) {
            if (maddeValue.length() > 150) {
                maddeValue = maddeValue.substring(0, 150) + "...<br><font color='#EE0000'>Görüntülemek için üyelik seçeneklerini inceleyiniz.</font>";
            }
            if (gerekceValue.length() > 150) {
                gerekceValue = gerekceValue.substring(0, 150) + "...<br><font color='#EE0000'>Görüntülemek için üyelik seçeneklerini inceleyiniz.</font>";
            }
        }
        // Highlighting runs after the cut, so the 150-character count applies to unmarked text.
        // The second pass skips tags, so the span markup added by the first pass is never matched
        // by searchTerm.
        maddeValue = AppState.highlight(AppState.highlight(maddeValue, findText), searchTerm);
        gerekceValue = AppState.highlight(AppState.highlight(gerekceValue, findText), searchTerm);
        parentHeaderView.setText(header.trim());
        maddeNoView.setText(title);
        kavramView.setText(Html.fromHtml(maddeValue));
        gerekceView.setText(Html.fromHtml(gerekceValue));

        // Reset before the lookup so that, after moveTo, an article with no private row does not
        // inherit the previous article's star and note.
        favoriteState = 0;
        notlarView.setText("");
        // Keyed by law and MaddeSiraNo, the same key DatabaseHelper.saveArticleState writes, not
        // by detay ID.
        Cursor p = privateDatabase.rawQuery("SELECT isFavorite,isNotEx FROM DetayPrivate3 WHERE MevzuatID=? AND MaddeSiraNo=?",
                new String[]{String.valueOf(mevzuatId), maddeSiraNo});
        if (p.moveToFirst()) {
            favoriteState = p.getInt(0);
            notlarView.setText(p.getString(1));
        }
        p.close();
        showFavorite();
        // kanunNo is Fihrist.Numarasi and is null when the LEFT JOIN finds no Fihrist row.
        loadDecisions(kanunNo);
    }

    /** Fills decisions with the decisions whose Madde rows cite this article of this law. */
    public void loadDecisions(String kanunNo) {
        decisions.clear();
        boolean subscribed = membershipManager.isSubscribed();
        // A citation's Madde may hold "12" or "Madde 12", and both forms match; a null kanunNo is
        // sent as an empty string.
        Cursor c = mevzuatDatabase.rawQuery("SELECT DAVAID,KARARNO,ESASNO,TurKodu,Daire,Kavramlar FROM ictihat WHERE DAVAID IN"
                + " (SELECT DAVAID FROM Madde WHERE Kanun=? AND (Madde=? OR Madde=?)) ORDER BY KARARNO DESC",
                new String[]{kanunNo == null ? "" : kanunNo, maddeNo, "Madde " + maddeNo});
        while (c.moveToNext()) {
            IctihatItem item = new IctihatItem();
            // A 1-based display number that follows the KARARNO descending order.
            item.sequenceNo = String.valueOf(decisions.size() + 1);
            item.caseId = c.getString(0);
            item.kararNo = c.getString(1);
            item.esasNo = c.getString(2);
            item.kavramlar = c.getString(5);
            int turKodu = c.getInt(3);
            // For example, TurKodu 9 with Daire "4" gives "YARGITAY 4. CEZA DAİRESİ"; codes other
            // than 1, 2, 8 and 9 give an empty title.
            item.kararTuru = turKodu == 8 ? "YARGITAY CEZA GENEL KURULU" : turKodu == 9 ? "YARGITAY " + c.getString(4) + ". CEZA DAİRESİ"
                    : turKodu == 1 ? "YARGITAY HUKUK GENEL KURULU" : turKodu == 2 ? "YARGITAY " + c.getString(4) + ". HUKUK DAİRESİ" : "";
            item.subscribed = subscribed;
            // One private lookup runs per decision; with no row, favorite stays 0 and logInfo
            // stays empty.
            Cursor p = privateDatabase.rawQuery("SELECT isFavorite,ErisimSayisi,SonErisim FROM ictihatPrivate WHERE DavaID=?", new String[]{item.caseId});
            if (p.moveToFirst()) {
                item.favorite = p.getInt(0);
                item.logInfo = "Görüntüleme Sayısı : " + p.getString(1) + "   Son Görüntüleme : " + p.getString(2);
            }
            p.close();
            decisions.add(item);
        }
        c.close();
        // The adapter is notified once, after the whole refill.
        decisionAdapter.notifyDataSetChanged();
    }

    /** Moves AppState.selectedDetailId to the law's next (or previous) article by MaddeSiraNo. */
    public void moveTo(boolean next) {
        Cursor c = mevzuatDatabase.rawQuery("SELECT MaddeSiraNo FROM detay WHERE ID=?", new String[]{AppState.selectedDetailId});
        if (!c.moveToFirst()) {
            c.close();
            return;
        }
        String siraNo = String.valueOf(c.getInt(0));
        c.close();
        // Only articles (MaddeNo above 0 or temporary) of the same law are candidates, and equal
        // MaddeSiraNo values are ordered by ID. For example, from sequence 5 and ID 40, next picks
        // a sequence-5 row with an ID above 40 first, and otherwise the lowest sequence above 5.
        String sql = next
                ? "SELECT ID FROM detay WHERE MevzuatID=? AND (MaddeNo>0 OR GeciciMadde=1) AND (MaddeSiraNo>? OR (MaddeSiraNo=? AND ID>?)) ORDER BY MaddeSiraNo, ID LIMIT 1"
                : "SELECT ID FROM detay WHERE MevzuatID=? AND (MaddeNo>0 OR GeciciMadde=1) AND (MaddeSiraNo<? OR (MaddeSiraNo=? AND ID<?)) ORDER BY MaddeSiraNo DESC, ID DESC LIMIT 1";
        c = mevzuatDatabase.rawQuery(sql, new String[]{String.valueOf(mevzuatId), siraNo, siraNo, AppState.selectedDetailId});
        // With no neighbour, as at the first or last article, nothing changes.
        if (c.moveToFirst()) {
            AppState.selectedDetailId = c.getString(0);
            loadArticle();
        }
        c.close();
    }

    public void showFavorite() {
        // The star is drawn as the button's top compound drawable.
        favoriteButton.setCompoundDrawablesWithIntrinsicBounds(0, favoriteState == 1 ? R.drawable.ic_star_amber : R.drawable.ic_star_border, 0, 0);
    }

    public void saveArticleState() {
        // Saves the text currently in notlarView, so callers update that view first;
        // selectedDetailId must be numeric.
        privateDbHelper.saveArticleState(this, Integer.valueOf(AppState.selectedDetailId), favoriteState, notlarView.getText().toString());
    }

    public void showNoteDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.ly_popup_notekle);
        final EditText noteText = (EditText) dialog.findViewById(R.id.TxtMaddeNot);
        noteText.setText(notlarView.getText());
        dialog.findViewById(R.id.ButNotEkleKaydet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before saveArticleState, which reads this view.
                notlarView.setText(noteText.getText().toString());
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                saveArticleState();
                dialog.dismiss();
            }
        });
        // Cancel closes the dialog without saving.
        dialog.findViewById(R.id.butNotEkleVazgec).setOnClickListener(new HideKeyboardListener(this, this, dialog));
        dialog.show();
    }

    public void showSearchPopup() {
        View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ly_popupkelimebul, null);
        PopupWindow popup = new PopupWindow(this);
        popup.setContentView(popupView);
        // The popup is the screen width minus 100 pixels wide and a third of the screen height
        // tall.
        popup.setWidth(getResources().getDisplayMetrics().widthPixels - 100);
        popup.setHeight(getResources().getDisplayMetrics().heightPixels / 3);
        // Focusable so that the word field can take keyboard input.
        popup.setFocusable(true);
        popup.setAnimationStyle(R.style.PopupWindowAnimation);
        popup.setBackgroundDrawable(new BitmapDrawable());
        // Shown 200 pixels below the top of the window that holds ly_araclar.
        popup.showAtLocation((View) findViewById(R.id.ly_araclar), Gravity.TOP, 0, 200);
        EditText word = (EditText) popupView.findViewById(R.id.TxtBulunacakKelime);
        popupView.findViewById(R.id.ButpopKelimeBul).setOnClickListener(new ArticleKeywordListener(this, word, this, popup));
        popupView.findViewById(R.id.butpopKelimeBulVazgec).setOnClickListener(new ArticleDismissListener(this, this, popup));
    }
}
