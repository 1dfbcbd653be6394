package com.belnozo.nevramevzuatis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;

import c.b.a.a.a.n;
import c.b.a.a.a.r;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest extends AppTesting {

    /**
     * Returns -1 while IsSubis has never been written, 0 after a restore found nothing, and 1 once
     * a subscription is held.
     */
    static int savedState() {
        return PreferenceManager.getDefaultSharedPreferences(app()).getInt("IsSubis", -1);
    }

    /**
     * The purchase options and restore are shown, and the member panel is hidden.
     */
    static void assertOffered(AbonelikIslemleri screen) {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lyAboneOl).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lyAboneOlAylik).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ly_Hatirla).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ly_uyeyim).getVisibility());
    }

    @Test
    public void newUserIsOfferedTheSubscriptionFailsToPayRestoresAndThenBuysIt() {
        String notice = "Görüntülemek için üyelik seçeneklerini inceleyiniz.";
        kanun_maddesi article = ReadingTest.article("11", "2", "");
        // A non-subscriber sees the membership notice at the end of the article text.
        assertTrue(text(article, R.id.txtkavram).endsWith(notice));
        assertEquals(View.VISIBLE, article.findViewById(R.id.lyreklam).getVisibility());
        open(kanun_listeDetay.class, "pBul", "", "pMevzuatID", "2");
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the offer shown over the article list leads to the subscription
        // screen.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AbonelikIslemleri screen = follow(article, AbonelikIslemleri.class);
        idle();
        // Billing is ready only after the queued work has run.
        assertTrue(screen.billingReady);
        assertOffered(screen);
        assertEquals("1 Yıl", text(screen, R.id.lblFiyat)); // the stand-in knows no price

        click(screen, R.id.lyAboneOl);
        // A failed purchase shows error code 1 and writes nothing, so the state stays -1.
        assertEquals("İnternet Bağlantınızı kontrol ediniz. (Error Code) :1", ShadowToast.getTextOfLatestToast());
        assertOffered(screen);
        assertEquals(-1, savedState());
        click(screen, R.id.ly_Hatirla);
        // A restore that finds nothing writes 0.
        assertEquals("Abonelik Bulunamadı !", alertMessage());
        assertEquals(0, savedState());

        n.ALLOWED.add("nm_is_abonelik"); // the test's own call: the store now sells the yearly product
        click(screen, R.id.lyAboneOl);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ly_uyeyim).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lyAboneOl).getVisibility());
        assertEquals("Tarihinden itibaren 1 YILLIK aboneliğiniz bulunmaktadır.", text(screen, R.id.txtAbonelikSure));
        SimpleDateFormat format = new SimpleDateFormat("dd-MMMM-yyyy");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The start date is formatted as dd-MMMM-yyyy in UTC, so a date of 0 shows as
        // "01-January-1970".
        assertEquals(format.format(new Date()), text(screen, R.id.lbl_AbonelikBaslangici));
        assertEquals(1, savedState());

        article = ReadingTest.article("11", "2", "");
        assertTrue(text(article, R.id.txtkavram).endsWith("bu hizmetlerden yararlanır."));
        assertEquals(View.GONE, article.findViewById(R.id.lyreklam).getVisibility());
    }

    @Test
    public void anOwnedMonthlySubscriptionShowsAtOpeningAndRestoreFindsIt() {
        n.OWNED.put("nm_is_aylik_abonelik", new r("nm_is_aylik_abonelik", new Date(0)));
        AbonelikIslemleri screen = open(AbonelikIslemleri.class);
        idle();
        assertEquals("Tarihinden itibaren 1 AYLIK aboneliğiniz bulunmaktadır.", text(screen, R.id.txtAbonelikSure));
        assertEquals("01-January-1970", text(screen, R.id.lbl_AbonelikBaslangici));
        // Writing 0 first makes the restore's write of 1 visible.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("IsSubis", 0).commit();
        screen.onButRestoreClicked(null);
        idle();
        assertEquals(1, savedState());
    }

    @Test
    public void restoreWithNothingOwnedClearsAnEarlierSubscription() {
        subscribe();
        AbonelikIslemleri screen = open(AbonelikIslemleri.class);
        idle();
        assertOffered(screen);
        screen.onButRestoreClicked(null);
        idle();
        // A restore with nothing owned overwrites the earlier subscription with 0, and the notice
        // comes back.
        assertEquals(0, savedState());
        assertTrue(ReadingTest.text(ReadingTest.article("11", "2", ""), R.id.txtkavram).endsWith("inceleyiniz."));
    }
}
