/*
 * Home screen that opens the legislation database and wires each menu button to its screen.
 * onCreate prepares the database through DatabaseCopier with a Turkish locale. Most buttons go
 * through openOnClick, which starts the target activity with fixed string extras. The
 * go-to-article and word-search buttons instead build dialogs whose confirm and cancel buttons are
 * handled by listener classes that receive the dialog.
 */
package com.belnozo.nevramevzuatis;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.list.ArticleNumberSearchListener;
import app.list.DatabaseCopier;
import app.list.DialogDismissListener;
import app.list.HomeDialogDismissListener;
import app.list.SearchDialogListener;
import app.common.AppState;

import java.util.Locale;

/**
 * The home screen: creates the database at start and opens every other screen, and the
 * go-to-article and word-search dialogs.
 */
public class AnaSayfaYeni extends AppCompatActivity {
    /**
     * Opened in onCreate and kept for the activity's lifetime.
     */
    public DatabaseCopier databaseCopier;
    public SQLiteDatabase database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anasayfa);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        AppState.setStatusBarColor(this, R.color.grey_900);

        databaseCopier = new DatabaseCopier(this);
        // Runs at start so the database exists before any button opens a screen that queries it.
        databaseCopier.createDatabase();
        database = databaseCopier.getReadableDatabase();
        // Sets the Turkish locale used by SQLite's LOCALIZED collation for this connection.
        database.setLocale(new Locale("tr"));

        // For example, this pair list gives the law list a bundle with pParentID "0" and
        // pMevzuatID "1".
        openOnClick(R.id.btnKanunListe, kanun_liste.class, "pParentID", "0", "pMevzuatID", "1");
        openOnClick(R.id.btnKelimeAra, KelimeAra.class);
        // pMevzuatID "0" is passed to the bookmarked-articles list.
        openOnClick(R.id.btnIsaretliMaddeler, IsaretlediklerimListesi.class, "pMevzuatID", "0");
        openOnClick(R.id.btnIctihatlar, ictihatlar.class, "pKavram", "");
        openOnClick(R.id.btnKavramlar, Kavramlar.class);
        openOnClick(R.id.btnIsaretliIctihatlar, IsaretliIctihatlar.class);
        openOnClick(R.id.btnIlgiliMevzuat, Ilgili_Mevzuat.class);
        openOnClick(R.id.btnSSS, SSS.class);
        openOnClick(R.id.btnGerekliBilgiler, GerekliBilgiler.class);
        openOnClick(R.id.btnGuncellemeler, Guncellemeler.class);
        openOnClick(R.id.btnAbonelik, AbonelikIslemleri.class);

        findViewById(R.id.btnMaddeyeGit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGoToArticleDialog();
            }
        });
        findViewById(R.id.btnKelimeBul).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialog();
            }
        });
    }

    /** Makes the button open the screen, with the given extras as name/value pairs. */
    public void openOnClick(int buttonId, final Class<?> screen, final String... extras) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // Extras are read two at a time as name then value. An odd count throws
                // ArrayIndexOutOfBoundsException when the button is clicked, so callers must
                // always pass pairs.
                for (int i = 0; i < extras.length; i += 2) {
                    b.putString(extras[i], extras[i + 1]);
                }
                // AnaSayfaYeni.this is used because, inside the anonymous listener, this refers to
                // the listener.
                Intent intent = new Intent(AnaSayfaYeni.this, screen);
                intent.putExtras(b);
                startActivity(intent);
            }
        });
    }

    /** Asks for an article number of law 1 and opens it (ArticleNumberSearchListener). */
    public void showGoToArticleDialog() {
        Dialog dialog = new Dialog(this);
        // requestWindowFeature must come before setContentView, otherwise Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ly_popupmaddeyegit);
        EditText txtMaddeNo = (EditText) dialog.findViewById(R.id.TxtMaddeNumarasi);
        dialog.findViewById(R.id.ButMaddeyeGit).setOnClickListener(new ArticleNumberSearchListener(this, txtMaddeNo, this, dialog));
        dialog.findViewById(R.id.butMaddeyeGitVazgec).setOnClickListener(new HomeDialogDismissListener(this, this, dialog));
        dialog.show();
    }

    /** Asks for a word, where to look and the legislation types, then opens the results. */
    public void showSearchDialog() {
        Dialog dialog = new Dialog(this);
        // The same ordering applies here: the title is removed before the layout is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ly_kelimebul);
        dialog.findViewById(R.id.ButpopKelimeBul).setOnClickListener(new SearchDialogListener(this, dialog));
        dialog.findViewById(R.id.butpopKelimeBulVazgec).setOnClickListener(new DialogDismissListener(this, dialog));
        dialog.show();
    }

    /** The type buttons of the search dialog: a selected one turns white, a deselected one grey. */
    public void btToggleClick(View view) {
        if (view instanceof Button) {
            Button bt = (Button) view;
            // The colour is picked from the state before the flip. A selected button turns grey
            // and becomes unselected, and an unselected one turns white and becomes selected, so
            // isSelected() afterwards holds the user's choice.
            bt.setTextColor(bt.isSelected() ? getResources().getColor(R.color.grey_40) : Color.WHITE);
            bt.setSelected(!bt.isSelected());
        }
    }
}
