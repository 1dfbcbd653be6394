package app.list;

import android.view.View;

import com.belnozo.nevramevzuatis.SssGoster;

/*
  Listener for the back button of the FAQ list screen
 */
public class FaqBackListener implements View.OnClickListener
{
    public final SssGoster activity;

    public FaqBackListener(SssGoster activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
