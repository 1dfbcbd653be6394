/*
 * Closes the article search popup when clicked and leaves the screen's searchTerm as it is. It
 * asks the kanun_maddesi screen for the input method service, toggles the soft keyboard, then
 * dismisses the popup.
 */
package app.list;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.belnozo.nevramevzuatis.kanun_maddesi;

/*
  This listener closes the article search popup without searching
 */
public class ArticleDismissListener implements View.OnClickListener
{
    public final kanun_maddesi article;
    public final Activity activity;
    public final PopupWindow popup;
    public ArticleDismissListener(kanun_maddesi article, Activity a, PopupWindow popupWindow) {
        this.article = article;
        activity = a;
        popup = popupWindow;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager)article.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so a keyboard that is showing is
        // hidden before the popup closes.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        popup.dismiss();
    }
}
