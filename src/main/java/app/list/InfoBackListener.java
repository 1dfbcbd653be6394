/*
 * Back button handler for BilgiGoster; each click is forwarded to the activity's onBackPressed.
 */
package app.list;

import android.view.View;

import com.belnozo.nevramevzuatis.BilgiGoster;

public class InfoBackListener implements View.OnClickListener {
    public final BilgiGoster activity;

    public InfoBackListener(BilgiGoster activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
