/*
 * Click handler for the Ilgili_MevzuatDetay back button that calls the activity's onBackPressed,
 * so the button and the system back key behave alike.
 */
package app.list;

import android.view.View;

import com.belnozo.nevramevzuatis.Ilgili_MevzuatDetay;

public class RelatedLawDetailBackListener implements View.OnClickListener
{
    public final Ilgili_MevzuatDetay activity;

    public RelatedLawDetailBackListener(Ilgili_MevzuatDetay activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
