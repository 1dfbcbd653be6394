package app.list;

import android.view.View;

import com.belnozo.nevramevzuatis.EkBelgeler;

/*
  Listener for the back button of the additional documents list screen
 */
public class AdditionalDocsBackListener implements View.OnClickListener
{
    public final EkBelgeler activity;

    public AdditionalDocsBackListener(EkBelgeler activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
