/*
 * Closes a Dialog shown on the kanun_Maddesi_Dinle screen. On click it toggles the soft keyboard
 * through that screen's input method service and then dismisses the dialog, without calling back
 * into the screen.
 */
package app.list;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belnozo.nevramevzuatis.kanun_Maddesi_Dinle;

public class ArticleListenDismissListener implements View.OnClickListener {
    public final kanun_Maddesi_Dinle listen;
    public final Activity activity;
    public final Dialog dialog;
    public ArticleListenDismissListener(kanun_Maddesi_Dinle listen, Activity activity, Dialog dialog) {
        this.listen = listen;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager)listen.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // This is a toggle, not a hide call: if the keyboard is hidden at this point, it will be
        // shown.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        dialog.dismiss();
    }
}
