/*
 * Shows one court decision, chosen by the "pDavaID" extra, as rich text. Its heading, concept
 * list, cited law articles and body come from one database and are built into HTML for an
 * EditText. The user's favorite flag, note and saved formatting spans come from a second database
 * and are laid over that text. onCreate opens both databases and wires every button before it
 * calls loadDecision, which needs db, privateDb, conceptText and notesView to be set already. The
 * formatting buttons change the shared spannedText and store offsets through saveSpan, which
 * loadDecision replays on the next open, while exportPdf rebuilds the same content as a PDF to
 * share or view.
 */
package com.belnozo.nevramevzuatis;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import androidx.appcompat.app.AppCompatActivity;

import app.common.AppState;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.html.simpleparser.HTMLWorker;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;
import app.list.DatabaseHelper;
import app.list.AdManager;
import app.list.DatabaseCopier;
import app.list.JudgmentAdListener;
import app.list.JudgmentBackListener;
import app.list.JudgmentDismissListener;
import app.list.JudgmentKeywordListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ictihatGoster extends AppCompatActivity {
    /**
     * Per-user store: it supplies privateDb for reading and receives every write through
     * savePrivate and insertSpan.
     */
    public DatabaseHelper noteStore;
    /**
     * Read handle on noteStore, queried for the ictihatPrivate row (favorite flag and note) and
     * the ictihatSpan rows (saved formatting).
     */
    public SQLiteDatabase privateDb;
    /**
     * Source of db and of the persisted font size, read once in onCreate and written by the shrink
     * and grow buttons.
     */
    public DatabaseCopier dbHelper;
    public EditText conceptText;
    public TextView notesView;
    /**
     * Read handle on the decision tables KAVRAM, Madde and ictihat, which both loadDecision and
     * exportPdf query by davaId.
     */
    public SQLiteDatabase db;
    /**
     * HTML body built from the DETAY column, with line breaks turned into <br>; each call to
     * loadDecision or exportPdf overwrites it.
     */
    public String detail; // yazıyı yazdıracağımız global değişken
    public String placeholder="";
    public String tagPrefix="K";
    public AdView  adView;
    /**
     * 1 when marked as a favorite and 0 otherwise. loadDecision loads it, the star button flips it
     * and saveState writes it back.
     */
    public int favorite = 0;
    /**
     * Parsed from the intent extra and joined straight into every SQL string; as an int it can
     * only add digits to those queries.
     */
    public int davaId = 0;
    /**
     * Working copy of the displayed text that the formatting buttons add spans to. Its offsets
     * count characters of the rendered text, not of the HTML source.
     */
    public SpannableString spannedText;
    /**
     * loadDecision sets the HTML heading here; exportPdf later overwrites it with a plain-text
     * heading.
     */
    public String header;
    /**
     * onCreate sets it to empty, so loadDecision passes the text to AppState.highlight only when
     * it holds a non-empty term.
     */
    public String searchTerm;
    public Bundle extras = null;;
    public AdManager ads;
    /**
     * Screen position of the tool bar, set on every window focus change. It stays null until the
     * first change, and the word-search button reads its x and y.
     */
    public Point anchorPoint;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_ictihat);
        ads=new AdManager(getBaseContext(),ictihatGoster.this);
        // Without a subscription the banner is requested and shown, and AdManager may show its own
        // ad; with one, the banner view is hidden and no request is made.
        if (!ads.isSubscribed()){
            ads.showAdIfNeeded();
            adView=(AdView) findViewById(R.id.lyreklamMadde);
            AdRequest.Builder reklam = new AdRequest.Builder();
            adView.loadAd(reklam.build());
            adView.setVisibility(View.VISIBLE);
            adView = (AdView)findViewById(R.id.lyreklamMadde);
            adView.setAdListener(new JudgmentAdListener(ictihatGoster.this));
        }
        else{
            adView=(AdView) findViewById(R.id.lyreklamMadde);
            adView.setVisibility(View.GONE);
        }
        extras = getIntent().getExtras();
        // The extra must exist and hold a decimal integer string: a missing bundle makes getString
        // fail on null, and text such as "12a" makes Integer.valueOf throw NumberFormatException.
        davaId = Integer.valueOf(extras.getString("pDavaID")); //dava id'yi aldık int çevirdik
        searchTerm = "";
        noteStore = new DatabaseHelper(ictihatGoster.this);
        // Two databases are opened: noteStore holds the user's favorites, notes and spans, and
        // dbHelper holds the decision texts and the font size.
        noteStore.createDatabase();
        privateDb = noteStore.getReadableDatabase();
        // Both handles get the Turkish locale, which SQLite uses for LOCALIZED collation on these
        // tables.
        privateDb.setLocale(new Locale("tr"));
        dbHelper = new DatabaseCopier(ictihatGoster.this);
        dbHelper.createDatabase();
        db = dbHelper.getReadableDatabase();
        db.setLocale(new Locale("tr"));
        conceptText = (EditText) findViewById(R.id.txtkavram);
        notesView = (TextView) findViewById(R.id.txtNotlar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("İÇTİHAT");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppState.setStatusBarColor(ictihatGoster.this, R.color.grey_900);
        toolbar.setNavigationOnClickListener(new JudgmentBackListener(ictihatGoster.this));
        // The stored size is in pixels. A value of zero or less means none was saved, so the
        // layout's own sizes stay.
        float fontBoyu = dbHelper.getFontSize();
        if (fontBoyu > 0.0F){
            conceptText.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontBoyu);
            notesView.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontBoyu);
        }
        Button buttonPaylas = (Button)findViewById(R.id.buttonPaylas);
        buttonPaylas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    exportPdf(1);
            }
        });
        final Button buttonFavori = (Button)findViewById(R.id.buttonFavori);
        buttonFavori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (favorite == 0){
                buttonFavori.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star_amber, 0, 0);
                favorite = 1;
                }else{
                buttonFavori.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star_border, 0, 0);
                favorite = 0;
                }
            saveState();
            }
        });
        Button buttonKucult = (Button)findViewById(R.id.butKucult);
        buttonKucult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap takes 2 px off the decision text and applies the same size to the
                // notes. The size read back from the view is stored, so a 42 px text becomes 40 px
                // and 40.0 is saved.
                float seciliFontBoyutu = conceptText.getTextSize() - 2.0F;
                conceptText.setTextSize(TypedValue.COMPLEX_UNIT_PX,seciliFontBoyutu);
                notesView.setTextSize(TypedValue.COMPLEX_UNIT_PX,seciliFontBoyutu);
                dbHelper.setFontSize(conceptText.getTextSize());
            }
        });
        Button buttonBuyult = (Button)findViewById(R.id.butBuyult);
        buttonBuyult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mirror of the shrink button: each tap adds 2 px, so 40 px becomes 42 px, and
                // the view's resulting size is stored for the next open.
                float seciliFontBoyutu = conceptText.getTextSize() + 2.0F;
                conceptText.setTextSize(TypedValue.COMPLEX_UNIT_PX,seciliFontBoyutu);
                notesView.setTextSize(TypedValue.COMPLEX_UNIT_PX,seciliFontBoyutu);
                dbHelper.setFontSize(conceptText.getTextSize());
            }
        });
        // Runs after both views, both databases and the favorite button exist. It also sets
        // spannedText, which the formatting handlers below change.
        loadDecision();
        Button ButtonKoyu = (Button) findViewById(R.id.buttonKoyu);
        ButtonKoyu.setOnClickListener(new View.OnClickListener() {//editext koyulaştırmak için
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v)
            {
                // A selection dragged backwards has its start after its end; the smaller offset
                // is taken as the start.
                int selectionStart   = Math.min(conceptText.getSelectionStart(), conceptText.getSelectionEnd());
                int selectionEnd     = Math.max(conceptText.getSelectionStart(), conceptText.getSelectionEnd());
                // A range that begins at offset 0, including a bare cursor at the start of the
                // text, is ignored, as is one that ends at 0.
                if (selectionStart==0){
                    return;
                }
                if (selectionEnd==0){
                    return;
                }
                String bolum=conceptText.getText().subSequence(selectionStart,selectionEnd).toString();
                // The span is added to spannedText, which keeps earlier spans, and the whole text
                // is then reset. setText clears the selection, so the cursor is moved to the end
                // of the formatted range.
                spannedText.setSpan(new StyleSpan(Typeface.BOLD), selectionStart,selectionEnd, 0);
                conceptText.setText(spannedText);
                conceptText.setSelection(selectionEnd);
                // Type codes are 1 for bold, 2 for underline and 3 for a green background;
                // loadDecision maps stored rows back with the same codes.
                saveSpan(selectionStart,selectionEnd,1);
            }
        });
        Button ButtonBoya = (Button)findViewById(R.id.ButtonBoya);
        ButtonBoya.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v)
            {
                // Same selection rules as the bold button; this one paints a green background and
                // stores type 3.
                int selectionStart   = Math.min(conceptText.getSelectionStart(), conceptText.getSelectionEnd());
                int selectionEnd     = Math.max(conceptText.getSelectionStart(), conceptText.getSelectionEnd());
                if (selectionStart==0){
                    return;
                }
                if (selectionEnd==0){
                    return;
                }
                spannedText.setSpan(new BackgroundColorSpan(Color.GREEN), selectionStart, selectionEnd, 0);
                conceptText.setText(spannedText);
                conceptText.setSelection(selectionEnd);
                saveSpan(selectionStart,selectionEnd,3);
            }
        });
        Button ButtonAltiniCiz = (Button) findViewById(R.id.buttonAltiniCiz);
        ButtonAltiniCiz.setOnClickListener(new View.OnClickListener() {//editext altı çizmek için
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v)
            {
                // Same selection rules as the bold button; this one underlines and stores type 2.
                int selectionStart   = Math.min(conceptText.getSelectionStart(), conceptText.getSelectionEnd());
                int selectionEnd     = Math.max(conceptText.getSelectionStart(), conceptText.getSelectionEnd());
                if (selectionStart==0){
                    return;
                }
                if (selectionEnd==0){
                    return;
                }
                spannedText.setSpan(new UnderlineSpan(), selectionStart, selectionEnd, 0);
                conceptText.setText(spannedText);
                conceptText.setSelection(selectionEnd);
                saveSpan(selectionStart,selectionEnd,2);
            }
        });
        Button ButtonOzelNot = (Button) findViewById(R.id.buttonNot); //özel not notlar panelini açmak için
        ButtonOzelNot.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // A note editor dialog, filled from the notes panel, whose Save button writes the
                // note and the favorite flag together.
                final Dialog notEkle = new Dialog(ictihatGoster.this);
                notEkle.setContentView(R.layout.ly_popup_notekle);
                notEkle.setCancelable(true);
                // The dialog's current attributes are copied and widened to fill the screen; they
                // are applied only after show() further down.
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(notEkle.getWindow().getAttributes());
                layoutParams.width  = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                final Button notKaydet = (Button) notEkle.findViewById(R.id.ButNotEkleKaydet); // butonları tanıtıyoruz
                notKaydet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText notKutusu = (EditText) notEkle.findViewById(R.id.TxtMaddeNot);
                        TextView notlarPaneli = (TextView) findViewById(R.id.txtNotlar);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The notes panel must be updated before saveState, because saveState
                        // reads the note from notesView and not from the dialog.
                        notlarPaneli.setText(notKutusu.getText());
                        // Toggles the soft keyboard state and does not set it directly, so the
                        // result depends on whether the keyboard was showing.
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        saveState();
                        notEkle.dismiss();
                    }
                });
                final Button vazgecNot = (Button) notEkle.findViewById(R.id.butNotEkleVazgec); // butonları tanıtıyoruz
                vazgecNot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notEkle.dismiss();
                    }
                });
                EditText txtMaddeNot = (EditText) notEkle.findViewById(R.id.TxtMaddeNot);  //edit textte herhangi bir text girildiyse ekle butonu aktif oluyor
                txtMaddeNot.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                    @Override
                    public void beforeTextChanged(CharSequence s, int start,int count, int after) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start,int before, int count) {
                        String girilenNot = s.toString().trim();
                        // Save is enabled only when the trimmed text is non-empty, so a note made
                        // of spaces cannot be saved. The watcher is attached before the text is
                        // filled in, so an existing note enables Save at once.
                        notKaydet.setEnabled(!girilenNot.isEmpty());
                    }
                });
                txtMaddeNot.setText(((TextView) findViewById(R.id.txtNotlar)).getText());
                notEkle.show();
                notEkle.getWindow().setAttributes(layoutParams);
            }
        });
        Button ButtonSagSecim = (Button) findViewById(R.id.butMaddeKelimeAra);
        ButtonSagSecim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Takes the tool bar position from the last focus change; the popup opens 10 px
                // right of it and 30 px below it.
                Point p = anchorPoint;
                final ictihatGoster activity = ictihatGoster.this;
                DisplayMetrics displaymetrics = new DisplayMetrics();
                WindowManager wm = activity.getWindowManager();
                Display display = wm.getDefaultDisplay();
                display.getMetrics(displaymetrics);
                // The popup is the screen width minus 100 px wide. It is a quarter of the screen
                // height tall on screens of 1920 px or more and a third otherwise, so 1920 gives
                // 480 px and 1280 gives 426 px.
                int int_Width = displaymetrics.widthPixels - 100;
                int int_Height = displaymetrics.heightPixels;
                if (int_Height >= 1920) {
                    int_Height = int_Height / 4;
                } else {
                    int_Height = int_Height / 3;
                }
                LinearLayout layoutOfPopup = (LinearLayout) findViewById(R.id.popupKelimeBul);
                final LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
                final View popupView = layoutInflater.inflate(R.layout.ly_popupkelimebul, layoutOfPopup);
                final PopupWindow popupMadde = new PopupWindow(activity);
                popupMadde.setContentView(popupView);
                popupMadde.setWidth(int_Width);
                popupMadde.setHeight(int_Height);
                popupMadde.setFocusable(true);
                popupMadde.setAnimationStyle(R.style.PopupWindowAnimation);
                popupMadde.setBackgroundDrawable(new BitmapDrawable());
                popupMadde.showAtLocation(popupView, Gravity.NO_GRAVITY, p.x + 10, p.y + 30);
                final EditText TxtBulunacakKelime = (EditText) popupView.findViewById(R.id.TxtBulunacakKelime); // butonları tanıtıyoruz
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Forces the keyboard up so the search word can be typed straight away.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                final Button ButpopMaddeBul = (Button) popupView.findViewById(R.id.ButpopKelimeBul);
                // Both popup buttons get the popup itself, so their listeners can close it.
                ButpopMaddeBul.setOnClickListener(new JudgmentKeywordListener(activity,TxtBulunacakKelime, ictihatGoster.this,popupMadde));
                final Button butpopMadAra = (Button) popupView.findViewById(R.id.butpopKelimeBulVazgec);
                butpopMadAra.setOnClickListener(new JudgmentDismissListener(activity,ictihatGoster.this,popupMadde));
            }
        });
        final LinearLayout MaddeLayout  = (LinearLayout)findViewById(R.id.MaddeLayout);
        final LinearLayout NotlarLayout = (LinearLayout)findViewById(R.id.NotlarLayout);
        final Button butMaddeNot=(Button)findViewById(R.id.mnuictihat_Not);
        final Button butMaddeMadde=(Button)findViewById(R.id.mnuictihat);
        butMaddeNot.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // Switching tabs hides one panel and shows the other; the green background marks
                // the active tab button.
                MaddeLayout.setVisibility(View.GONE);
                NotlarLayout.setVisibility(View.VISIBLE);
                butMaddeMadde.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary));
                butMaddeNot.setBackground(getResources().getDrawable(R.drawable.tab_rounded_green));
            }
        });
        butMaddeMadde.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                MaddeLayout.setVisibility(View.VISIBLE);
                NotlarLayout.setVisibility(View.GONE);
                butMaddeMadde.setBackground(getResources().getDrawable(R.drawable.tab_rounded_green));
                butMaddeNot.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true; // return true so that the menu pop up is opened
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, whatever its id, goes back to AnaSayfaYeni with CLEAR_TOP and finishes
        // this screen.
        Intent myIntent = new Intent();
        myIntent.setClass(ictihatGoster.this, AnaSayfaYeni.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
        this.finish();  //close current activity
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Both databases stay open while the decision is shown, and are closed with the screen.
        noteStore.close();
        dbHelper.close();
        super.onDestroy();
    }

    /**
     * Runs on both gaining and losing focus, when layout is done, so getLocationOnScreen gives
     * real coordinates for the popup anchor.
     */
    public void onWindowFocusChanged(boolean hasFocus){
        Log.i("main", "focus deti ");
        final LinearLayout buttonlar = (LinearLayout) findViewById(R.id.ly_araclar);
        final int[] kordinatlari =new int[2] ;
        buttonlar.getLocationOnScreen(kordinatlari) ;
        Point p = new Point();
        p.x=kordinatlari[0];
        p.y=kordinatlari[1];
        anchorPoint=p;
    }

    @SuppressLint("NewApi")
    public void loadDecision(){
        String arama;
        String kavramSql;
        Cursor kavramCursor;
        // Each concept row adds a bold dashed line; two rows A and B give "<br><b> - A</b><br><b>
        // - B</b>".
        kavramSql="SELECT * FROM KAVRAM WHERE DAVAID="+davaId;
        kavramCursor = db.rawQuery(kavramSql,null);
        String kavram="";
        if (kavramCursor.getCount() > 0) {
            if (kavramCursor.moveToFirst()) {
                do {
                    kavram=kavram+"<br><b> - " + kavramCursor.getString(kavramCursor.getColumnIndex("KAVRAM")).toString()+"</b>";
                } while (kavramCursor.moveToNext());
            }
        }
        kavramCursor.close();
        arama="SELECT * FROM Madde WHERE DAVAID="+davaId;
        Cursor maddeCursor = db.rawQuery(arama,null);
        String madde="";
        if (maddeCursor.getCount() > 0) {
            if (maddeCursor.moveToFirst()) {
                do {
                    // Each cited article becomes a bold starred line. "Madde " is inserted only
                    // when the column lacks that word, so Kanun 5237 with Madde "86" or "Madde 86"
                    // gives the same "5237 Sayılı K. Madde 86".
                    madde=madde+"<br><b> * " + maddeCursor.getString(maddeCursor.getColumnIndex("Kanun")).toString()+" Sayılı K. ";
                    if (!maddeCursor.getString(maddeCursor.getColumnIndex("Madde")).toString().contains("Madde")) {
                        madde += "Madde ";
                    }
                    madde+=maddeCursor.getString(maddeCursor.getColumnIndex("Madde")).toString()+"</b>";
                } while (maddeCursor.moveToNext());
            }
        }
        maddeCursor.close();
        arama="";
        header="";
        String esasNo="";
        String kararNo="";
        int turKodu=0;
        String metin="";
        String davaSql="SELECT * FROM ictihat WHERE DavaID="+davaId;
        Cursor davaCursor =db.rawQuery(davaSql,null);
        if (davaCursor.getCount() > 0) {
            if (davaCursor.moveToFirst()) {
                // TurKodu picks the heading: 8 and 1 are general assemblies, while 9 and 2 are
                // numbered chambers taken from Daire. Any other code leaves an empty heading,
                // which is still wrapped in bold tags.
                turKodu = Integer.valueOf(davaCursor.getString(davaCursor.getColumnIndex("TurKodu")).toString());
                if (turKodu == 8) {
                    header = "YARGITAY CEZA GENEL KURULU KARARI";
                } else if (turKodu == 9) {
                    header = "YARGITAY " + davaCursor.getString(davaCursor.getColumnIndex("Daire")).toString() + ". CEZA DAİRESİ KARARI";
                } else if (turKodu == 1) {
                    header = "YARGITAY HUKUK GENEL KURULU KARARI";
                } else if (turKodu == 2) {
                    header = "YARGITAY " + davaCursor.getString(davaCursor.getColumnIndex("Daire")).toString() + ". HUKUK DAİRESİ KARARI";
                }
                header = "<b>" + header + "</b>";
                esasNo = davaCursor.getString(davaCursor.getColumnIndex("ESASNO")).toString();
                // Case number and decision number follow in bold red, then the concept lines, then
                // the article lines in dark blue.
                header = header + "<br><font color='#EE0000'><b> ESAS NO : " + esasNo+"</b></font>";
                kararNo = davaCursor.getString(davaCursor.getColumnIndex("KARARNO")).toString();
                header = header + "<br><font color='#EE0000'><b> KARAR NO : " + kararNo+"</b></font>";
                header = header+"<br>"+kavram;
                header = header+"<br><font color='#00008B'>"+madde+"</font>";
                header = header + "<br>";
                detail="";
                if (davaCursor.getString(davaCursor.getColumnIndex("DETAY"))!=null) {
                    // The regex matches \r and \n one at a time, so "\r\n" first becomes
                    // "<br><br>" and the second replace collapses each pair. "a\r\nb" becomes
                    // "a<br>b", and "a\n\n\n\nb" becomes "a<br><br>b".
                    detail = detail + "<br><br>" + davaCursor.getString(davaCursor.getColumnIndex("DETAY")).toString().trim().replaceAll("(\\r|\\n|\\r\\n)", "<br>").replaceAll("(<br><br>)", "<br>");
                }
                metin=header+detail; // maddeleri yazı başına yolluyoruz
                metin=metin+"<br><br>";
                // Highlighting is applied to the HTML source before Html.fromHtml renders it.
                if (!searchTerm.isEmpty()){
                    metin=AppState.highlight(metin, searchTerm);
                }
                conceptText.setText(Html.fromHtml(metin)); //html olarak yazıyı yazdırdık
                // Selection is turned on so the user can mark ranges for the bold, underline and
                // paint buttons.
                conceptText.setTextIsSelectable(true);
                conceptText.setFocusable(true);
                conceptText.setFocusableInTouchMode(true);
            }
        }
        // With no ictihat row, metin stays empty, the view keeps its old text and spannedText
        // starts empty.
        davaCursor.close();
        spannedText=new SpannableString(Html.fromHtml(metin));
        arama="SELECT isFavorite,isNot FROM ictihatPrivate WHERE DavaID="+davaId;
        Cursor privateCursor = privateDb.rawQuery(arama,null);
        if (privateCursor.getCount() > 0) {
            if (privateCursor.moveToFirst()) {
                do {
                    // If several rows exist, the last one decides the favorite flag and the note.
                    favorite = Integer.valueOf(privateCursor.getString(0).toString());
                    notesView.setText(privateCursor.getString(1).toString());
                } while (privateCursor.moveToNext());
            }
        } else {
            // With no private row, the defaults are not a favorite and an empty note.
            favorite = 0;
            notesView.setText("");
        }
        privateCursor.close();
        if (favorite == 1) {
            final Button buttonFavori = (Button) findViewById(R.id.buttonFavori); //yıldızı favori simgesinin yaparız
            buttonFavori.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star_amber, 0, 0);
        } else {
            final Button buttonFavori = (Button) findViewById(R.id.buttonFavori); //yıldızı favori simgesinin yaparız
            buttonFavori.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star_border, 0, 0);
        }
        // Replaced by a copy of what the view now shows, so stored offsets refer to the rendered
        // characters. They stay valid only while the decision renders to the same text.
        spannedText=new SpannableString(conceptText.getText());
        arama="SELECT Start,Stop,SpanType FROM ictihatSpan WHERE DavaID="+davaId;
        Cursor spanCursor = privateDb.rawQuery(arama,null);
        if (spanCursor.getCount() > 0) {
            if (spanCursor.moveToFirst()) {
                do {
                    // Stored offsets must lie within the rendered text; SpannableString.setSpan
                    // rejects a range past its length.
                    int baslangic = Integer.valueOf(spanCursor.getString(0).toString());
                    int bitis = Integer.valueOf(spanCursor.getString(1).toString());
                    int tur = Integer.valueOf(spanCursor.getString(2).toString());
                    if (tur == 1) {
                        spannedText.setSpan(new StyleSpan(Typeface.BOLD), baslangic, bitis, 0);
                    } else if (tur == 2) {
                        spannedText.setSpan(new UnderlineSpan(), baslangic, bitis, 0);
                    } else if (tur == 3) {
                        spannedText.setSpan(new BackgroundColorSpan(Color.GREEN), baslangic, bitis, 0);
                    }
                } while (spanCursor.moveToNext());
            }
            // The text is replaced only when at least one span row exists; otherwise the rendered
            // HTML stays as it is.
            conceptText.setText(spannedText,TextView.BufferType.SPANNABLE);
        }
        spanCursor.close();
        try {
            // Runs on every load with the current flag and note, passing 1 where saveState passes
            // 0. A failure only shows a toast.
            noteStore.savePrivate(ictihatGoster.this, Integer.valueOf(this.davaId), this.favorite, this.notesView.getText().toString(),1);
        } catch (RuntimeException e) {
            Toast.makeText(ictihatGoster.this.getBaseContext(), "Hata oluştu lütfen tekrar deneyiniz..", Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint("NewApi")
    public void exportPdf(int pOpen){
        // A4 page with margins of 50 points left and right and 40 points top and bottom.
        Document pdfBelge = new Document(PageSize.A4,50, 50, 40,40);
        String arama;
        String kavramSql;
        String esasNo;
        String kararNo;
        Cursor kavramCursor;
        int turKodu=0;
        // The concept and article HTML is rebuilt here with the same row format as in
        // loadDecision, so the export does not depend on the display state.
        kavramSql="SELECT * FROM KAVRAM WHERE DAVAID="+davaId;
        kavramCursor = db.rawQuery(kavramSql,null);
        String kavram="";
        if (kavramCursor.getCount() > 0) {
            if (kavramCursor.moveToFirst()) {
                do {
                    kavram=kavram+"<br><b> - " + kavramCursor.getString(kavramCursor.getColumnIndex("KAVRAM")).toString()+"</b>";
                } while (kavramCursor.moveToNext());
            }
        }
        kavramCursor.close();
        arama="SELECT * FROM Madde WHERE DAVAID="+davaId;
        Cursor maddeCursor = db.rawQuery(arama,null);
        String madde="";
        if (maddeCursor.getCount() > 0) {
            if (maddeCursor.moveToFirst()) {
                do {
                    madde=madde+"<br><b> * " + maddeCursor.getString(maddeCursor.getColumnIndex("Kanun")).toString()+" Say\ufffdl\ufffd K. ";
                    if (!maddeCursor.getString(maddeCursor.getColumnIndex("Madde")).toString().contains("Madde")) {
                        madde += "Madde ";
                    }
                    madde+=maddeCursor.getString(maddeCursor.getColumnIndex("Madde")).toString()+"</b>";
                } while (maddeCursor.moveToNext());
            }
        }
        maddeCursor.close();
        try {
            File pdfDosya;
            File myDir;
            // The name falls back to the id, such as "42.pdf". When a row exists it is the case
            // number with slashes replaced, so "2015/123" gives "2015_123.pdf" and a later export
            // of the same case overwrites it.
            String dosyaAdi= String.valueOf(davaId)+ ".pdf";
            String davaSql="SELECT * FROM ictihat WHERE DavaID="+davaId;
            Cursor davaCursor = db.rawQuery(davaSql,null);
            if (davaCursor.getCount() > 0) {
                if (davaCursor.moveToFirst()) {
                    dosyaAdi=davaCursor.getString(davaCursor.getColumnIndex("ESASNO")).toString().replace("/","_")+".pdf";
                }
            }
            davaCursor.close();
            // Written under the app cache in an "assets" folder. The share branch asks
            // FileProvider for a URI with the package name as authority, so a provider with that
            // authority must cover this folder.
            myDir = new File(getApplicationContext().getCacheDir(), "assets");
            myDir.mkdirs();
            pdfDosya=new File(myDir, dosyaAdi);
            FileOutputStream fOut = new FileOutputStream(pdfDosya);
            // The writer must be attached before open(), and open() before any add().
            PdfWriter.getInstance(pdfBelge, fOut);
            pdfBelge.open();
            ByteArrayOutputStream stream  = new ByteArrayOutputStream();
            // The drawable is decoded and re-encoded as PNG bytes, because Image.getInstance takes
            // image bytes; the quality value has no effect on PNG.
            Bitmap bitmap =BitmapFactory.decodeResource(getBaseContext().getResources(), R.drawable.yargitay);
            bitmap.compress(Bitmap.CompressFormat.PNG , 100, stream );
            Image logo = Image.getInstance(stream .toByteArray());
            logo.setAlignment(Element.ALIGN_CENTER);
            pdfBelge.add(logo);
            String Str_Unicode = "CP1254";
            String Str_Font = "Helvetica";
            // Helvetica in the CP1254 code page, not embedded, so Turkish letters are encoded in
            // that single-byte page.
            BaseFont base = BaseFont.createFont(Str_Font, Str_Unicode, false);
            String arama_2="SELECT * FROM ictihat WHERE DavaID="+davaId;
            Cursor ictihatCursor = db.rawQuery(arama_2,null);
            if (ictihatCursor.getCount() > 0) {
                if (ictihatCursor.moveToFirst()) {
                    turKodu = Integer.valueOf(ictihatCursor.getString(ictihatCursor.getColumnIndex("TurKodu")).toString());
                    // Same code-to-heading mapping as loadDecision, but as plain text; an unknown
                    // code gives an empty heading.
                    if (turKodu == 8) {
                        header = "YARGITAY CEZA GENEL KURULU KARARI";
                    } else if (turKodu == 9) {
                        header = "YARGITAY " + ictihatCursor.getString(ictihatCursor.getColumnIndex("Daire")).toString() + ". CEZA DAiRESi KARARI";
                    } else if (turKodu == 1) {
                        header = "YARGITAY HUKUK GENEL KURULU KARARI";
                    } else if (turKodu == 2) {
                        header = "YARGITAY " + ictihatCursor.getString(ictihatCursor.getColumnIndex("Daire")).toString() + ". HUKUK DAiRESi KARARI";
                    } else {
                        header = "";
                    }
                    Paragraph yargitayBaslik = new Paragraph(header + "\n", new Font(base, 16.0F, Font.BOLD));
                    yargitayBaslik.setAlignment(Element.ALIGN_CENTER);
                    pdfBelge.add(yargitayBaslik);
                    esasNo=ictihatCursor.getString(ictihatCursor.getColumnIndex("ESASNO")).toString();
                    Paragraph esas = new Paragraph("ESAS NO  : " + esasNo, new Font(base, 14.0F, Font.BOLD));
                    esas.setAlignment(Element.ALIGN_LEFT);
                    pdfBelge.add(esas);
                    kararNo=ictihatCursor.getString(ictihatCursor.getColumnIndex("KARARNO")).toString();
                    Paragraph karar = new Paragraph("KARAR NO : " + kararNo, new Font(base, 14.0F, Font.BOLD));
                    karar.setAlignment(Element.ALIGN_LEFT);
                    pdfBelge.add(karar);
                    List<Element> htmlarray = new ArrayList<Element>();
                    // The concept HTML is parsed into iText elements and gathered into one
                    // 10-point paragraph; the articles and the body below follow the same steps.
                    htmlarray = HTMLWorker.parseToList(new StringReader(kavram), null);
                    final Paragraph kavramPencere = new Paragraph();
                    kavramPencere.setFont(new Font(base, 10.0F, Font.NORMAL));
                    Element p0 = null;
                    for (int k = 0; k < htmlarray.size(); ++k) {
                        p0 = htmlarray.get(k);
                        kavramPencere.add(p0);
                    }
                    pdfBelge.add(kavramPencere);
                    List<Element> htmlarray_2 = new ArrayList<Element>();
                    htmlarray_2 = HTMLWorker.parseToList(new StringReader(madde), null);
                    final Paragraph maddePencere = new Paragraph();
                    maddePencere.setFont(new Font(base, 10.0F, Font.NORMAL));
                    Element m0 = null;
                    for (int k = 0; k < htmlarray_2.size(); ++k) {
                        m0 = htmlarray_2.get(k);
                        maddePencere.add(m0);
                    }
                    pdfBelge.add(maddePencere);
                    // A blank 18-point line separates the header block from the body.
                    Paragraph bosSatir = new Paragraph(" ", new Font(Font.COURIER, 18.0F, Font.NORMAL));
                    bosSatir.setAlignment(Element.ALIGN_LEFT);
                    pdfBelge.add(bosSatir);
                    detail="";
                    if (ictihatCursor.getString(ictihatCursor.getColumnIndex("DETAY"))!=null) {
                        // Unlike loadDecision, the body has no leading breaks here; the shared
                        // detail field is overwritten.
                        detail = ictihatCursor.getString(ictihatCursor.getColumnIndex("DETAY")).toString().trim().replaceAll("(\\r|\\n|\\r\\n)", "<br>").replaceAll("(<br><br>)", "<br>");
                    }
                    List<Element> htmlarray_3 = new ArrayList<Element>();
                    htmlarray_3 = HTMLWorker.parseToList(new StringReader(detail), null);
                    final Paragraph detayPencere = new Paragraph();
                    detayPencere.setFont(new Font(base, 10.0F, Font.NORMAL));
                    Element d0 = null;
                    for (int k = 0; k < htmlarray_3.size(); ++k) {
                        d0 = htmlarray_3.get(k);
                        detayPencere.add(d0);
                    }
                    pdfBelge.add(detayPencere);
                }
            }
            ictihatCursor.close();
            Paragraph Bosluk = new Paragraph("", new Font(Font.COURIER, 14.0F, Font.NORMAL));
            Bosluk.setAlignment(Element.ALIGN_LEFT);
            pdfBelge.add(Bosluk);
            String author;
            author="ExampleAuthor";
            pdfBelge.addAuthor(author);
            Paragraph yargitayBaslikBas = new Paragraph(" ", new Font(Font.COURIER, 18.0F, Font.NORMAL));
            yargitayBaslikBas.setAlignment(Element.ALIGN_LEFT);
            pdfBelge.add(yargitayBaslikBas);
            // 1, which the share button passes, opens a share chooser with the file as a content
            // URI; any other value opens a viewer on a file URI.
            if (pOpen==1){
                Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("file:"));
                Uri uri =  FileProvider.getUriForFile(this, getPackageName(), pdfDosya); //dosya adını da yazıyoz
                intent.setDataAndType(uri, "application/pdf");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent,"Paylaş"));
            }
            else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(pdfDosya), "application/pdf");
                startActivity(intent);
            }
        } catch (DocumentException e) {
            Log.e("PDFCreator", "DocumentException:" + e);
        } catch (IOException e) {
            Log.e("PDFCreator", "ioException:" + e);
        }
        finally
        {
            // Closing finishes the PDF and runs on both success and failure.
            pdfBelge.close();
        }
    }
    /**
     * Writes the favorite flag and the note from notesView, passing 0 as the last argument. The
     * star button and the note dialog call it, and a failure shows a toast.
     */
    public void saveState() {
        try {
            this.noteStore.savePrivate(ictihatGoster.this, Integer.valueOf(this.davaId), this.favorite, this.notesView.getText().toString(),0);
        } catch (RuntimeException e) {
            Toast.makeText(ictihatGoster.this.getBaseContext(), "Hata oluştu lütfen tekrar deneyin..", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Inserts one span row for this decision, and loadDecision replays the rows on the next open.
     * Formatting the same range twice stores two rows.
     */
    public void saveSpan(int baslangic,int bitis,int tur) {
        try {
            this.noteStore.insertSpan(ictihatGoster.this, Integer.valueOf(this.davaId),baslangic,bitis,tur);
        } catch (RuntimeException e) {
            Toast.makeText(ictihatGoster.this.getBaseContext(), "Hata oluştu lütfen tekrar deneyin..", Toast.LENGTH_LONG).show();
        }
    }
}
