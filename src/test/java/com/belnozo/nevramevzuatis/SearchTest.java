/*
 * Checks the search and lookup screens. These are the home word-search dialog and its result list
 * with per-type tabs, the KelimeAra screen's checks and the extras it passes on, and results
 * filtered by title, body and type, with bodies shortened for non-subscribers. Also covered are
 * the related-legislation list and its name filter, attachment download and hand-off through a
 * content URI, the FAQ screens and their filter, and reference pages shown in a WebView. Results
 * are read from intent extras, row text and the public items or results lists of each screen. The
 * attachment and reference-page tests fetch from the server, so they depend on it answering.
 */
package com.belnozo.nevramevzuatis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.list.DatabaseCopier;
import app.common.AppState;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTesting {

    /**
     * Throws if the row has no view with viewId, or if that view is not a TextView.
     */
    static String rowText(android.app.Activity activity, int listId, int position, int viewId) {
        return ((TextView) row(activity, listId, position).findViewById(viewId)).getText().toString();
    }

    @Test
    public void newUserSearchesAWordInTwoTypesSwitchesTabsAndOpensAResult() {
        AnaSayfaYeni home = Robolectric.setupActivity(AnaSayfaYeni.class);
        click(home, R.id.btnKelimeBul);
        Dialog search = ShadowDialog.getLatestDialog();
        EditText word = search.findViewById(R.id.TxtBulunacakKelime);
        // A one-letter word is refused with a toast, and the dialog stays open for the second try.
        word.setText("s");
        search.findViewById(R.id.ButpopKelimeBul).performClick();
        assertEquals("Bulunacak kelime giriniz.", ShadowToast.getTextOfLatestToast());
        word.setText("sözleşme");
        // In this dialog, clicking butKanun and then butYonetmelik gives types "0,1,2", and
        // butKanun's text turns opaque white, 0xFFFFFFFF.
        search.findViewById(R.id.butKanun).performClick();
        search.findViewById(R.id.butYonetmelik).performClick();
        assertEquals(0xFFFFFFFF, ((Button) search.findViewById(R.id.butKanun)).getCurrentTextColor());
        search.findViewById(R.id.ButpopKelimeBul).performClick();
        assertFalse(search.isShowing());

        AramaSonucuListesi results = follow(home, AramaSonucuListesi.class);
        assertEquals("0,1,2", results.mevzuatType);
        assertEquals("Aranan ifade : sözleşme", text(results, R.id.txtListeDetayHeader));
        assertEquals(7, rows(results, R.id.list));
        assertEquals("Sendikalar ve Toplu İş Sözleşmesi Kanunu", rowText(results, R.id.list, 0, R.id.txtAsMevzuatadi));
        // Each tab label carries its own count: 7 in all, 6 and 1. A type with no hits, such as
        // mnuGenelge, is hidden.
        assertEquals("Tümü (7)", text(results, R.id.mnuTumu));
        assertEquals("Kanun (6)", text(results, R.id.mnuKanun));
        assertEquals("Yönetmelik (1)", text(results, R.id.mnuYonetmelik));
        assertEquals(View.GONE, results.findViewById(R.id.mnuGenelge).getVisibility());

        // A tab lists only its own rows and numbers them again from 1.
        click(results, R.id.mnuYonetmelik);
        assertEquals(1, rows(results, R.id.list));
        assertEquals("1", rowText(results, R.id.list, 0, R.id.txtAsSiraNo));
        row(results, R.id.list, 0).performClick();
        kanun_maddesi article = follow(results, kanun_maddesi.class);
        assertEquals("11", AppState.selectedDetailId);
        // The opened article gets the search word as findText and its own law id, 2, as
        // pMevzuatID.
        assertEquals("sözleşme", article.findText);
        assertEquals("2", article.getIntent().getStringExtra("pMevzuatID"));

        click(results, R.id.mnuKanun);
        assertEquals(6, rows(results, R.id.list));
        assertEquals("GEÇİCİ MADDE 1", rowText(results, R.id.list, 5, R.id.txtAsMaddeNo));
        click(results, R.id.mnuTumu); // numbers restart for the whole list too
        assertEquals("İş Sağlığı ve Güvenliği Hizmetleri Yönetmeliği", rowText(results, R.id.list, 6, R.id.txtAsMevzuatadi));
        assertEquals("7", rowText(results, R.id.list, 6, R.id.txtAsSiraNo));
    }

    @Test
    public void wordSearchScreenChecksTheWordAndThePlaceAndPassesTheChoices() {
        KelimeAra screen = open(KelimeAra.class);
        EditText word = screen.findViewById(R.id.TxtBulunacakKelime);
        // A lone apostrophe counts as no word. Inside a word the apostrophe is passed on as a
        // backtick, as the "iş`çi" extra below shows.
        word.setText("'");
        click(screen, R.id.ButpopKelimeBul);
        assertEquals("Bulunacak kelime giriniz.", ShadowToast.getTextOfLatestToast());
        word.setText("iş'çi");
        ((CheckBox) screen.findViewById(R.id.chkDetay)).setChecked(false);
        click(screen, R.id.ButpopKelimeBul);
        assertEquals("Arama Yeri Seçiniz.(Detay-Başlık)", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((CheckBox) screen.findViewById(R.id.chkBaslik)).setChecked(true);
        // With chkBaslik on and butTeblig added, the types become "0,1,4". The place flags are
        // passed as "1" for on and "" for off.
        click(screen, R.id.butTeblig);
        click(screen, R.id.ButpopKelimeBul);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals("iş`çi", intent.getStringExtra("pBul"));
        assertEquals("0,1,4", intent.getStringExtra("pMevzuatTuru"));
        assertEquals("1", intent.getStringExtra("pBasliktaAra"));
        assertEquals("", intent.getStringExtra("pDetaydaAra"));

        // Clicking butKanun and butTeblig again clears every type, so pMevzuatTuru is empty.
        click(screen, R.id.butKanun);
        click(screen, R.id.butTeblig);
        click(screen, R.id.ButpopKelimeBul);
        assertEquals("", shadowOf(screen).getNextStartedActivity().getStringExtra("pMevzuatTuru"));
    }

    @Test
    public void resultsFollowTheTitleOrDetailChoiceAndTheTypes() {
        // An empty pMevzuatTuru sets no type filter. Title-only search for the heading phrase
        // finds six rows, and the same phrase searched in bodies only finds none.
        AramaSonucuListesi titles = open(AramaSonucuListesi.class, "pBul", "Genel Hükümler", "pMevzuatTuru", "",
                "pMevzuatID", "", "pBasliktaAra", "1", "pDetaydaAra", "", "pGuncellemeNo", "");
        assertEquals(6, titles.items.size()); // the rows under the three "Genel Hükümler" headings
        AramaSonucuListesi details = open(AramaSonucuListesi.class, "pBul", "Genel Hükümler", "pMevzuatTuru", "",
                "pMevzuatID", "", "pBasliktaAra", "", "pDetaydaAra", "1", "pGuncellemeNo", "");
        assertEquals(0, details.items.size());
        // Types "0,1" keep only laws, so only that tab is shown. Bodies end in "..." until
        // subscribe.
        AramaSonucuListesi kanun = open(AramaSonucuListesi.class, "pBul", "amacı", "pMevzuatTuru", "0,1",
                "pMevzuatID", "", "pBasliktaAra", "", "pDetaydaAra", "1", "pGuncellemeNo", "");
        assertEquals(3, kanun.items.size());
        assertEquals("Kanun (3)", text(kanun, R.id.mnuKanun));
        assertEquals(View.GONE, kanun.findViewById(R.id.mnuYonetmelik).getVisibility());
        assertTrue(kanun.items.get(0).detail.endsWith("..."));
        subscribe();
        assertFalse(open(AramaSonucuListesi.class, "pBul", "amacı", "pMevzuatTuru", "0,1", "pMevzuatID", "",
                "pBasliktaAra", "", "pDetaydaAra", "1", "pGuncellemeNo", "").items.get(0).detail.endsWith("..."));

        // An empty word from the article list's popup sets no filter: every row of the law is listed.
        new DatabaseCopier(app()).getWritableDatabase().execSQL("INSERT INTO detay (ID,MevzuatID,Parent,MaddeNo,Baslik,Detay,GeciciMadde,MaddeNoEki,Guncellemeler)"
                + " VALUES (18,2,0,0,'EKLER',NULL,0,'','')");
        // Law 2 then lists four rows, the added one among them.
        kanun_listeDetay list = open(kanun_listeDetay.class, "pBul", "", "pMevzuatID", "2");
        list.onWindowFocusChanged(true);
        click(list, R.id.ly_mevzuatKelimeAra);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.ButpopKelimeBul).performClick();
        assertEquals(4, follow(list, AramaSonucuListesi.class).items.size());
    }

    @Test
    public void relatedLegislationListsTypesSortsFiltersAndOpensLawsAndDocuments() {
        Ilgili_Mevzuat types = open(Ilgili_Mevzuat.class);
        // Three types are listed, the first with its entry count in brackets.
        assertEquals(3, rows(types, R.id.listilgilimevzuat));
        assertEquals("KANUN  [3 adet]", rowText(types, R.id.listilgilimevzuat, 0, R.id.txtkanun));
        assertEquals("G", rowText(types, R.id.listilgilimevzuat, 2, R.id.txtBaslik));
        row(types, R.id.listilgilimevzuat, 0).performClick();
        Ilgili_MevzuatDetay laws = follow(types, Ilgili_MevzuatDetay.class);
        assertEquals("İLGİLİ MEVZUAT [KANUN]", laws.getSupportActionBar().getTitle().toString());
        // Laws are listed in number order, with the number in brackets before the name.
        assertEquals("[3308]Çırak ve Meslek Eğitimi Kanunu", rowText(laws, R.id.listilgilimevzuat, 0, R.id.txtkanun));
        assertEquals("[4857]İş Kanunu", rowText(laws, R.id.listilgilimevzuat, 1, R.id.txtkanun));
        assertEquals("[6356]Sendikalar ve Toplu İş Sözleşmesi Kanunu", rowText(laws, R.id.listilgilimevzuat, 2, R.id.txtkanun));
        assertEquals("R.G No : 25134", rowText(laws, R.id.listilgilimevzuat, 1, R.id.txtRgNo));
        assertEquals(View.VISIBLE, row(laws, R.id.listilgilimevzuat, 1).findViewById(R.id.txtGuncellenmeTarihi).getVisibility());

        // The list follows the text as it changes: "Se" still leaves all three rows, while "Sen"
        // leaves one.
        EditText name = laws.findViewById(R.id.txtKelimeBul);
        name.setText("Se");
        assertEquals(3, laws.results.size());
        name.setText("İş K");
        assertEquals(View.VISIBLE, shownRow(laws, R.id.listilgilimevzuat).findViewById(R.id.txtGuncellenmeTarihi).getVisibility());
        name.setText("Sen");
        assertEquals(1, laws.results.size());
        // The row recycled from "İş Kanunu" shows no update date for a law updated on its gazette date.
        assertEquals(View.GONE, shownRow(laws, R.id.listilgilimevzuat).findViewById(R.id.txtGuncellenmeTarihi).getVisibility());
        name.setText("Çı");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // substring(6) drops the six-character "[3308]" prefix from the title.
        assertEquals("Çırak ve Meslek Eğitimi Kanunu", laws.results.get(0).title.substring(6));
        // Clearing the box and searching restores the full list, so row 1 is law 1 again and opens
        // kanun_listeDetay with that id.
        name.setText("");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        row(laws, R.id.listilgilimevzuat, 1).performClick();
        Intent law = shadowOf(laws).getNextStartedActivity();
        assertEquals(kanun_listeDetay.class.getName(), law.getComponent().getClassName());
        assertEquals("1", law.getStringExtra("pMevzuatID"));

        // Type 3 entries open BelgeGoster with their file name rather than a law list.
        Ilgili_MevzuatDetay circulars = open(Ilgili_MevzuatDetay.class, "pMevzuatTuru", "3");
        row(circulars, R.id.listilgilimevzuat, 0).performClick();
        Intent document = shadowOf(circulars).getNextStartedActivity();
        assertEquals(BelgeGoster.class.getName(), document.getComponent().getClassName());
        assertEquals("genelge_2023_1.pdf", document.getStringExtra("pDosyaAdi"));

        // With only type 2 left in Fihrist, the type list finishes at once and starts that type's
        // list.
        new DatabaseCopier(app()).getWritableDatabase().execSQL("DELETE FROM Fihrist WHERE TurKodu<>2");
        Ilgili_Mevzuat single = open(Ilgili_Mevzuat.class);
        assertTrue(single.isFinishing());
        assertEquals("2", shadowOf(single).getNextStartedActivity().getStringExtra("pMevzuatTuru"));
    }

    @Test
    public void attachmentsAreDownloadedFromTheServerAndOfferedThroughTheFileProvider() throws Exception {
        kanun_liste law = open(kanun_liste.class, "pParentID", "0", "pMevzuatID", "1");
        click(law, R.id.ly_ekleri_goster);
        EkBelgeler attachments = follow(law, EkBelgeler.class);
        assertEquals("Ek Belgeler\n[4857] İş Kanunu", text(attachments, R.id.txt_BelgeHeader));
        android.widget.ListView list = attachments.findViewById(R.id.listview);
        // Tapping the single attachment starts BelgeGoster. It finishes once it has saved the file
        // to getFilesDir, so the test waits for isFinishing before reading the intent it started.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Ek-1 İhbar Süreleri Tablosu", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.label)).getText().toString());
        shadowOf(list).performItemClick(0);
        final BelgeGoster document = follow(attachments, BelgeGoster.class);
        waitFor(document::isFinishing);
        Intent view = shadowOf(document).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewer gets a content URI under the package's authority, and the saved file must
        // begin with the PDF signature "%PDF".
        assertEquals("content://com.belnozo.nevramevzuatis/files/ek1_ihbar.pdf", view.getData().toString());
        assertTrue(new String(Files.readAllBytes(new File(app().getFilesDir(), "ek1_ihbar.pdf").toPath()), StandardCharsets.US_ASCII).startsWith("%PDF"));

        // A file the server cannot supply ends with a toast and no viewer intent.
        final BelgeGoster missing = open(BelgeGoster.class, "pMevzuatID", "0", "pEkID", "0", "pDosyaAdi", "yok.pdf");
        waitFor(missing::isFinishing);
        assertEquals("Belge indirilemedi, internet bağlantınızı kontrol ediniz.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(missing).getNextStartedActivity());
    }

    @Test
    public void newUserReadsAnFaqAnswerAfterFiltering() {
        SSS groups = open(SSS.class);
        android.widget.ListView list = groups.findViewById(R.id.listview);
        assertEquals(5, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        SssGoster questions = follow(groups, SssGoster.class);
        assertEquals("İş Kanunu ile ilgili S.S Sorular", text(questions, R.id.txtSssGrupDetayHeader));
        assertEquals(2, questions.results.size());
        assertEquals("Kıdem tazminatı nasıl hesaplanır?", questions.results.get(0).label);

        EditText word = questions.findViewById(R.id.txtKelimeBul);
        // The search key with the two letters "ne" shows an alert and leaves both questions, while
        // the button filters the same text down to one.
        word.setText("ne");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Bulunanacak kelime giriniz", alertMessage());
        assertEquals(2, questions.results.size());
        click(questions, R.id.ButBulListe); // the button filters from one character on
        assertEquals(1, questions.results.size());
        // A word that passes the key's check filters the list and echoes the word in backticks in
        // the result label.
        word.setText("izin");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, questions.results.size());
        assertEquals("`izin` içeren kayıtlar listelenmiştir.", text(questions, R.id.lblAramaSonucu));
        row(questions, R.id.listSssGrupDetay, 0).performClick();
        SSSDetayGoster answer = follow(questions, SSSDetayGoster.class);
        assertEquals("Yıllık izin süresi ne kadardır?", text(answer, R.id.txtSssGrupDetayHeader));
        assertTrue(text(answer, R.id.txtSSSdetay).startsWith("Hizmet süresi bir yıldan beş yıla"));
        back(answer);
        assertTrue(answer.isFinishing());
    }

    @Test
    public void referencePagesLoadTheChosenPageFromTheServerUnderItsTitle() throws Exception {
        GerekliBilgiler pages = open(GerekliBilgiler.class);
        android.widget.ListView list = pages.findViewById(R.id.listview);
        assertEquals(8, list.getAdapter().getCount());
        // The file names follow the list order. Each row loads appFolder plus its file, and the
        // page fetched from that URL must contain an h3 heading.
        String[] files = {"asgariucrettarifesi.htm", "agi.htm", "izin.htm", "ihbar.htm", "4857paracezalari.htm",
                "5510paracezalari.htm", "2872paracezalari.htm", "resmitatiller.htm"};
        for (int i = 0; i < files.length; i++) {
            shadowOf(list).performItemClick(i);
            BilgiGoster page = follow(pages, BilgiGoster.class);
            String url = shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
            assertEquals(app().getString(R.string.appFolder) + files[i], url);
            assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h3>"));
        }
        // Opened directly with pRaporTuru 2, the page shows a ProgressDialog titled with that
        // page's name. The loop keeps the last ProgressDialog among the shown dialogs, or null if
        // none is shown.
        BilgiGoster leave = open(BilgiGoster.class, "pRaporTuru", "2");
        android.app.ProgressDialog progress = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            progress = d instanceof android.app.ProgressDialog ? (android.app.ProgressDialog) d : progress;
        }
        assertEquals("Yıllık İzin Süreleri", shadowOf(progress).getTitle().toString());
        assertEquals(View.VISIBLE, leave.findViewById(R.id.lyreklam).getVisibility());
    }
}
