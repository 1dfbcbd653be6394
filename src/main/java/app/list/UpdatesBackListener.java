/*
 * Back button handler for the Guncellemeler screen. Instead of calling onBackPressed, it starts
 * AnaSayfaYeni with an explicit intent and then finishes the updates screen, so that screen leaves
 * the back stack.
 */
package app.list;

import android.content.Intent;
import android.view.View;

import com.belnozo.nevramevzuatis.AnaSayfaYeni;
import com.belnozo.nevramevzuatis.Guncellemeler;

public class UpdatesBackListener implements View.OnClickListener {
    public final Guncellemeler updatesActivity;

    public UpdatesBackListener(Guncellemeler updatesActivity) {
        this.updatesActivity = updatesActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(updatesActivity, AnaSayfaYeni.class);
        updatesActivity.startActivity(intent);
        updatesActivity.finish();
    }
}
