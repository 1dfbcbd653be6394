package app.list;

/**
 * One row of a law's outline (kanun_liste): a heading, or an article when articleNo or
 * subArticleNo (the temporary-article flag) is above 0.
 */
public class KanunItem {
    public String id = "";
    public String parent = "";
    public String title = "";
    public String content = "";
    /**
     * Both start as "0", so a row whose numbers are never set counts as a heading.
     */
    public String articleNo = "0";
    public String subArticleNo = "0";
    public int bookmark = 0;
    public String note = "";
}
