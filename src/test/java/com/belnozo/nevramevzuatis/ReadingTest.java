/*
 * Walks the reading screens end to end against the sample database: the law outline and its
 * breadcrumbs, the article list, the article screen (moving between articles, highlighting, the
 * subscriber cut-off, favourites, notes, related decisions) and the text-to-speech listening
 * screen. Tests open an activity through article, open or a home tap, then assert on row views,
 * started intents and the static AppState fields. AppState.selectedDetailId is both an input, set
 * before an article opens, and the main output read straight after each move. Tests that change
 * the static SpeakingEngine.busy set it back to true before they end.
 */
package com.belnozo.nevramevzuatis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.list.DatabaseCopier;
import app.common.AppState;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest extends AppTesting {

    /**
     * The detail id travels through the static AppState.selectedDetailId, not the intent, so it is
     * set before the activity is built. find becomes the pBul extra, which the article screen
     * highlights, as articleScreenMarksTheSearchedWordAndThePopupsWord shows.
     */
    static kanun_maddesi article(String detayId, String mevzuatId, String find) {
        AppState.selectedDetailId = detayId;
        return open(kanun_maddesi.class, "pBul", find, "pMevzuatID", mevzuatId);
    }

    /**
     * Throws if the row has no view with viewId, or if that view is not a TextView.
     */
    static String rowText(Activity activity, int listId, int position, int viewId) {
        return ((TextView) row(activity, listId, position).findViewById(viewId)).getText().toString();
    }

    @Test
    public void newUserMarksAnArticleAndFindsItUnderBookmarks() {
        AnaSayfaYeni home = Robolectric.setupActivity(AnaSayfaYeni.class);
        click(home, R.id.btnKanunListe);
        kanun_liste law = follow(home, kanun_liste.class);
        // Row 1 of the top level, then row 0, then row 1 lead to MADDE 17 in the sample outline,
        // so a change to its order changes this path.
        row(law, R.id.list, 1).performClick();
        kanun_liste chapter = follow(law, kanun_liste.class);
        row(chapter, R.id.list, 0).performClick();
        kanun_liste section = follow(chapter, kanun_liste.class);
        row(section, R.id.list, 1).performClick();
        kanun_maddesi article = follow(section, kanun_maddesi.class);
        assertEquals("MADDE 17", text(article, R.id.txtMaddeNo));

        // A favourite mark and a note are both saved on the same article, so the bookmarks list
        // later must hold exactly that one entry, carrying the note.
        click(article, R.id.buttonFavori);
        click(article, R.id.buttonNot);
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.TxtMaddeNot)).setText("ihbar süreleri");
        note.findViewById(R.id.ButNotEkleKaydet).performClick();
        assertFalse(note.isShowing());
        // Back closes the article, and the steps below start again from home.
        back(article);
        assertTrue(article.isFinishing());

        click(home, R.id.btnIsaretliMaddeler);
        IsaretlediklerimListesi bookmarks = follow(home, IsaretlediklerimListesi.class);
        assertEquals(1, bookmarks.items.size());
        assertEquals("İş Kanunu", rowText(bookmarks, R.id.list, 0, R.id.txtAsMevzuatadi));
        assertEquals("MADDE : 17", rowText(bookmarks, R.id.list, 0, R.id.txtAsMaddeNo));
        // This breadcrumb joins the parent headings with "> " and ends with ">". The outline
        // header, checked in outlineShowsEachLevelUnderItsBreadcrumb, joins them with a bare ">".
        assertEquals("İKİNCİ BÖLÜM İş Sözleşmesi> Birinci Ayırım Genel Hükümler>", rowText(bookmarks, R.id.list, 0, R.id.txtAsMaddeParent));
        assertEquals("NOT\nihbar süreleri", rowText(bookmarks, R.id.list, 0, R.id.txtNot));
        row(bookmarks, R.id.list, 0).performClick();
        kanun_maddesi again = follow(bookmarks, kanun_maddesi.class);
        // Opening the bookmark sets detail id 7, the row behind MADDE 17 in the sample data.
        assertEquals("7", AppState.selectedDetailId);
        assertEquals("ihbar süreleri", text(again, R.id.txtNotlar));

        click(home, R.id.btnMaddeyeGit);
        Dialog goTo = ShadowDialog.getLatestDialog();
        EditText number = goTo.findViewById(R.id.TxtMaddeNumarasi);
        // An empty box, "0" and an eleven-digit value all give the same alert. 99999999999 is
        // above the int limit of 2147483647, so a number that cannot be held is treated like no
        // number.
        goTo.findViewById(R.id.ButMaddeyeGit).performClick();
        assertEquals("Madde Numarası giriniz", alertMessage());
        number.setText("0");
        // The alert shadow is reset between tries so that alertMessage reads the alert raised by
        // this click and not the one before it.
        ShadowAlertDialog.reset();
        goTo.findViewById(R.id.ButMaddeyeGit).performClick();
        assertEquals("Madde Numarası giriniz", alertMessage());
        number.setText("99999999999"); // more digits than a number holds
        ShadowAlertDialog.reset();
        goTo.findViewById(R.id.ButMaddeyeGit).performClick();
        assertEquals("Madde Numarası giriniz", alertMessage());
        // A valid number opens its article and closes the dialog. No reset is needed because no
        // alert is expected.
        number.setText("2");
        goTo.findViewById(R.id.ButMaddeyeGit).performClick();
        assertEquals("MADDE 2", text(follow(home, kanun_maddesi.class), R.id.txtMaddeNo));
        assertFalse(goTo.isShowing());
    }

    @Test
    public void outlineShowsEachLevelUnderItsBreadcrumb() {
        // Parent 0 of law 1 is the top level. Its header is the bracketed law number and the name,
        // followed by ">" and a newline, and it holds three rows.
        kanun_liste law = open(kanun_liste.class, "pParentID", "0", "pMevzuatID", "1");
        assertEquals("[4857] İş Kanunu>\n", text(law, R.id.txtListeDetayHeader));
        assertEquals(3, rows(law, R.id.list));
        assertEquals(" İKİNCİ BÖLÜM İş Sözleşmesi ", rowText(law, R.id.list, 1, R.id.txtBaslik));
        // Law 1 has attachments, so the attachments entry shows; law 2, below, hides it.
        assertEquals(View.VISIBLE, law.findViewById(R.id.ly_ekleri_goster).getVisibility());
        kanun_liste temporary = open(kanun_liste.class, "pParentID", "15", "pMevzuatID", "1");
        assertEquals(" GEÇİCİ MADDE 1 ", rowText(temporary, R.id.list, 0, R.id.txtBaslik));
        row(temporary, R.id.list, 0).performClick(); // a temporary article opens as an article
        follow(temporary, kanun_maddesi.class);
        // Detail 9 is GEÇİCİ MADDE 1, the same row that
        // articleScreenMovesBetweenArticlesByButtonsAndSwipes reaches as the last article.
        assertEquals("9", AppState.selectedDetailId);

        kanun_liste section = open(kanun_liste.class, "pParentID", "5", "pMevzuatID", "1");
        assertEquals("[4857] İş Kanunu>\nİKİNCİ BÖLÜM İş Sözleşmesi>Birinci Ayırım Genel Hükümler", text(section, R.id.txtListeDetayHeader));
        // Article rows show the word, a newline and the number, padded with one space on each side
        // like headings.
        assertEquals(" MADDE\n8 ", rowText(section, R.id.list, 0, R.id.txtBaslik));
        assertEquals(3, rows(section, R.id.list));

        // Adds a heading to law 2 at the top level. It also adds a row to law 1, under parent 5,
        // with a NULL heading and NULL text; it follows the three articles already there, so it
        // becomes items index 3.
        new DatabaseCopier(app()).getWritableDatabase().execSQL("INSERT INTO detay (ID,MevzuatID,Parent,MaddeNo,Baslik,Detay,GeciciMadde,MaddeNoEki,Guncellemeler)"
                + " VALUES (18,2,0,0,'EKLER','',0,'',''), (19,1,5,0,NULL,NULL,0,'','')");
        // The level is opened again so the list is loaded after the insert.
        kanun_liste untitled = open(kanun_liste.class, "pParentID", "5", "pMevzuatID", "1");
        // A row with no heading and no text, after an article: it has neither, not the article's text.
        assertEquals("", untitled.items.get(3).title + untitled.items.get(3).content);
        kanun_liste other = open(kanun_liste.class, "pParentID", "0", "pMevzuatID", "2");
        assertEquals(View.GONE, other.findViewById(R.id.ly_ekleri_goster).getVisibility());
        row(other, R.id.list, 1).performClick(); // a heading with nothing under it
        assertEquals(0, rows(follow(other, kanun_liste.class), R.id.list));
        // This entry starts kanun_listeDetay with the law id as a string extra.
        click(other, R.id.ly_kanun_liste);
        Intent list = shadowOf(other).getNextStartedActivity();
        assertEquals("2", list.getStringExtra("pMevzuatID"));
        assertEquals(kanun_listeDetay.class.getName(), list.getComponent().getClassName());
    }

    /** A long level of headings and marked articles, scrolled so that the list recycles rows. */
    @Test
    public void outlineRowsRecycledOnScrollKeepTheirOwnLayoutAndMarks() {
        // Inserts rows with ids 100 to 129 under parent 5 of law 1. Ids divisible by 3 are
        // headings with MaddeNo 0 and no MaddeSiraNo; the rest are articles numbered by their id,
        // and the even ones are saved with state 1. For example, 102 is a heading, 104 a marked
        // article and 101 an unmarked one.
        SQLiteDatabase db = new DatabaseCopier(app()).getWritableDatabase();
        for (int id = 100; id < 130; id++) {
            boolean heading = id % 3 == 0;
            db.execSQL("INSERT INTO detay (ID,MevzuatID,Parent,MaddeNo,Baslik,Detay,GeciciMadde,MaddeNoEki,MaddeSiraNo,Guncellemeler)"
                    + " VALUES (?,1,5,?,'Başlık','metin',0,'',?,'')", new Object[]{id, heading ? 0 : id, heading ? null : id});
            if (!heading && id % 2 == 0) {
                new app.list.DatabaseHelper(app()).saveArticleState(app(), id, 1, "");
            }
        }
        kanun_liste section = open(kanun_liste.class, "pParentID", "5", "pMevzuatID", "1");
        ListView list = section.findViewById(R.id.list);
        // The list jumps down, further down, then back up, so rows that leave the screen are
        // handed back to the adapter for other positions and other row kinds.
        for (int top : new int[]{10, 22, 4}) {
            list.setSelection(top);
            idle();
            // Fewer than 20 children means only a window of the level is laid out, so views are
            // being reused rather than built once per item.
            assertTrue(list.getChildCount() < 20);
            for (int i = 0; i < list.getChildCount(); i++) {
                // Child i of the ListView shows the adapter position getFirstVisiblePosition() +
                // i.
                app.list.KanunItem item = section.items.get(list.getFirstVisiblePosition() + i);
                View bookmark = list.getChildAt(i).findViewById(R.id.lyBookmark);
                if (item.articleNo.equals("0")) {
                    assertNull(bookmark); // a heading keeps the summary layout
                } else {
                    // A marked article shows the bookmark strip and an unmarked one hides it, even
                    // when its reused view last showed the other state.
                    assertEquals(item.bookmark == 1 ? View.VISIBLE : View.GONE, bookmark.getVisibility());
                }
            }
        }
    }

    /** kanun_liste, kanun_listeDetay and the listening screen each have a go-to-article dialog. */
    @Test
    public void goToArticleDialogsAnswerEmptyZeroUnknownAndKnownNumbers() {
        kanun_liste law = open(kanun_liste.class, "pParentID", "0", "pMevzuatID", "1");
        click(law, R.id.ly_maddeye_git);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = dialog.findViewById(R.id.TxtMaddeNumarasi);
        dialog.findViewById(R.id.ButMaddeyeGit).performClick();
        assertEquals("Madde Numarası giriniz", alertMessage());
        ShadowAlertDialog.reset();
        number.setText("0");
        dialog.findViewById(R.id.ButMaddeyeGit).performClick();
        assertEquals("Madde Numarası giriniz", alertMessage());
        ShadowAlertDialog.reset();
        number.setText("99999999999");
        dialog.findViewById(R.id.ButMaddeyeGit).performClick();
        assertEquals("Madde Numarası giriniz", alertMessage());
        // 99 is a valid number with no matching article, so a toast appears and the dialog stays
        // open for another try.
        number.setText("99");
        dialog.findViewById(R.id.ButMaddeyeGit).performClick();
        assertEquals("Madde Bulunamadı !", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Article 18 of law 1 is detail 8.
        number.setText("18");
        dialog.findViewById(R.id.ButMaddeyeGit).performClick();
        assertEquals("8", AppState.selectedDetailId);
        follow(law, kanun_maddesi.class);

        // On the article list the dialog looks up numbers within law 2 only.
        kanun_listeDetay list = open(kanun_listeDetay.class, "pBul", "", "pMevzuatID", "2");
        click(list, R.id.ly_maddeye_git);
        dialog = ShadowDialog.getLatestDialog();
        ShadowAlertDialog.reset();
        ((EditText) dialog.findViewById(R.id.TxtMaddeNumarasi)).setText("99999999999");
        dialog.findViewById(R.id.ButMaddeyeGit).performClick();
        assertEquals("Madde Numarası giriniz", alertMessage());
        ((EditText) dialog.findViewById(R.id.TxtMaddeNumarasi)).setText("17"); // law 2 has no article 17
        dialog.findViewById(R.id.ButMaddeyeGit).performClick();
        assertEquals("Madde Bulunamadı !", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.TxtMaddeNumarasi)).setText("2");
        dialog.findViewById(R.id.ButMaddeyeGit).performClick();
        assertEquals("12", AppState.selectedDetailId);
        assertEquals("2", follow(list, kanun_maddesi.class).getIntent().getStringExtra("pMevzuatID"));

        // The listening screen reads its first article from AppState. It takes pMevzuatID as an
        // int extra, unlike the string extras of the other screens.
        AppState.selectedDetailId = "7";
        kanun_Maddesi_Dinle listen = Robolectric.buildActivity(kanun_Maddesi_Dinle.class,
                new Intent(app(), kanun_Maddesi_Dinle.class).putExtra("pMevzuatID", 1)).setup().get();
        click(listen, R.id.ButtonMaddeBul);
        dialog = ShadowDialog.getLatestDialog();
        // On this screen an empty box only leaves the dialog open; no alert is checked.
        dialog.findViewById(R.id.ButMaddeyeGit).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.TxtMaddeNumarasi)).setText("1");
        dialog.findViewById(R.id.ButMaddeyeGit).performClick();
        // Article 1 of law 1 is detail 2, and the listening screen updates its own number view.
        assertEquals("2", AppState.selectedDetailId);
        assertTrue(text(listen, R.id.txtMaddeNo).contains("MADDE 1"));
    }

    @Test
    public void articleListShowsTheLawsArticlesInOrderWithMarkersAndItsLinks() {
        article("6", "1", "");
        // Detail 6 is MADDE 8, row 2 of the list. It is saved with state 1 and a note, so that row
        // shows the strip and the note while row 3, MADDE 17, shows no strip.
        new app.list.DatabaseHelper(app()).saveArticleState(app(), 6, 1, "kontrol et");
        kanun_listeDetay list = open(kanun_listeDetay.class, "pBul", "", "pMevzuatID", "1");
        assertEquals("[4857] İş Kanunu", text(list, R.id.txtListeDetayHeader));
        // Articles come in number order, and the temporary article is last, labelled " GEÇİCİ ".
        String[] titles = {" MADDE\n1 ", " MADDE\n2 ", " MADDE\n8 ", " MADDE\n17 ", " MADDE\n18 ", " GEÇİCİ "};
        assertEquals(titles.length, rows(list, R.id.list));
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], rowText(list, R.id.list, i, R.id.txtBaslik));
        }
        assertEquals(View.VISIBLE, row(list, R.id.list, 2).findViewById(R.id.lyBookmark).getVisibility());
        assertEquals("NOT\nkontrol et", rowText(list, R.id.list, 2, R.id.txtNot));
        assertEquals(View.GONE, row(list, R.id.list, 3).findViewById(R.id.lyBookmark).getVisibility());
        row(list, R.id.list, 3).performClick();
        follow(list, kanun_maddesi.class);
        assertEquals("7", AppState.selectedDetailId);

        // A non-empty pBul narrows the same law to the five rows that contain the word.
        assertEquals(5, rows(open(kanun_listeDetay.class, "pBul", "sözleşme", "pMevzuatID", "1"), R.id.list));

        click(list, R.id.ly_mevzuatIsaretliMaddeler);
        assertEquals("[4857] İş Kanunu", text(follow(list, IsaretlediklerimListesi.class), R.id.txtListeDetayHeader).split("\n")[1]);
        list.onWindowFocusChanged(true);
        click(list, R.id.ly_mevzuatKelimeAra);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.TxtBulunacakKelime)).setText("sözleşme");
        popup.getContentView().findViewById(R.id.ButpopKelimeBul).performClick();
        AramaSonucuListesi results = follow(list, AramaSonucuListesi.class);
        // A search started from a law's list is limited to that law's id.
        assertEquals("1", results.mevzuatId);
        assertEquals(6, results.items.size()); // five articles, and a heading under "İş Sözleşmesi"
        row(results, R.id.list, 0).performClick(); // the heading, which has no MaddeSiraNo, comes first
        kanun_maddesi heading = follow(results, kanun_maddesi.class);
        assertEquals("MADDE 0", text(heading, R.id.txtMaddeNo));
        assertFalse(popup.isShowing());
        click(heading, R.id.butDinle);
        kanun_Maddesi_Dinle listen = follow(heading, kanun_Maddesi_Dinle.class);
        // With busy false the engine reads as quiet, so within the second idled below the
        // listening screen's poll moves past the heading.
        SpeakingEngine.busy = false;
        click(listen, R.id.butDinle);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("2", AppState.selectedDetailId); // the heading counts as 0, so listening moves on to MADDE 1
        listen.finish();
        SpeakingEngine.busy = true;
    }

    @Test
    public void articleScreenMovesBetweenArticlesByButtonsAndSwipes() {
        kanun_maddesi article = article("7", "1", "");
        assertEquals("İş Kanunu\nİKİNCİ BÖLÜM İş Sözleşmesi> Birinci Ayırım Genel Hükümler>", text(article, R.id.txtParentHeader));
        // From MADDE 17 (detail 7), next goes to MADDE 18 and then to GEÇİCİ MADDE 1 (detail 9). A
        // further next at that last row leaves detail 9 selected.
        click(article, R.id.buttonSonraki);
        assertEquals("MADDE 18", text(article, R.id.txtMaddeNo));
        click(article, R.id.buttonSonraki);
        assertEquals("GEÇİCİ MADDE 1", text(article, R.id.txtMaddeNo));
        click(article, R.id.buttonSonraki);
        assertEquals("9", AppState.selectedDetailId);
        // A swipe from x 50 to 400, to the right, goes back one article; a swipe from 400 to 50
        // goes forward one.
        swipe(article.findViewById(R.id.txtkavram), 50, 400);
        assertEquals("MADDE 18", text(article, R.id.txtMaddeNo));
        swipe(article.findViewById(R.id.txtkavram), 400, 50);
        assertEquals("GEÇİCİ MADDE 1", text(article, R.id.txtMaddeNo));

        article = article("2", "1", "");
        // Detail 2 is MADDE 1, the first article. Previous keeps it selected, and next then
        // selects detail 3, MADDE 2.
        click(article, R.id.buttonOnceki);
        assertEquals("MADDE 1", text(article, R.id.txtMaddeNo));
        click(article, R.id.buttonSonraki);
        assertEquals("3", AppState.selectedDetailId);
    }

    /**
     * Sends down, one move at the midpoint and up, all at y 20 and 20 ms apart with the same down
     * time; the screen judges direction from the change in x.
     */
    static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 20, 0));
    }

    /**
     * Collects the text under each BackgroundColorSpan of the article body, in the order getSpans
     * returns them, each followed by "|". An empty result means nothing is highlighted.
     */
    static String marked(kanun_maddesi article) {
        Spanned text = (Spanned) ((TextView) article.findViewById(R.id.txtkavram)).getText();
        StringBuilder marks = new StringBuilder();
        for (BackgroundColorSpan span : text.getSpans(0, text.length(), BackgroundColorSpan.class)) {
            marks.append(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span))).append('|');
        }
        return marks.toString();
    }

    @Test
    public void articleScreenMarksTheSearchedWordAndThePopupsWord() {
        kanun_maddesi article = article("7", "1", "bildirim");
        assertEquals("bildirim|", marked(article));

        // The popup's word is highlighted beside the pBul word. The mark covers the text's own
        // "iki" although "İki" was typed, so matching ignores case, while searchTerm keeps the
        // input as typed.
        click(article, R.id.butMaddeKelimeAra);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.TxtBulunacakKelime)).setText("İki");
        popup.getContentView().findViewById(R.id.ButpopKelimeBul).performClick();
        assertFalse(popup.isShowing());
        assertEquals("İki", article.searchTerm);
        assertEquals("bildirim|iki|", marked(article));
    }

    @Test
    public void articleScreenCutsTheTextOfLawsOtherThanLawOneForNonSubscribers() {
        String notice = "Görüntülemek için üyelik seçeneklerini inceleyiniz.";
        // For a non-subscriber, article 11 of law 2 ends with the notice, while law 1 is shown in
        // full with the advert strip visible. After subscribe, law 2 shows its full text and the
        // strip is hidden.
        assertTrue(text(article("11", "2", ""), R.id.txtkavram).endsWith(notice));
        assertFalse(text(article("2", "1", ""), R.id.txtkavram).contains(notice));
        assertEquals(View.VISIBLE, article("2", "1", "").findViewById(R.id.lyreklam).getVisibility());
        subscribe();
        kanun_maddesi full = article("11", "2", "");
        assertTrue(text(full, R.id.txtkavram).endsWith("bu hizmetlerden yararlanır."));
        assertEquals(View.GONE, full.findViewById(R.id.lyreklam).getVisibility());
    }

    @Test
    public void favouriteAndNoteAreKeptAndShownInTheLists() {
        kanun_maddesi article = article("3", "1", "");
        click(article, R.id.buttonFavori);
        click(article, R.id.buttonNot);
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.TxtMaddeNot)).setText("tanım");
        note.findViewById(R.id.ButNotEkleKaydet).performClick();
        // Opening the note dialog again and cancelling leaves the saved note in place.
        click(article, R.id.buttonNot);
        ShadowDialog.getLatestDialog().findViewById(R.id.butNotEkleVazgec).performClick();
        assertEquals("tanım", text(article, R.id.txtNotlar));

        kanun_maddesi reopened = article("3", "1", "");
        assertEquals("tanım", text(reopened, R.id.txtNotlar));
        assertEquals(1, reopened.favoriteState);
        // Under parent 1 of law 1, row 1 is detail 3, now shown with the bookmark strip and its
        // note.
        kanun_liste outline = open(kanun_liste.class, "pParentID", "1", "pMevzuatID", "1");
        assertEquals(View.VISIBLE, row(outline, R.id.list, 1).findViewById(R.id.lyBookmark).getVisibility());
        assertEquals("NOT\ntanım", rowText(outline, R.id.list, 1, R.id.txtNot));

        // Favourite toggles, so a second click on the reopened screen clears the mark. The
        // bookmarks list opened with pMevzuatID 0 is then empty.
        click(reopened, R.id.buttonFavori);
        assertEquals(0, article("3", "1", "").favoriteState);
        assertEquals(0, open(IsaretlediklerimListesi.class, "pMevzuatID", "0").items.size());
    }

    @Test
    public void relatedDecisionsOpenUnderThe2020Rule() {
        kanun_maddesi article = article("7", "1", "");
        // Article 17 has three related decisions. For a non-subscriber, row 0 carries the
        // subscribe label and starts nothing when tapped, while row 1 opens case 1 and stores it
        // in AppState.
        assertEquals(3, article.decisions.size());
        assertEquals("2022/900", rowText(article, R.id.listIctihat, 0, R.id.txtkararno));
        assertEquals(View.VISIBLE, row(article, R.id.listIctihat, 0).findViewById(R.id.txtaboneol).getVisibility());
        assertEquals("YARGITAY 9. HUKUK DAİRESİ", rowText(article, R.id.listIctihat, 1, R.id.txtKararTuru));
        row(article, R.id.listIctihat, 0).performClick();
        assertNull(shadowOf(article).getNextStartedActivity());
        row(article, R.id.listIctihat, 1).performClick();
        assertEquals("1", follow(article, ictihatGoster.class).getIntent().getStringExtra("pDavaID"));
        assertEquals("1", AppState.selectedCaseId);

        // After subscribe the label is hidden and row 0 opens case 6.
        subscribe();
        article = article("7", "1", "");
        assertEquals(View.GONE, row(article, R.id.listIctihat, 0).findViewById(R.id.txtaboneol).getVisibility());
        row(article, R.id.listIctihat, 0).performClick();
        assertEquals("6", follow(article, ictihatGoster.class).getIntent().getStringExtra("pDavaID"));
        assertEquals(2, article("8", "1", "").decisions.size()); // cited as "Madde 18" and as "18"
    }

    /**
     * The article screen only records the started intent, so it is read from the shadow and built
     * into a new activity. The law id must arrive as the int 1.
     */
    static kanun_Maddesi_Dinle listen() {
        kanun_maddesi article = article("7", "1", "");
        click(article, R.id.butDinle);
        Intent intent = shadowOf(article).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("pMevzuatID", 0));
        return Robolectric.buildActivity(kanun_Maddesi_Dinle.class, intent).setup().get();
    }

    @Test
    public void listeningSpeaksTheArticleStopsAndMovesOnWhenTheEngineIsQuiet() {
        // With busy true the engine reads as speaking, so the screen does not move on by itself
        // while the spoken text and the button are checked.
        SpeakingEngine.busy = true;
        kanun_Maddesi_Dinle listen = listen();
        idle();
        ShadowTextToSpeech engine = shadowOf(listen.tts);
        click(listen, R.id.butDinle);
        assertTrue(engine.getLastSpokenText().contains("MADDE 17"));
        assertTrue(engine.getLastSpokenText().contains("Belirsiz süreli iş sözleşmelerinin"));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("Durdur", text(listen, R.id.butDinle));
        click(listen, R.id.butDinle);
        assertTrue(engine.isStopped());
        assertEquals("Dinle", text(listen, R.id.butDinle));
        // Five idle seconds after stopping still leave detail 7 selected, so a stopped screen does
        // not advance.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("7", AppState.selectedDetailId);

        click(listen, R.id.butDinle);
        click(listen, R.id.butDinle); // within the second the button still reads "Dinle" and starts again
        SpeakingEngine.busy = false;
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // With the engine quiet, one idle second advances exactly one article, from 7 to 8, and
        // speaks MADDE 18.
        assertEquals("8", AppState.selectedDetailId); // one poll runs, so listening moves on one article
        assertTrue(engine.getLastSpokenText().contains("MADDE 18"));
        listen.finish();
        SpeakingEngine.busy = true;
    }

    @Test
    public void listeningScreenMovesMarksNotesAndShares() {
        kanun_Maddesi_Dinle listen = listen();
        // Next and previous here move AppState.selectedDetailId through the same order as the
        // article screen.
        click(listen, R.id.buttonSonraki);
        assertEquals("8", AppState.selectedDetailId);
        click(listen, R.id.buttonOnceki);
        assertEquals("7", AppState.selectedDetailId);
        // The mark and note made here are read back through a new article screen for detail 7.
        click(listen, R.id.buttonFavori);
        click(listen, R.id.mnuNotYaz);
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.TxtMaddeNot)).setText("dinlendi");
        note.findViewById(R.id.ButNotEkleKaydet).performClick();
        kanun_maddesi article = article("7", "1", "");
        assertEquals(1, article.favoriteState);
        assertEquals("dinlendi", text(article, R.id.txtNotlar));

        // Share starts a chooser whose EXTRA_INTENT is an ACTION_SEND. Its text carries both the
        // article body and the note.
        click(listen, R.id.buttonPaylas);
        Intent chooser = shadowOf(listen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Belirsiz süreli iş sözleşmelerinin"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("dinlendi"));

        // From detail 7, four previous clicks give 6, 3, 2 and then 2 again.
        for (int i = 0; i < 4; i++) {
            click(listen, R.id.buttonOnceki);
        }
        assertEquals("2", AppState.selectedDetailId); // the first article is a stop: no heading before it
        assertTrue(text(listen, R.id.txtMaddeNo).contains("MADDE 1"));
    }
}
