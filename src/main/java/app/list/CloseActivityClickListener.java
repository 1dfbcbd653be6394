/*
 * Finishes the given kanun_listeDetay activity when the view this listener is set on is clicked,
 * closing that screen.
 */
package app.list;

import android.view.View;

import com.belnozo.nevramevzuatis.kanun_listeDetay;

public class CloseActivityClickListener implements View.OnClickListener {

    public final kanun_listeDetay detailActivity;

    public CloseActivityClickListener(kanun_listeDetay detailActivity){
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View view) {
        detailActivity.finish();
    }

}
