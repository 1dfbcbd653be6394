/*
 * Writes the popup's text field into the searchTerm field of the kanun_maddesi screen and then
 * calls its loadArticle. After that it toggles the soft keyboard and closes the popup.
 */
package app.list;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.belnozo.nevramevzuatis.kanun_maddesi;

/*
  Applies the entered search term to the article screen,
  reloads the article and closes the search popup.
 */
public class ArticleKeywordListener implements View.OnClickListener
{
    public final kanun_maddesi article;
    public final EditText searchField;
    public final Activity activity;
    public final PopupWindow popup;

    public ArticleKeywordListener(kanun_maddesi article,
                                  EditText keywordField, Activity a, PopupWindow popupWindow) {
        this.article = article;
        this.searchField = keywordField;
        activity = a;
        popup = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // Every single quote becomes a backtick, so typing "O'nun" stores "O`nun"; any other text,
        // including an empty field, is passed through unchanged.
        article.searchTerm = searchField.getText().toString().replace("'", "`");
        // Runs only after the assignment above, so the reload happens with the new term already in
        // place.
        article.loadArticle();
        InputMethodManager imm = (InputMethodManager)article.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        popup.dismiss();
    }
}
