/*
 * Shows one article from the detay table of the mevzuat database, together with its gerekce text,
 * its parent headings and the user's note and favorite flag, and reads it aloud with Android
 * TextToSpeech. onCreate opens both databases, wires the buttons and then calls loadArticle, which
 * reads the shared AppState.selectedDetailId and fills every view. The previous and next buttons
 * move that ID by MaddeSiraNo and call loadArticle again. The listen button speaks the visible
 * text and starts a Handler poll that, once speech goes quiet, moves to the following article and
 * speaks it. onInit selects the Turkish locale, and onDestroy stops and shuts down the engine.
 */
package com.belnozo.nevramevzuatis;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.common.AppState;
import app.list.AdManager;
import app.list.ArticleBackListener;
import app.list.ArticleListenCancelListener;
import app.list.ArticleListenDismissListener;
import app.list.ArticleSearchListener;
import app.list.DatabaseCopier;
import app.list.DatabaseHelper;

import java.util.Locale;

/**
 * The activity is its own OnInitListener, because onCreate builds the TextToSpeech engine with
 * this as the listener; the engine reports its start-up result through onInit.
 */
public class kanun_Maddesi_Dinle extends AppCompatActivity implements TextToSpeech.OnInitListener {

    public TextView kavramView;
    public SQLiteDatabase mevzuatDatabase;
    /**
     * Set by loadArticle to the trimmed article number, or to the Baslik for a row with
     * GeciciMadde set to 1.
     */
    public String currentMaddeNo = "";
    /**
     * loadArticle overwrites this for each Fihrist row of the current mevzuat, so it ends up
     * holding the Numarasi of the last row returned.
     */
    public String fihristNumber = "";
    /**
     * Intent extras; onCreate calls getInt on them straight away, so the launching intent must
     * carry extras or onCreate fails with a NullPointerException.
     */
    public Bundle extras = null;
    public AdManager membershipManager;
    public Button maddeMenuButton;
    public Button noteMenuButton;
    public TextView gerekceView;
    public TextView parentHeaderView;
    public TextView maddeNoView;
    public TextView notlarView;
    public DatabaseHelper privateDbHelper;
    public SQLiteDatabase privateDatabase;
    /**
     * Holds 0 or 1; 1 shows the amber star. loadArticle loads it from DetayPrivate3, and
     * saveFavoriteAndNote writes it back.
     */
    public int favoriteState = 0;
    public DatabaseCopier mevzuatDbHelper;
    /**
     * Read from the "pMevzuatID" extra; every detay, Fihrist and DetayPrivate3 query is limited to
     * this value.
     */
    public int mevzuatId = 0;
    /**
     * Listen-loop state: 0 keeps the poll re-posting itself, 1 is set when no later article
     * exists, and 2 is set by the stop branch and by onDestroy. The poll only posts itself again
     * while the value is 0.
     */
    public int speechState = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so the poll runnable can update views directly.
     */
    public final Handler pollHandler = new Handler();
    public TextToSpeech tts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kanunmaddesi_dinle);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Dinle");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppState.setStatusBarColor(this, R.color.grey_900);
        toolbar.setNavigationOnClickListener(new ArticleBackListener(this));

        // Must exist before loadArticle runs at the end of onCreate, because loadArticle asks it
        // isSubscribed and isDarkTheme.
        membershipManager = new AdManager(getBaseContext(), this);

        if (!membershipManager.isSubscribed()) {
            membershipManager.showAdIfNeeded();
        }

        extras = getIntent().getExtras();
        // Defaults to 0 when the extra is missing, and no row would then match the MevzuatID
        // filters.
        mevzuatId = extras.getInt("pMevzuatID");

        // Start-up is asynchronous; the Turkish locale is applied only later, when onInit gets
        // SUCCESS.
        tts = new TextToSpeech(this, this);

        privateDbHelper = new DatabaseHelper(this);
        privateDbHelper.createDatabase();
        // Read handle for the DetayPrivate3 favorite and note rows; saving goes through
        // privateDbHelper.saveArticleState instead.
        privateDatabase = privateDbHelper.getReadableDatabase();
        privateDatabase.setLocale(new Locale("tr"));

        mevzuatDbHelper = new DatabaseCopier(this);
        mevzuatDbHelper.createDatabase();

        // Holds the detay and Fihrist tables. It and privateDatabase must both be open before the
        // first loadArticle call.
        mevzuatDatabase = mevzuatDbHelper.getReadableDatabase();
        mevzuatDatabase.setLocale(new Locale("tr"));

        kavramView = (TextView) findViewById(R.id.txtkavram);
        gerekceView = (TextView) findViewById(R.id.txtGerekce);
        parentHeaderView = (TextView) findViewById(R.id.txtParentHeader);
        maddeNoView = (TextView) findViewById(R.id.txtMaddeNo);
        notlarView = (TextView) findViewById(R.id.txtNotlar);
        LinearLayout maddeLayout = (LinearLayout) findViewById(R.id.MaddeLayout);
        LinearLayout maddeGerekceLayout = (LinearLayout) findViewById(R.id.MaddegerekceLayout);
        LinearLayout notlarLayout = (LinearLayout) findViewById(R.id.NotlarLayout);
        maddeMenuButton = (Button) findViewById(R.id.mnuMadde);
        noteMenuButton = (Button) findViewById(R.id.mnuNotYaz);

        // The stored size is applied in raw pixels. Zero or a negative value keeps the layout's
        // sizes, and the header and article-number views always keep theirs.
        float fontSize = mevzuatDbHelper.getFontSize();
        if (fontSize > 0) {
            kavramView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            gerekceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            notlarView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }

        ((Button) findViewById(R.id.buttonPaylas)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from the text the views show, so a non-subscriber shares the 150-character
                // shortened article and gerekce that loadArticle put on screen.
                String shareText = kanun_Maddesi_Dinle.this.parentHeaderView.getText().toString() + "\n"
                        + kanun_Maddesi_Dinle.this.maddeNoView.getText().toString()
                        + "\n\n KANUN MADDESİ \n" + "----------------------\n\n" + "\n"
                        + kanun_Maddesi_Dinle.this.kavramView.getText().toString()
                        + "\n MADDE GEREKÇESİ\n\n" + "----------------------\n\n" + "\n"
                        + kanun_Maddesi_Dinle.this.gerekceView.getText().toString()
                        + "\n NOT \n\n" + "----------------------\n\n" + "\n"
                        + kanun_Maddesi_Dinle.this.notlarView.getText().toString()
                        + "----------------------\n\n";
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, shareText);
                share.setType("text/plain");
                kanun_Maddesi_Dinle.this.startActivity(Intent.createChooser(share, "Mevzuat Paylaş"));
            }
        });

        final Button favoriteButton = (Button) findViewById(R.id.buttonFavori);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-zero state counts as set and flips to 0. The new state is saved at once
                // with the current note text.
                int nextState;
                if (kanun_Maddesi_Dinle.this.favoriteState == 0) {
                    favoriteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star_amber, 0, 0);
                    nextState = 1;
                } else {
                    favoriteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star_border, 0, 0);
                    nextState = 0;
                }
                kanun_Maddesi_Dinle.this.favoriteState = nextState;
                kanun_Maddesi_Dinle.this.saveFavoriteAndNote();
            }
        });

        ((Button) findViewById(R.id.mnuNotYaz)).setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                final Dialog noteDialog = new Dialog(kanun_Maddesi_Dinle.this);
                noteDialog.setContentView(R.layout.ly_popup_notekle);
                noteDialog.setCancelable(true);
                // The dialog window's current attributes are copied so that only width and height
                // change when the copy is applied after show().
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(noteDialog.getWindow().getAttributes());
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                // Declared final so the TextWatcher below can enable and disable it.
                final Button saveButton = (Button) noteDialog.findViewById(R.id.ButNotEkleKaydet);
                saveButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        EditText editText = (EditText) noteDialog.findViewById(R.id.TxtMaddeNot);
                        // The note is copied into txtNotlar first, because saveFavoriteAndNote
                        // reads the note from that view rather than from the dialog.
                        TextView notesTextView = (TextView) kanun_Maddesi_Dinle.this.findViewById(R.id.txtNotlar);
                        notesTextView.setText(editText.getText());
                        ((InputMethodManager) kanun_Maddesi_Dinle.this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        kanun_Maddesi_Dinle.this.saveFavoriteAndNote();
                        noteDialog.dismiss();
                    }
                });
                Button cancelButton = (Button) noteDialog.findViewById(R.id.butNotEkleVazgec);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noteDialog.dismiss();
                    }
                });
                ((EditText) noteDialog.findViewById(R.id.TxtMaddeNot)).addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    // Save stays disabled while the text is empty or only whitespace, e.g. "   "
                    // trims to "". So the dialog never saves a blank note.
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        saveButton.setEnabled(!s.toString().trim().isEmpty());
                    }
                });
                ((EditText) noteDialog.findViewById(R.id.TxtMaddeNot)).setText(((TextView) kanun_Maddesi_Dinle.this.findViewById(R.id.txtNotlar)).getText());
                // The watcher is added before the field is prefilled with the current note, so the
                // prefill itself runs the enable check.
                noteDialog.show();
                // Attributes are set after show(); the width and height of MATCH_PARENT take
                // effect on the window that show() created.
                noteDialog.getWindow().setAttributes(params);
            }
        });

        // Runs only after the views, both databases and membershipManager are set up, since
        // loadArticle uses all of them.
        loadArticle();
        ((Button) findViewById(R.id.ButtonMaddeBul)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is passed both as the typed self and as the generic Activity.
                kanun_Maddesi_Dinle.showGoToArticleDialog(kanun_Maddesi_Dinle.this, kanun_Maddesi_Dinle.this);
            }
        });

        final Button listenButton = (Button) findViewById(R.id.butDinle);
        listenButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                String headerText;
                String articleText;

                if (listenButton.getText() == "Durdur") {
                    // State 2 makes the next poll skip moving to another article and stop
                    // re-posting, and stop() cuts off speech already under way.
                    speechState = 2;
                    tts.stop();
                } else {
                    headerText = kanun_Maddesi_Dinle.this.parentHeaderView.getText().toString();
                    // Before speaking, each "İ" becomes "i", each "I" becomes "ı", and the ">"
                    // separators that buildHeaderPath puts between headings become spaces.
                    headerText = headerText.replace("İ", "i").replace("I", "ı").replace(">", " ");
                    articleText = kanun_Maddesi_Dinle.this.maddeNoView.getText().toString();
                    articleText = articleText.replace("İ", "i").replace("I", "ı").replace(">", " ");
                    String articleBody = kanun_Maddesi_Dinle.this.kavramView.getText().toString();
                    articleBody = articleBody.replace("İ", "i").replace("I", "ı").replace(">", " ").replace("=", " ");
                    // Each call removes every run of five dashes in the text. A longer run leaves
                    // its remainder: twelve dashes become two.
                    articleBody = articleBody.replace("-----", "");
                    articleBody = articleBody.replace("-----", "");
                    articleBody = articleBody.replace("-----", "");
                    articleBody = articleBody.replace("-----", "");
                    articleBody = articleBody.replace("-----", "");
                    articleBody = articleBody.replace("-----", "");

                    listenButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mediastop, 0, 0);
                    listenButton.setText("Durdur");
                    // QUEUE_FLUSH drops anything already queued, so a new start interrupts
                    // earlier speech instead of adding to it.
                    tts.speak(((headerText + "\n") + articleText) + "\n" + articleBody, TextToSpeech.QUEUE_FLUSH, null);
                    // Resetting to 0 lets the new poll loop keep itself going, even after an
                    // earlier stop or end-of-list state.
                    speechState = 0;

                    // A poll still pending from an earlier start is cancelled, so only one loop
                    // advances the articles.
                    final Handler handler = pollHandler;
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            String nextArticleNo = "";

                            if (!kanun_Maddesi_Dinle.this.tts.isSpeaking()) {
                                // When the current article is finished, move on to the next one
                                if (kanun_Maddesi_Dinle.this.speechState != 2) {
                                    // The poll reads AppState.selectedDetailId on every pass, so
                                    // a prev, next or go-to jump during playback changes which
                                    // article counts as current when the next one is looked up.
                                    String selectQuery = new StringBuilder().append("SELECT MaddeSiraNo FROM detay WHERE " + " MevzuatID=").append(kanun_Maddesi_Dinle.this.mevzuatId).append("  AND ID=").append(AppState.selectedDetailId).toString();
                                    Cursor cursor = kanun_Maddesi_Dinle.this.mevzuatDatabase.rawQuery(selectQuery, null);
                                    // If the current ID is not in this mevzuat, this is "" and the
                                    // Integer.valueOf below throws NumberFormatException.
                                    String knMaddeSiraNo = cursor.getCount() > 0 && cursor.moveToFirst() ? String.valueOf(cursor.getInt(cursor.getColumnIndex("MaddeSiraNo"))) : "";
                                    cursor.close();
                                    // Unlike the next button, this skips rows that share the
                                    // current MaddeSiraNo. From an article at 5 with a second row
                                    // also at 5, it jumps to the first row at 6. Rows that share
                                    // the next value have no ID order here.
                                    String selectQuery2 = "SELECT ID FROM detay WHERE " + " MevzuatID=" + kanun_Maddesi_Dinle.this.mevzuatId + "  AND MaddeSiraNo>" + Integer.valueOf(knMaddeSiraNo) + " ORDER By MaddeSirano ASC LIMIT 1";
                                    Cursor cursor2 = kanun_Maddesi_Dinle.this.mevzuatDatabase.rawQuery(selectQuery2, null);
                                    if (cursor2.getCount() > 0) {
                                        if (cursor2.moveToFirst()) {
                                            // Updates the shared current ID before loadArticle, so
                                            // the views, favorite star and note follow the article
                                            // being spoken.
                                            AppState.selectedDetailId = cursor2.getString(cursor2.getColumnIndex("ID"));
                                            kanun_Maddesi_Dinle.this.loadArticle();
                                            nextArticleNo = kanun_Maddesi_Dinle.this.maddeNoView.getText().toString();
                                            nextArticleNo = nextArticleNo.replace("İ", "i").replace("I", "ı").replace(">", " ");
                                            String nextArticleBody = kanun_Maddesi_Dinle.this.kavramView.getText().toString();
                                            nextArticleBody = nextArticleBody.replace("İ", "i").replace("I", "ı").replace(">", " ").replace("=", " ");
                                            nextArticleBody = nextArticleBody.replace("-----", "");
                                            nextArticleBody = nextArticleBody.replace("-----", "");
                                            nextArticleBody = nextArticleBody.replace("-----", "");
                                            nextArticleBody = nextArticleBody.replace("-----", "");
                                            nextArticleBody = nextArticleBody.replace("-----", "");
                                            nextArticleBody = nextArticleBody.replace("-----", "");
                                            // Only the article number and body are spoken for
                                            // follow-on articles; the heading path is spoken only
                                            // for the article where listening began.
                                            kanun_Maddesi_Dinle.this.tts.speak(nextArticleNo + "\n" + nextArticleBody, TextToSpeech.QUEUE_FLUSH, null);
                                        }
                                    } else {
                                        // With no later article, state 1 ends the loop at the
                                        // check below.
                                        kanun_Maddesi_Dinle.this.speechState = 1;
                                    }
                                    cursor2.close();
                                }
                            } else {
                                listenButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mediastop, 0, 0);
                                // While the engine is still speaking, each poll sets the stop icon
                                // and "Durdur" again.
                                listenButton.setText("Durdur");
                            }
                            if (kanun_Maddesi_Dinle.this.speechState == 0) {
                                // Posts this same runnable again, so one loop keeps running until
                                // speechState leaves 0.
                                handler.postDelayed(this, 3000);
                            }
                        }
                    }, 1000);
                }
                // Runs after both branches, so each click ends with the start icon and "Dinle".
                // Only a later poll that finds speech running switches the button back to
                // "Durdur".
                listenButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mediastart, 0, 0);
                listenButton.setText("Dinle");
            }
        });

        ((ImageButton) findViewById(R.id.buttonOnceki)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Looks up the current article's MaddeSiraNo, which is then pasted as text into
                // the next query.
                String selectQuery = new StringBuilder().append("SELECT MaddeSiraNo FROM detay WHERE MevzuatID=").append(kanun_Maddesi_Dinle.this.mevzuatId).append(" AND  ID=").append(AppState.selectedDetailId).toString();
                String knMaddeSiraNo = "";
                Cursor cursor = kanun_Maddesi_Dinle.this.mevzuatDatabase.rawQuery(selectQuery, null);
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    knMaddeSiraNo = cursor.getString(cursor.getColumnIndex("MaddeSiraNo"));
                }
                cursor.close();

                // The previous article is the one with a lower MaddeSiraNo, or the same
                // MaddeSiraNo and a lower ID; within a tie the nearest lower ID comes first.
                selectQuery = new StringBuilder().append("SELECT ID FROM detay WHERE MevzuatID=").append(kanun_Maddesi_Dinle.this.mevzuatId).append(" AND   (MaddeSiraNo<").append(knMaddeSiraNo).append(" or (MaddeSiraNo=").append(knMaddeSiraNo).append(" AND ID<").append(AppState.selectedDetailId).append(")) ").append(" ORDER By MaddeSirano DESC, ID DESC  LIMIT 1").toString();
                // Example: with rows (ID 7, sira 4), (ID 10, sira 5) and (ID 11, sira 5), going
                // back from 11 gives 10, and going back from 10 gives 7.
                cursor = kanun_Maddesi_Dinle.this.mevzuatDatabase.rawQuery(selectQuery, null);
                // If there is no earlier row, AppState.selectedDetailId and the view stay
                // unchanged, so the first article acts as a stop rather than wrapping around.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    AppState.selectedDetailId = cursor.getString(cursor.getColumnIndex("ID"));
                    kanun_Maddesi_Dinle.this.loadArticle();
                }
                cursor.close();
            }
        });

        ((ImageButton) findViewById(R.id.buttonSonraki)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String selectQuery = new StringBuilder().append("SELECT MaddeSiraNo FROM detay WHERE  MevzuatID=").append(kanun_Maddesi_Dinle.this.mevzuatId).append("  AND ID=").append(AppState.selectedDetailId).toString();
                String knMaddeSiraNo = "";
                Cursor cursor = kanun_Maddesi_Dinle.this.mevzuatDatabase.rawQuery(selectQuery, null);
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    knMaddeSiraNo = cursor.getString(cursor.getColumnIndex("MaddeSiraNo"));
                }
                cursor.close();

                // The next article is the one with a higher MaddeSiraNo, or the same MaddeSiraNo
                // and a higher ID; within a tie the nearest higher ID comes first. If the current
                // row is not found, knMaddeSiraNo is "" and the SQL text is malformed.
                selectQuery = new StringBuilder().append("SELECT ID FROM detay WHERE  MevzuatID=").append(kanun_Maddesi_Dinle.this.mevzuatId).append("  AND (MaddeSiraNo>").append(knMaddeSiraNo).append(" or (MaddeSiraNo=").append(knMaddeSiraNo).append(" AND ID>").append(AppState.selectedDetailId).append(")) ").append("ORDER By MaddeSirano ASC, ID ASC LIMIT 1").toString();
                // Example: with the same rows, going forward from 10 gives 11, and going forward
                // from 11 gives the lowest ID among the rows at the smallest sira above 5.
                cursor = kanun_Maddesi_Dinle.this.mevzuatDatabase.rawQuery(selectQuery, null);
                // At the last article no row is found, so the shared ID and the view stay
                // unchanged.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    AppState.selectedDetailId = cursor.getString(cursor.getColumnIndex("ID"));
                    kanun_Maddesi_Dinle.this.loadArticle();
                }
                cursor.close();
            }
        });

        ((Button) findViewById(R.id.butBilgilendirme)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The second setTitle replaces the app name set just before it. The dialog
                // explains that the device's TTS engine and its Turkish language data are used.
                new AlertDialog.Builder(kanun_Maddesi_Dinle.this, AlertDialog.THEME_HOLO_LIGHT).setTitle(kanun_Maddesi_Dinle.this.getResources().getString(R.string.app_name)).setIcon(R.drawable.nevramevzuatlogo).setTitle("Seslendirme Hakkında Bilgi").setMessage("Mevzuat Dinleme modülü Cihazınızda yüklü durumdaki TTS(Metinden Sese) Motorunu kullanmaktadır.\n\n1) Cihazınızın Ayarlar Menüsünden 1>Dil ve Giriş 2>Metinden Konuşmaya menülerinden ayarlarınızı Türkçe olarak değiştirmelisiniz.\n" + "2) İlk kullanımda internet bağlantınızı kullanarak Türkçe dil paketi yükleme işlemi yapılması gerekebilir.").setPositiveButton("Tamam", new ArticleListenCancelListener(kanun_Maddesi_Dinle.this)).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_done. onOptionsItemSelected treats every item the same way.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        if (this.tts != null) {
            // State 2 means a poll that runs after this point will not post itself again.
            this.speechState = 2;
            this.tts.stop();
            this.tts.shutdown();
            Log.d("tts", "TTS Destroyed");
        }
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        Intent installIntent;
        // LANG_MISSING_DATA and LANG_NOT_SUPPORTED both open the engine's voice-data installer.
        if (status == TextToSpeech.SUCCESS) {
            // Any result other than missing data or not supported keeps the tr_TR voice and
            // returns silently.
            int result = this.tts.setLanguage(new Locale("tr", "TR"));
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
                installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installIntent);
                return;
            }
            return;
        }
        // A failed engine start is only logged; the listen button still calls speak on the engine.
        Log.e("TTS", "Initilization Failed!");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent mainActivity = new Intent();
        mainActivity.setClass(this, AnaSayfaYeni.class);
        // Any menu item returns to the main page and closes the activities stacked above it.
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainActivity);
        // The activity is finished as well as cleared from the stack above the main page.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint({"NewApi"})
    public void loadArticle() {
        // AppState.selectedDetailId is the shared current article ID that loadArticle, the
        // navigation buttons and the listen loop all read and write. It is put straight into the
        // SQL text.
        String selectQuery = new StringBuilder().append("SELECT mevzuatID,Baslik,Detay,MaddeNo,MaddeNoEki,GeciciMadde,Parent,Gerekce,MaddeSiraNo FROM detay WHERE ID=").append(AppState.selectedDetailId).toString();
        // One pass of the loop runs per returned row. If there were several rows, the later ones
        // would overwrite the values built for the earlier ones.
        Cursor c = this.mevzuatDatabase.rawQuery(selectQuery, null);
        String maddeValue = "";
        String gerekceValue = "";
        String knMaddeSiraNo = "";
        String hfihristAdi = "";
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {
                    knMaddeSiraNo = c.getString(c.getColumnIndex("MaddeSiraNo"));
                    String maddeNo = c.getString(c.getColumnIndex("MaddeNo"));
                    // A non-empty MaddeNoEki is appended after a slash, e.g. MaddeNo "12" with
                    // MaddeNoEki "A" gives "12/A".
                    if (!c.getString(c.getColumnIndex("MaddeNoEki")).trim().isEmpty()) {
                        maddeNo = maddeNo + "/" + c.getString(c.getColumnIndex("MaddeNoEki"));
                    }
                    if (c.getInt(c.getColumnIndex("GeciciMadde")) == 1) {
                        maddeNo = c.getString(c.getColumnIndex("Baslik"));
                    }
                    // Parent must be a numeric string, or Integer.valueOf throws. The parent's
                    // Baslik, trimmed and shown in navy bold, becomes the first line of
                    // maddeNoView.
                    String selectQuery2 = "SELECT Baslik,Detay FROM detay WHERE ID=" + Integer.valueOf(c.getString(c.getColumnIndex("Parent")));
                    Cursor c2 = this.mevzuatDatabase.rawQuery(selectQuery2, null);
                    if (c2.getCount() > 0) {
                        if (c2.moveToFirst()) {
                            maddeValue = "<font color='#00008B'><b> " + c2.getString(c2.getColumnIndex("Baslik")).trim() + "</b></font>";
                        }
                    }
                    c2.close();
                    int isGeciciMadde = c.getInt(c.getColumnIndex("GeciciMadde"));
                    // A normal article gets the "MADDE" prefix, e.g. "MADDE 12/A" under the parent
                    // heading. A row with GeciciMadde set to 1 shows its Baslik without the
                    // prefix.
                    maddeValue = maddeValue + (isGeciciMadde == 0 ? "<br><font color='#EE0000'><b> MADDE " : "<br><font color='#EE0000'><b> ") + maddeNo.trim() + "</b></font>";
                    this.currentMaddeNo = maddeNo.trim();
                    this.maddeNoView.setText(Html.fromHtml(maddeValue));
                    // The article text replaces the header; without Detay the header text is shown
                    if (c.getString(c.getColumnIndex("Detay")) != null) {
                        // Each \r or \n becomes <br>, then pairs of <br> are merged once. Example:
                        // "a\r\nb" turns into "a<br><br>b" and then into "a<br>b".
                        maddeValue = "<br>" + c.getString(c.getColumnIndex("Detay")).trim().replaceAll("(\\r|\\n|\\r\\n)", "<br>").replaceAll("(<br><br>)", "<br>");
                    }
                    if (c.getString(c.getColumnIndex("Gerekce")) != null) {
                        gerekceValue = "<br>" + c.getString(c.getColumnIndex("Gerekce")).trim().replaceAll("(\\r|\\n|\\r\\n)", "<br>").replaceAll("(<br><br>)", "<br>");
                    }
                    // Runs for every detay row read. When Fihrist has several rows for the
                    // mevzuat, the last one's Adi and Numarasi are kept.
                    String strSQL = "SELECT Adi,Numarasi FROM Fihrist WHERE MevzuatID=" + this.mevzuatId;
                    Cursor cursor = this.mevzuatDatabase.rawQuery(strSQL, null);
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                hfihristAdi = cursor.getString(0).toString();
                                this.fihristNumber = cursor.getString(1).toString();
                            } while (cursor.moveToNext());
                        }
                    }
                    cursor.close();
                } while (c.moveToNext());
            }
        }
        c.close();
        // The two trailing breaks are added before the length check, so they count toward the
        // 150-character limit.
        maddeValue = maddeValue + "<br><br>";
        gerekceValue = gerekceValue + "<br><br>";
        // Shortening applies only when the user is not subscribed and isDarkTheme is false for
        // this mevzuat.
        if (!this.membershipManager.isSubscribed()) {
            if (!this.membershipManager.isDarkTheme(this.mevzuatId)) {
                String preText = "";
                if (gerekceValue.length() > 150) {
                    // The cut counts HTML markup characters as well. A 400-character string keeps
                    // its first 150 characters, followed by "..." and the red membership notice.
                    preText = gerekceValue.substring(0, 150);
                    gerekceValue = preText + "...<br><font color='#EE0000'>Görüntülemek için üyelik seçeneklerini inceleyiniz.</font>";
                }
                preText = "";
                if (maddeValue.length() > 150) {
                    preText = maddeValue.substring(0, 150);
                    maddeValue = preText + "...<br><font color='#EE0000'>Görüntülemek için üyelik seçeneklerini inceleyiniz.</font>";
                }
            }
        }
        this.gerekceView.setText(Html.fromHtml(gerekceValue));
        this.kavramView.setText(Html.fromHtml(maddeValue));
        // Starting at level 0, buildHeaderPath leaves out the Baslik of the immediate parent,
        // which maddeNoView already shows.
        String parentHeaderValue = buildHeaderPath(AppState.selectedDetailId, 0);
        // A one-character path leaves the Fihrist name alone in the header. Any other path goes on
        // a second line below the name.
        if (parentHeaderValue.length() == 1) {
            this.parentHeaderView.setText(hfihristAdi);
        } else {
            this.parentHeaderView.setText((hfihristAdi + "\n") + parentHeaderValue);
        }
        // Favorite and note rows are matched by MevzuatID and by MaddeSiraNo written as a quoted
        // string, not by the detay ID. An empty knMaddeSiraNo matches ''.
        Cursor cursor2 = this.privateDatabase.rawQuery(new StringBuilder().append("SELECT isFavorite,isNotEx FROM DetayPrivate3  WHERE MevzuatID=").append(this.mevzuatId).append("  AND MaddeSiraNo=").append("'").append(knMaddeSiraNo).append("'").toString(), null);
        if (cursor2.getCount() > 0) {
            if (cursor2.moveToFirst()) {
                do {
                    // When more than one row matches, the last row's values win. isFavorite must
                    // parse as an integer.
                    this.favoriteState = Integer.valueOf(cursor2.getString(0).toString()).intValue();
                    this.notlarView.setText(cursor2.getString(1).toString());
                } while (cursor2.moveToNext());
            }
        } else {
            // With no saved row, the state and note are reset, so the previous article's star and
            // note do not carry over.
            this.favoriteState = 0;
            this.notlarView.setText("");
        }
        cursor2.close();
        ((Button) findViewById(R.id.buttonFavori)).setCompoundDrawablesWithIntrinsicBounds(0, this.favoriteState == 1 ? R.drawable.ic_star_amber : R.drawable.ic_star_border, 0, 0);
    }

    /**
     * Follows Parent links recursively until Parent is 0 or less, or the row is missing (parentId
     * stays "0"). The result is joined root first with ">". Example: article A under P under G
     * gives "G>>A", because P's segment is empty.
     */
    public final String buildHeaderPath(String nodeId, int level) {
        String baslik = "";
        String parentId = "0";
        String selectQuery = "SELECT Baslik,Parent FROM detay WHERE ID=" + nodeId;
        Cursor cursor = this.mevzuatDatabase.rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                // Line breaks inside a heading become spaces, so each heading stays on one segment
                // of the path.
                baslik = cursor.getString(cursor.getColumnIndex("Baslik")).trim().replaceAll("(\\r|\\n|\\r\\n)", " ");
                parentId = cursor.getString(cursor.getColumnIndex("Parent"));
            }
        }
        cursor.close();
        String parentPath = "";
        int nextLevel = level + 1;
        // Parent must be numeric or Integer.valueOf throws. The recursion is as deep as the chain
        // of parents.
        if (Integer.valueOf(parentId).intValue() > 0) {
            parentPath = buildHeaderPath(parentId, nextLevel);
        }
        String baslikYolu = "";
        // Only the node reached at level 1, the starting node's direct parent, gets an empty
        // segment; every other level keeps its Baslik.
        if (nextLevel != 2) {
            baslikYolu = baslik;
        }
        if (parentPath.length() > 0) {
            return parentPath + ">" + baslikYolu;
        }
        return baslikYolu;
    }

    public void saveFavoriteAndNote() {
        // Sends the current ID, which must be numeric, together with favoriteState and the note
        // text shown in notlarView. Callers update those two values before calling.
        this.privateDbHelper.saveArticleState(this, Integer.valueOf(AppState.selectedDetailId), this.favoriteState, this.notlarView.getText().toString());
    }

    /**
     * Builds the go-to-article dialog. self supplies the input-method service and is handed to
     * both button listeners together with the activity and the dialog.
     */
    public static void showGoToArticleDialog(kanun_Maddesi_Dinle self, final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ly_popupmaddeyegit);
        dialog.setCancelable(true);
        // A transparent window background means only the layout's own views are drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The number field is passed to ArticleSearchListener, which reads it when the go button
        // is pressed.
        EditText maddeNoEditText = (EditText) dialog.findViewById(R.id.TxtMaddeNumarasi);
        InputMethodManager imm = (InputMethodManager) self.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's visibility. It is called once here before show()
        // and again after the window attributes are applied.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        ((Button) dialog.findViewById(R.id.butMaddeyeGitVazgec)).setOnClickListener(new ArticleListenDismissListener(self, activity, dialog));
        ((Button) dialog.findViewById(R.id.ButMaddeyeGit)).setOnClickListener(new ArticleSearchListener(self, activity, maddeNoEditText, dialog));
        dialog.show();
        dialog.getWindow().setAttributes(params);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
