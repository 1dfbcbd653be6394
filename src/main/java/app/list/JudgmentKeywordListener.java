/*
 * Copies the popup's keyword into ictihatGoster.searchTerm and calls loadDecision, then toggles
 * the soft keyboard and dismisses the popup. The steps mirror ArticleKeywordListener on the
 * article screen.
 */
package app.list;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.belnozo.nevramevzuatis.ictihatGoster;

/*
  Applies the entered search term to the judgment screen,
  reloads the decision and closes the search popup.
 */
public class JudgmentKeywordListener implements View.OnClickListener {
    public final ictihatGoster judgment;
    public final EditText keywordField;
    public final Activity activity;
    public final PopupWindow popup;
    public JudgmentKeywordListener(ictihatGoster ictihat, EditText keywordField, Activity a, PopupWindow popupWindow) {
        this.judgment = ictihat;
        this.keywordField = keywordField;
        activity = a;
        popup = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // Single quotes become backticks, so "a'b" is stored as "a`b"; an empty field sets an
        // empty term.
        judgment.searchTerm = keywordField.getText().toString().replace("'", "`");
        // Runs only after searchTerm is assigned, so the reload follows the new keyword.
        judgment.loadDecision();
        InputMethodManager imm = (InputMethodManager)judgment.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        popup.dismiss();
    }
}
