package app.list;

/**
 * One article in the search results and in the bookmarked articles: id is its detay ID,
 * rowNumber the number shown, typeCode the TurKodu of its law.
 */
public class SearchResultItem {
    public String rowNumber = "";
    /**
     * Also copied into AppState.selectedDetailId when a bookmark row is clicked, so it must be a
     * detay ID.
     */
    public String id = "";
    public String typeCode = "0";
    public String mevzuatName = "";
    public String mevzuatId = "";
    public String title = "";
    public String parentName = "";
    public String detail = "";
    public int isFavorite = 0;
    public String isNotEx = "";
}
