/*
 * Back button handler for AbonelikIslemleri that sends each click to the activity's onBackPressed,
 * matching the system back key.
 */
package app.list;

import android.view.View;

import com.belnozo.nevramevzuatis.AbonelikIslemleri;

public class SubscriptionBackListener implements View.OnClickListener {
    public final AbonelikIslemleri activity;

    public SubscriptionBackListener(AbonelikIslemleri activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
