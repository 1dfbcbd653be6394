/*
 * Back button handler for ictihatGoster that forwards each click to the activity's onBackPressed,
 * just as the system back key would.
 */
package app.list;

import android.view.View;

import com.belnozo.nevramevzuatis.ictihatGoster;

public class JudgmentBackListener implements View.OnClickListener {
    public final ictihatGoster activity;

    public JudgmentBackListener(ictihatGoster activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
