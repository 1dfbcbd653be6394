/*
 * Exercises the case-law screens under Robolectric against the database that AppTesting copies
 * before each test: the concept search, the decision list with its filters, the decision screen
 * with marks, notes, font size and PDF sharing, and the bookmark list. Screens are opened directly
 * with open, or reached with follow from the intent the previous screen started. Row views come
 * from the list adapters. State written by one screen, such as view counts, favourites and marks,
 * is checked by opening a fresh screen on the same data. Other test classes use these static
 * helpers to open a decision.
 */
package com.belnozo.nevramevzuatis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.common.AppState;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CaseLawTest extends AppTesting {

    /**
     * Reads one text view of the row that the adapter makes for that position, so the row need not
     * be laid out on screen.
     */
    static String rowText(android.app.Activity activity, int listId, int position, int viewId) {
        return ((TextView) row(activity, listId, position).findViewById(viewId)).getText().toString();
    }

    static ictihatlar decisions(String concept) {
        return open(ictihatlar.class, "pKavram", concept);
    }

    /**
     * Joins the kararNo of each result with single spaces in list order; an empty result list
     * gives the empty string.
     */
    static String kararNos(ictihatlar list) {
        StringBuilder s = new StringBuilder();
        for (app.list.IctihatItem item : list.results) {
            s.append(item.kararNo).append(' ');
        }
        return s.toString().trim();
    }

    /**
     * Counts the databases that SQLite reports active, read through reflection, so a test can
     * check that reloading a list leaves no more databases open.
     */
    static int openDatabases() {
        return ReflectionHelpers.<java.util.List<?>>callStaticMethod(android.database.sqlite.SQLiteDatabase.class, "getActiveDatabases").size();
    }

    static ictihatGoster decision(String davaId) {
        return open(ictihatGoster.class, "pDavaID", davaId);
    }

    /**
     * Gives the text under each span of the type in txtkavram, each followed by '|': two
     * highlighted words give kaza|kaza|, and no span gives the empty string.
     */
    static String spans(ictihatGoster screen, Class<?> type) {
        Spanned text = ((EditText) screen.findViewById(R.id.txtkavram)).getText();
        StringBuilder s = new StringBuilder();
        for (Object span : text.getSpans(0, text.length(), type)) {
            s.append(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span))).append('|');
        }
        return s.toString();
    }

    @Test
    public void newUserFindsADecisionByConceptMarksSharesAndBookmarksIt() throws Exception {
        AnaSayfaYeni home = Robolectric.setupActivity(AnaSayfaYeni.class);
        click(home, R.id.btnKavramlar);
        Kavramlar concepts = follow(home, Kavramlar.class);
        ((EditText) concepts.findViewById(R.id.txtKavramAra)).setText("iş");
        // The search button lists three concepts for this two-letter word, and the second one is
        // opened.
        click(concepts, R.id.ButMaddeyeGitListe);
        assertEquals(3, concepts.items.size());
        assertEquals("İşe iade", concepts.items.get(1).text);
        row(concepts, R.id.list, 1).performClick();
        ictihatlar list = follow(concepts, ictihatlar.class);
        // Both decisions of the concept are listed newest first; turning on the butHD filter
        // leaves the older one, and opening it makes case 5 the selected one.
        assertEquals("2021/250 2016/4410", kararNos(list));
        click(list, R.id.butHD);
        assertEquals("2016/4410", kararNos(list));
        row(list, R.id.list, 0).performClick();
        ictihatGoster screen = follow(list, ictihatGoster.class);
        assertEquals("5", AppState.selectedCaseId);

        click(screen, R.id.buttonFavori);
        EditText text = screen.findViewById(R.id.txtkavram);
        int start = text.getText().toString().indexOf("işe iade");
        // The selection covers the eight characters of işe iade for the underline button; the
        // favourite and the underline must both survive closing and reopening the screen.
        text.setSelection(start, start + 8);
        click(screen, R.id.buttonAltiniCiz);
        screen.finish();
        row(list, R.id.list, 0).performClick();
        screen = follow(list, ictihatGoster.class);
        assertEquals(1, screen.favorite);
        assertEquals("işe iade|", spans(screen, UnderlineSpan.class));

        click(screen, R.id.buttonPaylas);
        // Sharing goes through a chooser, so the send intent is the chooser's EXTRA_INTENT; its
        // stream is the decision's PDF copied into the cache and served through the app's
        // FileProvider authority, checked by its %PDF header and its size.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri pdf = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.belnozo.nevramevzuatis/cache/assets/2015_300.pdf", pdf.toString());
        byte[] bytes = Files.readAllBytes(new File(app().getCacheDir(), "assets/2015_300.pdf").toPath());
        assertEquals("%PDF", new String(bytes, 0, 4, "US-ASCII"));
        assertTrue(bytes.length > 1000);

        // The home screen is still alive and opens the bookmarks, which list this one decision
        // with a view count of two from its two openings.
        click(home, R.id.btnIsaretliIctihatlar);
        IsaretliIctihatlar bookmarks = follow(home, IsaretliIctihatlar.class);
        assertEquals(1, bookmarks.items.size());
        assertEquals("2016/4410", rowText(bookmarks, R.id.list, 0, R.id.txtkararno));
        assertTrue(rowText(bookmarks, R.id.list, 0, R.id.txtlogBilgi).startsWith("Görüntüleme Sayısı : 2   Son Görüntüleme : "));
        row(bookmarks, R.id.list, 0).performClick();
        assertEquals("5", follow(bookmarks, ictihatGoster.class).getIntent().getStringExtra("pDavaID"));

        ictihatlar all = decisions("");
        // In the full newest-first list 2021/250 is the second row; without a subscription it
        // shows the subscribe label, and clicking it starts no screen.
        int decision2021 = 1;
        assertEquals("2021/250", all.results.get(decision2021).kararNo);
        assertEquals(View.VISIBLE, row(all, R.id.list, decision2021).findViewById(R.id.txtaboneol).getVisibility());
        row(all, R.id.list, decision2021).performClick();
        assertNull(shadowOf(all).getNextStartedActivity());
    }

    @Test
    public void decisionListShowsCourtsNewestFirstAndOpensRecentOnesOnlyForSubscribers() {
        ictihatlar list = decisions("");
        // The toast reports the count of decisions found, and the rows come newest first with
        // their court names.
        assertEquals("6 adet İçtihat bulundu.", ShadowToast.getTextOfLatestToast());
        assertEquals("2022/900 2021/250 2020/55 2019/5678 2017/340 2016/4410", kararNos(list));
        assertEquals("YARGITAY 9. HUKUK DAİRESİ", rowText(list, R.id.list, 0, R.id.txtKararTuru));
        assertEquals("YARGITAY HUKUK GENEL KURULU", rowText(list, R.id.list, 1, R.id.txtKararTuru));
        assertEquals("YARGITAY 4. CEZA DAİRESİ", rowText(list, R.id.list, 2, R.id.txtKararTuru));
        assertEquals("YARGITAY CEZA GENEL KURULU", rowText(list, R.id.list, 4, R.id.txtKararTuru));
        // Row 2 (2020/55) carries the subscribe label and row 3 (2019/5678) does not, and row 3
        // opens decision 1.
        assertEquals(View.VISIBLE, row(list, R.id.list, 2).findViewById(R.id.txtaboneol).getVisibility());
        assertEquals(View.GONE, row(list, R.id.list, 3).findViewById(R.id.txtaboneol).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.lyHeader).getVisibility());
        row(list, R.id.list, 3).performClick();
        assertEquals("1", follow(list, ictihatGoster.class).getIntent().getStringExtra("pDavaID"));
        // Reloading the list shows the view just made in row 3's log line, and no favourite mark,
        // since that decision was never bookmarked.
        list.loadResults("", false);
        assertEquals(View.GONE, row(list, R.id.list, 3).findViewById(R.id.lyIctihatFavori).getVisibility());
        assertTrue(rowText(list, R.id.list, 3, R.id.txtlogBilgi).startsWith("Görüntüleme Sayısı : 1"));

        // Once subscribed, a fresh list drops the label and the newest decision opens.
        subscribe();
        list = decisions("");
        assertEquals(View.GONE, row(list, R.id.list, 0).findViewById(R.id.txtaboneol).getVisibility());
        row(list, R.id.list, 0).performClick();
        assertEquals("6", follow(list, ictihatGoster.class).getIntent().getStringExtra("pDavaID"));
    }

    @Test
    public void decisionListNarrowsByWordChamberYearUpdateAndType() {
        ictihatlar list = decisions("");
        EditText word = list.findViewById(R.id.txtKavramAra);
        // A word that is too short raises an alert; İADE in capitals still matches two decisions
        // and is echoed in the header.
        word.setText("ia");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Bulunanacak kelime giriniz", alertMessage());
        word.setText("İADE");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("2021/250 2016/4410", kararNos(list));
        assertEquals("\nAranan Kelime : İADE", text(list, R.id.txtListeDetayHeader));
        word.setText("");
        // An empty chamber number raises its own alert, and chamber 9 narrows the list to its two
        // decisions.
        EditText chamber = list.findViewById(R.id.txtDaire);
        chamber.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Daire numarası giriniz", alertMessage());
        chamber.setText("9");
        chamber.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("2022/900 2019/5678", kararNos(list));
        chamber.setText("");
        EditText year = list.findViewById(R.id.txtKararYili);
        // A year must have four digits: 202 raises an alert, and 2020 gives one decision.
        year.setText("202");
        year.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Karar Yılını dört hane giriniz.(örnek : 2020 )", alertMessage());
        year.setText("2020");
        year.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("2020/55", kararNos(list));
        year.setText("");

        // The court buttons are toggles, white when on and grey_40 when off, and the ones switched
        // on are combined: CD and CGK together list two decisions, and HD with HGK still on lists
        // four.
        click(list, R.id.butCD);
        assertEquals(0xFFFFFFFF, ((TextView) list.findViewById(R.id.butCD)).getCurrentTextColor());
        assertEquals("2020/55", kararNos(list));
        click(list, R.id.butCGK);
        assertEquals("2020/55 2017/340", kararNos(list));
        click(list, R.id.butCD);
        click(list, R.id.butCGK);
        assertEquals(list.getResources().getColor(R.color.grey_40), ((TextView) list.findViewById(R.id.butCD)).getCurrentTextColor());
        click(list, R.id.butHGK);
        assertEquals("2021/250", kararNos(list));
        click(list, R.id.butHD);
        assertEquals("2022/900 2021/250 2019/5678 2016/4410", kararNos(list));
        int open = openDatabases();
        // Two more toggles each reload the list, and the count of open databases must not grow.
        click(list, R.id.butHD);
        click(list, R.id.butHD);
        assertTrue(openDatabases() <= open); // each filter's load closes the database it opened

        // The pGuncellemeNo extra limits the list to the decisions of that update and names the
        // update in the header.
        ictihatlar update = open(ictihatlar.class, "pKavram", "", "pGuncellemeNo", "2");
        assertEquals("2021/250", kararNos(update));
        assertEquals("Güncelleme No :2", text(update, R.id.txtListeDetayHeader));
    }

    @Test
    public void decisionScreenShowsTheDecisionAndKeepsNotesMarksAndFontSize() {
        ictihatGoster screen = decision("2");
        // The shown text is built from the decision's court and numbers, its concepts, its cited
        // articles and its body.
        String shown = text(screen, R.id.txtkavram);
        assertTrue(shown.startsWith("YARGITAY HUKUK GENEL KURULU KARARI\nESAS NO : 2020/100\nKARAR NO : 2021/250"));
        assertTrue(shown.contains("- İşe iade"));
        assertTrue(shown.contains("* 4857 Sayılı K. Madde 18"));
        assertTrue(shown.contains("Direnme kararı usul ve yasaya uygundur."));

        // The note saved in the dialog, the bold and background marks and the font size are each
        // checked later on a second screen of the same decision.
        click(screen, R.id.buttonNot);
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.TxtMaddeNot)).setText("emsal karar");
        note.findViewById(R.id.ButNotEkleKaydet).performClick();
        EditText text = screen.findViewById(R.id.txtkavram);
        int start = text.getText().toString().indexOf("feshin");
        text.setSelection(start, start + 6);
        click(screen, R.id.buttonKoyu);
        text.setSelection(start + 6, start); // dragged backwards
        click(screen, R.id.ButtonBoya);
        text.setSelection(0, 8);
        click(screen, R.id.buttonAltiniCiz); // a selection from the first character is not marked
        // Two enlargements and one reduction leave one step net, and the later check against size
        // plus two shows that a step is two units, applied to both the decision text and the
        // notes.
        float size = text.getTextSize();
        click(screen, R.id.butBuyult);
        click(screen, R.id.butBuyult);
        click(screen, R.id.butKucult);
        // The notes menu item swaps the decision layout for the notes layout.
        click(screen, R.id.mnuictihat_Not);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.NotlarLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.MaddeLayout).getVisibility());

        ictihatGoster again = decision("2");
        assertEquals("emsal karar", text(again, R.id.txtNotlar));
        // Bold is checked with contains because the decision text may hold other bold spans, while
        // the background span must be the only one.
        assertTrue(spans(again, StyleSpan.class).contains("feshin|"));
        assertEquals("feshin|", spans(again, BackgroundColorSpan.class));
        assertEquals("", spans(again, UnderlineSpan.class));
        assertEquals(size + 2, ((TextView) again.findViewById(R.id.txtkavram)).getTextSize(), 0.01);
        assertEquals(size + 2, ((TextView) again.findViewById(R.id.txtNotlar)).getTextSize(), 0.01);
    }

    @Test
    public void decisionScreenMarksThePopupsWordAndCountsEveryOpening() {
        ictihatGoster screen = decision("3");
        screen.onWindowFocusChanged(true);
        click(screen, R.id.butMaddeKelimeAra);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.TxtBulunacakKelime)).setText("kaza");
        // Finding a word closes the popup and highlights each occurrence in the shown text.
        popup.getContentView().findViewById(R.id.ButpopKelimeBul).performClick();
        assertFalse(popup.isShowing());
        assertEquals("kaza|kaza|", spans(screen, BackgroundColorSpan.class)); // in a concept and in the text

        // After the screen is opened again, the first result's log reports three views, while the
        // second result has an empty log.
        decision("3");
        ictihatlar list = decisions("İş kazası");
        assertEquals("2020/55 2017/340", kararNos(list));
        assertTrue(list.results.get(0).logInfo.startsWith("Görüntüleme Sayısı : 3   Son Görüntüleme : "));
        assertEquals("", list.results.get(1).logInfo);
    }

    @Test
    public void conceptsArePrefixSearchedWithTheTurkishIRule() {
        Kavramlar concepts = open(Kavramlar.class);
        // All six concepts are listed before any search.
        assertEquals(6, concepts.items.size());
        assertEquals("Fazla çalışma", concepts.items.get(0).text);
        EditText word = concepts.findViewById(R.id.txtKavramAra);
        // A two-letter word raises an alert and leaves the list as it was, while işe narrows it to
        // a single concept.
        word.setText("iş");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Bulunanacak kelime giriniz", alertMessage());
        assertEquals(6, concepts.items.size());
        word.setText("işe");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, concepts.items.size());
        // kıd finds Kıdem tazminatı, with the dotless ı matching the concept's own letter.
        word.setText("kıd");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Kıdem tazminatı", concepts.items.get(0).text);
        word.setText("kaza");
        click(concepts, R.id.ButMaddeyeGitListe);
        assertEquals(0, concepts.items.size()); // a prefix, not a word inside
    }

    @Test
    public void listsFilledAgainShowTheirRowsWithTheirOwnLines() {
        Kavramlar concepts = open(Kavramlar.class);
        EditText word = concepts.findViewById(R.id.txtKavramAra);
        // A word with no match empties the list; the row the list still lays out is recycled and
        // hidden, so refilling must make it visible again.
        word.setText("zzzq");
        click(concepts, R.id.ButMaddeyeGitListe);
        assertEquals(View.INVISIBLE, shownRow(concepts, R.id.list).getVisibility());
        word.setText("");
        click(concepts, R.id.ButMaddeyeGitListe);
        assertEquals(6, concepts.items.size());
        assertEquals(View.VISIBLE, shownRow(concepts, R.id.list).getVisibility());

        // Decision 2, which is 2021/250, is opened once so that it has a log line; the newest row,
        // never opened, hides its log, and after filtering to 2021/250 the recycled row must show
        // its own.
        decision("2");
        ictihatlar list = decisions("");
        assertEquals(View.GONE, shownRow(list, R.id.list).findViewById(R.id.txtlogBilgi).getVisibility());
        click(list, R.id.butHGK);
        assertEquals("2021/250", kararNos(list));
        assertEquals(View.VISIBLE, shownRow(list, R.id.list).findViewById(R.id.txtlogBilgi).getVisibility());
    }

    @Test
    public void bookmarkedDecisionsAreTheFavouritesNewestFirst() {
        // The decision opened first is bookmarked last, so the newest-first order puts 2022/900 on
        // top; unmarking decision 1 leaves two bookmarks, the second from the criminal general
        // assembly.
        ictihatGoster openedFirst = decision("6");
        for (String id : new String[]{"4", "1"}) {
            click(decision(id), R.id.buttonFavori);
        }
        click(openedFirst, R.id.buttonFavori); // marked last, so listed first
        click(decision("1"), R.id.buttonFavori); // unmarked again
        IsaretliIctihatlar bookmarks = open(IsaretliIctihatlar.class);
        assertEquals(2, bookmarks.items.size());
        assertEquals("2022/900", bookmarks.items.get(0).kararNo);
        assertEquals("YARGITAY CEZA GENEL KURULU", rowText(bookmarks, R.id.list, 1, R.id.txtKararTuru));
        // Bookmark rows show the favourite mark, and clicking one opens its decision by id.
        assertEquals(View.VISIBLE, row(bookmarks, R.id.list, 0).findViewById(R.id.lyIctihatFavori).getVisibility());
        row(bookmarks, R.id.list, 0).performClick();
        assertEquals("6", follow(bookmarks, ictihatGoster.class).getIntent().getStringExtra("pDavaID"));
    }
}
