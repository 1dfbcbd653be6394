/*
 * Closes a popup on the kanun_listeDetay screen. On click it toggles the soft keyboard with
 * HIDE_IMPLICIT_ONLY, so a keyboard shown implicitly is put away, and then dismisses the popup.
 * These are the same closing steps DetailSearchClickListener takes, without starting a search.
 */
package app.list;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.belnozo.nevramevzuatis.kanun_listeDetay;

public class HideKeyboardDismissListener implements View.OnClickListener {

    public final kanun_listeDetay detailActivity;
    public final Activity activity;
    public final PopupWindow popup;

    public HideKeyboardDismissListener(kanun_listeDetay detailActivity, Activity activity, PopupWindow popup) {
        this.detailActivity = detailActivity;
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        InputMethodManager inputManager = (InputMethodManager) detailActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        popup.dismiss();
    }

}
