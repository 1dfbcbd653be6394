/*
 * Back button handler for the IsaretliIctihatlar screen. A click calls that screen's
 * onBackPressed, so it behaves like the system back key there.
 */
package app.list;

import android.view.View;

import com.belnozo.nevramevzuatis.IsaretliIctihatlar;

public class BookmarkedJudgmentsBackListener implements View.OnClickListener {
    public final IsaretliIctihatlar activity;

    public BookmarkedJudgmentsBackListener(IsaretliIctihatlar activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
