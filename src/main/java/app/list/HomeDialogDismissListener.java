/*
 * Closes a dialog shown over AnaSayfaYeni. On click it toggles the soft keyboard through the home
 * screen's input method service, then dismisses the dialog. ArticleNumberSearchListener performs
 * the same two steps after a successful lookup.
 */
package app.list;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belnozo.nevramevzuatis.AnaSayfaYeni;

public class HomeDialogDismissListener implements View.OnClickListener
{
    public final AnaSayfaYeni home;
    public final Activity activity;
    public final Dialog dialog;

    public HomeDialogDismissListener(AnaSayfaYeni home, Activity a, Dialog dialog) {
        this.home = home;
        activity = a;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager)home.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        dialog.dismiss();
    }
}
