package app.common.list;

import android.view.View;

import com.belnozo.nevramevzuatis.SSSDetayGoster;

/**
 * Sends a back press to the FAQ answer activity.
 */
public class SssDetailBackListener implements View.OnClickListener {
    public final SSSDetayGoster activity;

    public SssDetailBackListener(SSSDetayGoster activity) {
        this.activity = activity;
    }

    /**
     * Delegates to the activity's own back handling, so the click acts like the back key.
     */
    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
