/*
 * Back button handler for the ictihatlar list screen; a click invokes the activity's
 * onBackPressed, matching the system back key.
 */
package app.list;

import android.view.View;

import com.belnozo.nevramevzuatis.ictihatlar;

public class JudgmentsBackListener implements View.OnClickListener {
    public final ictihatlar activity;

    public JudgmentsBackListener(ictihatlar activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
