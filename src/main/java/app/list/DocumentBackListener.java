/*
 * Click handler for the BelgeGoster back button that delegates to the activity's onBackPressed, as
 * the system back key does.
 */
package app.list;

import android.view.View;

import com.belnozo.nevramevzuatis.BelgeGoster;

public class DocumentBackListener implements View.OnClickListener {
    public final BelgeGoster activity;

    public DocumentBackListener(BelgeGoster activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
