package app.common;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens: the status bar colour, the search-term highlight and the
 * ids of the current article and case, which screens hand to each other through these fields.
 */
public class AppState {
    /** ID of the detay row the article screens show. */
    public static String selectedDetailId = "0";
    /** DavaID of the decision the decision screen shows. */
    public static String selectedCaseId = "0";

    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * Marks every occurrence of term in the text of the HTML (not inside its tags) with a yellow
     * background; case is ignored, so "iş" also marks "İŞ".
     */
    public static String highlight(String html, String term) {
        // A null or blank term returns the HTML unchanged, so callers may pass an empty search
        // text without a check.
        if (term == null || term.trim().isEmpty()) {
            return html;
        }
        // Quoting makes characters such as "." or "(" in the term match literally, and only the
        // trimmed term is searched.
        Pattern word = Pattern.compile(Pattern.quote(term.trim()), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        StringBuilder out = new StringBuilder();
        Matcher tags = Pattern.compile("<[^>]*>").matcher(html);
        int last = 0;
        // Each piece of text before a tag is marked and the tag is then appended as it is. The
        // text after the last tag is marked on return. For example, "a<b>ab</b>" with term "a"
        // gives "<span…>a</span><b><span…>a</span>b</b>".
        while (tags.find()) {
            out.append(mark(word, html.substring(last, tags.start()))).append(tags.group());
            last = tags.end();
        }
        return out.append(mark(word, html.substring(last))).toString();
    }

    static String mark(Pattern word, String text) {
        // "$0" puts back the matched text in its original case.
        return word.matcher(text).replaceAll("<span style=\"background-color:#FFFF00\">$0</span>");
    }
}
