/*
 * Click listener for a dialog button: it toggles the soft keyboard through the kanun_maddesi
 * host's input method service, then dismisses the dialog.
 */
package app.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belnozo.nevramevzuatis.kanun_maddesi;

public class HideKeyboardListener implements View.OnClickListener {
    public final kanun_maddesi host;
    public final Dialog dialog;
    public final Activity activity;

    public HideKeyboardListener(kanun_maddesi host, Activity activity, Dialog dialog) {
        this.host = host;
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * toggleSoftInput shows the keyboard when it is hidden, so a click does not always hide it.
     */
    @Override
    public void onClick(View view) {
        ((InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        dialog.dismiss();
    }
}
