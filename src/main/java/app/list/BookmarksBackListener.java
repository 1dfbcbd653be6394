/*
 * Routes a click on the IsaretlediklerimListesi back button to that activity's onBackPressed,
 * giving it the same handling as the hardware back key.
 */
package app.list;

import android.view.View;

import com.belnozo.nevramevzuatis.IsaretlediklerimListesi;

public class BookmarksBackListener implements View.OnClickListener {
    public final IsaretlediklerimListesi activity;

    public BookmarksBackListener(IsaretlediklerimListesi activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
