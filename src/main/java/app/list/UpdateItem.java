package app.list;

/**
 * One row of the Guncellemeler table: gazetteNo is the update number (GuncellemeID), status its
 * Yuklendi flag, mevzuatFlag and ictihatFlag whether it changed articles or decisions.
 */
public class UpdateItem {
    public String lawName = "";
    public String publishDate = "";
    public String gazetteNo = "";
    public String versionNo = "";
    public String status = "0";
    public String mevzuatFlag = "0";
    public String ictihatFlag = "0";
}
