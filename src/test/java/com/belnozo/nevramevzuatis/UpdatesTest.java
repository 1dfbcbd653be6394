package com.belnozo.nevramevzuatis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import app.list.DatabaseCopier;
import app.list.UpdateManager;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdatesTest extends AppTesting {

    /**
     * Text of a child view in a row of the update list.
     */
    static String rowText(Guncellemeler screen, int position, int viewId) {
        return ((TextView) row(screen, R.id.listilgilimevzuat, position).findViewById(viewId)).getText().toString();
    }

    /**
     * Returns the first column of the first row as a string, or null when there are no rows, so
     * counts compare as "3".
     */
    static String query(String sql) {
        Cursor c = new DatabaseCopier(app()).getReadableDatabase().rawQuery(sql, null);
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }

    static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void newUserChecksUpdatesAppliesTheNewOneAndOpensIt() throws Exception {
        AnaSayfaYeni home = Robolectric.setupActivity(AnaSayfaYeni.class);
        click(home, R.id.btnGuncellemeler);
        Guncellemeler updates = follow(home, Guncellemeler.class);
        assertEquals(2, updates.items.size());
        // Updates are listed newest first.
        assertEquals("Günc.No : 2", rowText(updates, 0, R.id.txtRgNo));
        assertEquals(View.VISIBLE, updates.findViewById(R.id.lblKontrol).getVisibility());

        click(updates, R.id.lblKontrol);
        // The check runs in the background; its only sign is the notification.
        waitFor(() -> shadowOf(notifications()).getAllNotifications().size() == 1);
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Ocak 2025 güncellemesi: 17 nci madde ve yeni içtihat", shadowOf(notification).getContentText().toString());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Guncellemeler.class.getName(), opened.getComponent().getClassName());
        // Update 3 is stored but not applied, since Yuklendi is 0.
        assertEquals("3", query("SELECT max(GuncellemeID) FROM Guncellemeler WHERE Yuklendi=0"));
        // The already-known update 2 is not stored twice.
        assertEquals("1", query("SELECT count(*) FROM Guncellemeler WHERE GuncellemeID=2"));

        // Builds the screen from the notification's own intent.
        final Guncellemeler pending = Robolectric.buildActivity(Guncellemeler.class, opened).setup().get();
        assertEquals(3, pending.items.size());
        assertEquals("Günc.No : 3\n(Güncelleme Bekliyor)", rowText(pending, 0, R.id.txtRgNo));
        // While an update is pending, the check button is hidden and "Şimdi Güncelle" is offered
        // instead.
        assertEquals(View.GONE, pending.findViewById(R.id.lblKontrol).getVisibility());
        assertEquals("Şimdi Güncelle", text(pending, R.id.lblGuncelle));
        row(pending, R.id.listilgilimevzuat, 0).performClick();
        // A row that is not yet applied opens nothing.
        assertNull(shadowOf(pending).getNextStartedActivity());

        click(pending, R.id.lblGuncelle);
        // Applying marks the row Yuklendi=1, hides the button and downloads the update's
        // attachment.
        waitFor(() -> "1".equals(query("SELECT Yuklendi FROM Guncellemeler WHERE GuncellemeID=3")));
        waitFor(() -> pending.findViewById(R.id.lblGuncelle).getVisibility() == View.GONE);
        waitFor(() -> new File(app().getFilesDir(), "ek2_izin.pdf").length() > 0);
        assertEquals("Günc.No : 3", rowText(pending, 0, R.id.txtRgNo));
        // The downloaded 3.db3 is removed after its rows are merged.
        assertFalse(new File(app().getApplicationInfo().dataDir + "/databases/3.db3").exists());
        assertEquals("Ek-2 Yıllık İzin Tablosu", query("SELECT EkAdi FROM Ekler WHERE EkID=2"));
        assertEquals("01.01.2025", query("SELECT GuncellenmeTarihi FROM Fihrist WHERE MevzuatID=1"));
        // Downloaded text with apostrophes is stored as it came.
        assertEquals("İş Kanunu'na İlişkin Fazla Çalışma Yönetmeliği", query("SELECT Adi FROM Fihrist WHERE MevzuatID=6"));
        assertEquals("Bildirimin yazılı yapılması şartı Kanun'a eklenmiştir.", query("SELECT Gerekce FROM detay WHERE ID=7"));
        assertTrue(query("SELECT DETAY FROM ictihat WHERE KARARNO='2024/120'").startsWith("Yargıtay'ın"));

        row(pending, R.id.listilgilimevzuat, 0).performClick();
        AramaSonucuListesi changed = follow(pending, AramaSonucuListesi.class);
        // An applied update opens the list of articles it changed.
        assertEquals("Güncelleme No :3", text(changed, R.id.txtListeDetayHeader));
        assertEquals(1, changed.items.size());
        assertEquals("7", changed.items.get(0).id);
        row(changed, R.id.list, 0).performClick();
        kanun_maddesi article = follow(changed, kanun_maddesi.class);
        assertTrue(text(article, R.id.txtkavram).contains("diğer tarafa yazılı olarak bildirilmesi gerekir"));
        assertEquals(4, article.decisions.size());
        assertEquals("2024/120", article.decisions.get(0).kararNo);

        row(pending, R.id.listilgilimevzuat, 1).performClick(); // update 2 changed decisions only
        ictihatlar decisions = follow(pending, ictihatlar.class);
        assertEquals("2", decisions.updateNo);
        assertEquals(1, decisions.results.size());

        // The merged rows stay when other screens open, and checking again finds nothing new.
        open(kanun_liste.class, "pParentID", "0", "pMevzuatID", "1");
        // GNO records the update that brought the decision, here 3.
        assertEquals("3", query("SELECT GNO FROM ictihat WHERE KARARNO='2024/120'"));
        click(pending, R.id.lblKontrol);
        // There is nothing to wait for when no change is expected, so the sleep gives the
        // background check time to end.
        Thread.sleep(500);
        idle();
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        assertEquals("3", query("SELECT count(*) FROM Guncellemeler"));

        // The next update is fetched alone: update 3, already applied, is not merged again, so
        // its attachment is not downloaded again.
        assertTrue(new File(app().getFilesDir(), "ek2_izin.pdf").delete());
        // Values in column order: GuncellemeID 4, SurumNo 4, YuklemeTarihi '', Ayrintilar
        // 'bekleyen', GuncelMaddeVarmi 1, GuncelictihatVarmi 0, Yuklendi 0.
        new DatabaseCopier(app()).getWritableDatabase().execSQL("INSERT INTO Guncellemeler VALUES (4, 4, '', 'bekleyen', 1, 0, 0)");
        final Guncellemeler next = open(Guncellemeler.class);
        click(next, R.id.lblGuncelle);
        waitFor(() -> next.progressDialog != null && !next.progressDialog.isShowing());
        Thread.sleep(500);
        idle();
        assertFalse(new File(app().getFilesDir(), "ek2_izin.pdf").exists());
        // Update 4 stays unapplied.
        assertEquals("0", query("SELECT Yuklendi FROM Guncellemeler WHERE GuncellemeID=4"));
    }

    @Test
    public void onlyAVersionAboveTheStoredMaximumIsStoredAndNotified() throws Exception {
        UpdateManager manager = new UpdateManager();
        // context is set directly, since the manager is not created by the app here.
        manager.context = app();
        UpdateManager.parseUpdate(manager, new JSONObject("{\"version\":\"2\",\"updateDate\":\"x\",\"details\":\"eski\",\"ictihatVarmi\":\"0\",\"maddeVarmi\":\"1\"}"));
        // Version 2 is not above the stored maximum, so the stored text is kept.
        assertEquals("Haziran 2024 güncellemesi: yeni içtihatlar", query("SELECT Ayrintilar FROM Guncellemeler WHERE GuncellemeID=2"));
        UpdateManager.parseUpdate(manager, new JSONObject("{\"version\":\"5\",\"updateDate\":\"02.02.2025\",\"details\":\"yeni\",\"ictihatVarmi\":\"0\",\"maddeVarmi\":\"1\"}"));
        // Fields are in column order. GuncellemeID and SurumNo both take the version, and Yuklendi
        // starts at 0.
        assertEquals("5|5|02.02.2025|yeni|1|0|0", query("SELECT GuncellemeID||'|'||SurumNo||'|'||YuklemeTarihi||'|'||Ayrintilar||'|'"
                + "||GuncelMaddeVarmi||'|'||GuncelictihatVarmi||'|'||Yuklendi FROM Guncellemeler WHERE GuncellemeID=5"));
        // Equal to the new maximum of 5, so this one is ignored.
        UpdateManager.parseUpdate(manager, new JSONObject("{\"version\":\"5\",\"updateDate\":\"x\",\"details\":\"tekrar\",\"ictihatVarmi\":\"0\",\"maddeVarmi\":\"1\"}"));
        UpdateManager.parseUpdate(manager, new JSONObject("{\"version\":\"6\"}")); // a field missing: nothing stored
        // 3 rows: the original 2 plus version 5.
        assertEquals("3", query("SELECT count(*) FROM Guncellemeler"));
        // Only version 5 raised a notification.
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        // Versions 2, 5 and 5 were complete; the version 6 announcement lacked fields.
        assertEquals(3, manager.updates.size()); // every complete announcement is kept in memory
    }

    @Test
    public void anEmptyUpdateListShowsWhatACheckFoundWhenCheckedAgain() throws Exception {
        new DatabaseCopier(app()).getWritableDatabase().execSQL("DELETE FROM Guncellemeler");
        Guncellemeler updates = open(Guncellemeler.class);
        // With no updates, the list keeps one row and makes it invisible.
        assertEquals(View.INVISIBLE, shownRow(updates, R.id.listilgilimevzuat).getVisibility());
        click(updates, R.id.lblKontrol);
        // The first check stores the server's 2 updates in the background.
        waitFor(() -> "2".equals(query("SELECT count(*) FROM Guncellemeler")));
        click(updates, R.id.lblKontrol);
        // The second click shows the rows the first check stored.
        assertEquals(2, updates.items.size());
        assertEquals(View.VISIBLE, shownRow(updates, R.id.listilgilimevzuat).getVisibility());
    }

    @Test
    public void aServerThatDoesNotAnswerChangesNothing() throws Exception {
        UpdateServer.server.stop(0);
        UpdateServer.server = null;
        Guncellemeler updates = open(Guncellemeler.class);
        click(updates, R.id.lblKontrol);
        // Nothing is expected to change, so there is no condition to wait for.
        Thread.sleep(1000);
        idle();
        assertEquals(2, updates.items.size());
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());

        // Values in column order: ID 3, version 3, no date, 'bekleyen', articles changed, no
        // decisions, not applied.
        new DatabaseCopier(app()).getWritableDatabase().execSQL("INSERT INTO Guncellemeler VALUES (3, 3, '', 'bekleyen', 1, 0, 0)");
        final Guncellemeler pending = open(Guncellemeler.class);
        click(pending, R.id.lblGuncelle);
        waitFor(() -> pending.progressDialog != null && !pending.progressDialog.isShowing());
        assertEquals("0", query("SELECT Yuklendi FROM Guncellemeler WHERE GuncellemeID=3"));
        assertEquals("Belirsiz süreli iş sözleşmelerinin feshinden önce durumun diğer tarafa bildirilmesi gerekir.",
                query("SELECT Detay FROM detay WHERE ID=7").split(" İş")[0]);
        // The button stays, so the update can be tried again.
        assertEquals(View.VISIBLE, pending.findViewById(R.id.lblGuncelle).getVisibility());
    }
}
