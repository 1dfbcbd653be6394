/*
 * Forwards a click on the GerekliBilgiler back button to that activity's onBackPressed, giving the
 * same result as pressing the system back key.
 */
package app.list;

import android.view.View;

import com.belnozo.nevramevzuatis.GerekliBilgiler;

public class RequiredInfoBackListener implements View.OnClickListener {
    public final GerekliBilgiler activity;

    public RequiredInfoBackListener(GerekliBilgiler activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
