/*
 * Closes the judgment search popup. It toggles the soft keyboard using ictihatGoster's input
 * method service, then dismisses the popup, leaving the screen's searchTerm and its loaded
 * decision as they were.
 */
package app.list;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.belnozo.nevramevzuatis.ictihatGoster;

/*
  Listener for dismissing the popup for searching on judgment details
 */
public class JudgmentDismissListener implements View.OnClickListener {
    public final ictihatGoster judgment;
    public final Activity activity;
    public final PopupWindow popup;
    public JudgmentDismissListener(ictihatGoster judgment, Activity activity, PopupWindow popupWindow) {
        this.judgment = judgment;
        this.activity = activity;
        this.popup = popupWindow;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager)judgment.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // A toggle rather than a hide, so the keyboard's state is flipped whatever it was.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        popup.dismiss();
    }
}
