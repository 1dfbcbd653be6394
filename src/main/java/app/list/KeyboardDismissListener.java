/*
 * Closes a dialog shown over a kanun_listeDetay screen after toggling the soft keyboard through
 * that screen's InputMethodManager.
 */
package app.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belnozo.nevramevzuatis.kanun_listeDetay;

public class KeyboardDismissListener implements View.OnClickListener {
    public final kanun_listeDetay detailScreen;
    public final Activity activity;
    public final Dialog dialog;

    public KeyboardDismissListener(kanun_listeDetay detailScreen, Activity activity, Dialog dialog) {
        this.detailScreen = detailScreen;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) detailScreen.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so the keyboard is hidden only if it is showing
        // when the button is tapped.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        this.dialog.dismiss();
    }
}
