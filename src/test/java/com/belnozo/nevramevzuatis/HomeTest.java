/*
 * Drives the home activity through every entry point, on the sample data. It first checks the
 * application class and the action-bar title. It then taps each of the eleven entry buttons in
 * turn and checks that the activity at the same index of screens was started and is not finishing.
 * Last, it taps the two buttons that open dialogs instead of screens. entries and screens are
 * parallel arrays, so a new entry must be added to both at the same position.
 */
package com.belnozo.nevramevzuatis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTesting {

    @Test
    public void everyHomeEntryOpensItsScreenOnTheSampleData() {
        AnaSayfaYeni home = Robolectric.setupActivity(AnaSayfaYeni.class);
        assertTrue(home.getApplication() instanceof MyApplication);
        assertEquals("Nevra Mevzuat İş", home.getSupportActionBar().getTitle().toString());

        int[] entries = {R.id.btnKanunListe, R.id.btnKelimeAra, R.id.btnIsaretliMaddeler, R.id.btnIctihatlar,
                R.id.btnKavramlar, R.id.btnIsaretliIctihatlar, R.id.btnIlgiliMevzuat, R.id.btnSSS,
                R.id.btnGerekliBilgiler, R.id.btnGuncellemeler, R.id.btnAbonelik};
        Class<?>[] screens = {kanun_liste.class, KelimeAra.class, IsaretlediklerimListesi.class, ictihatlar.class,
                Kavramlar.class, IsaretliIctihatlar.class, Ilgili_Mevzuat.class, SSS.class,
                GerekliBilgiler.class, Guncellemeler.class, AbonelikIslemleri.class};
        for (int i = 0; i < entries.length; i++) {
            click(home, entries[i]);
            // The cast is unchecked because screens holds Class<?>. Each element is only a class
            // literal, so the cast cannot fail here.
            @SuppressWarnings("unchecked")
            Activity screen = follow(home, (Class<Activity>) screens[i]);
            // Queued work runs before isFinishing is read, so a screen that closes itself while
            // starting fails here, with its class name as the message.
            idle();
            assertFalse(screens[i].getSimpleName(), screen.isFinishing());
        }

        click(home, R.id.btnMaddeyeGit);
        // getLatestDialog returns the most recent dialog, so each lookup has to come straight
        // after its own click.
        Dialog goTo = ShadowDialog.getLatestDialog();
        assertTrue(goTo.isShowing() && goTo.findViewById(R.id.TxtMaddeNumarasi) != null);
        click(home, R.id.btnKelimeBul);
        Dialog search = ShadowDialog.getLatestDialog();
        assertTrue(search.isShowing() && search.findViewById(R.id.TxtBulunacakKelime) != null);
    }
}
