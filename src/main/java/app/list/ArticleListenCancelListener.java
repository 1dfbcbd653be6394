/*
 * Dialog button handler that cancels the dialog passed to onClick rather than dismissing it, so
 * any cancel listener set on that dialog also fires.
 */
package app.list;

import android.content.DialogInterface;

import com.belnozo.nevramevzuatis.kanun_Maddesi_Dinle;

public class ArticleListenCancelListener implements DialogInterface.OnClickListener {
    public final kanun_Maddesi_Dinle listenActivity;
    public ArticleListenCancelListener(kanun_Maddesi_Dinle listenActivity) {
        this.listenActivity = listenActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
