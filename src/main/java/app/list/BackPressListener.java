/*
 * Click listener that hands every click on its view to the held SSS activity's onBackPressed.
 */
package app.list;

import android.view.View;

import com.belnozo.nevramevzuatis.SSS;

public class BackPressListener implements View.OnClickListener {
    public final SSS activity;

    public BackPressListener(SSS activity) {
        this.activity = activity;
    }
     @Override
       public void onClick(View view) {
        activity.onBackPressed();
    }
}
