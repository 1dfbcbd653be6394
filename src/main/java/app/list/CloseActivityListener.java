/*
 * Click listener that calls finish on the held kanun_maddesi activity, so a click on the view
 * closes that screen.
 */
package app.list;

import android.view.View;

import com.belnozo.nevramevzuatis.kanun_maddesi;

public class CloseActivityListener implements View.OnClickListener {
    public final kanun_maddesi activity;

    public CloseActivityListener(kanun_maddesi kanun_maddesi) {
        this.activity = kanun_maddesi;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
