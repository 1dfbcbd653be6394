package app.list;

/**
 * One Fihrist entry in the related legislation list; type is its KayitTipi (0 articles, 2 a
 * document file).
 */
public class MevzuatListItem {
    public String title = "";
    public String mevzuatId = "";
    public String gazetteDate = "";
    public String gazetteNo = "";
    public String updateDate = "";
    /**
     * Kept as text; an entry stays "0", the articles kind, until set.
     */
    public String type = "0";
    public String fileName = "";
}
