package app.list;

/**
 * One row of the Guncellemeler table: id is the update number (GuncellemeID), downloaded its
 * Yuklendi flag, hasArticleUpdate and hasCaseLawUpdate whether it changed articles or decisions.
 */
public class UpdateItem {
    public String details = "";
    public String date = "";
    public String id = "";
    public String versionNo = "";
    /**
     * The three flags are kept as text and stay "0" until set from the table.
     */
    public String downloaded = "0";
    public String hasArticleUpdate = "0";
    public String hasCaseLawUpdate = "0";
}
