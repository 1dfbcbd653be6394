/*
 * Back button handler for Ilgili_Mevzuat; each click is passed straight to that activity's
 * onBackPressed, as the system back key does.
 */
package app.list;

import android.view.View;

import com.belnozo.nevramevzuatis.Ilgili_Mevzuat;

public class RelatedLawBackListener implements View.OnClickListener
{
    public final Ilgili_Mevzuat activity;

    public RelatedLawBackListener(Ilgili_Mevzuat activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
