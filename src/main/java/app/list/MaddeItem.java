package app.list;

/**
 * One article in a law's article list (kanun_listeDetay): id is its detay ID, kind its
 * GeciciMadde flag, bodyText the HTML shown.
 */
public class MaddeItem {
    public String id = "";
    public String photo = "";
    public String articleNo = "";
    public String subtitle = "";
    /**
     * The GeciciMadde value is held as text; it is "0" until set.
     */
    public String kind = "0";
    public String bodyText = "";
    public int bookmarked = 0;
    /**
     * Empty until set; the setters store values as given, with no trimming.
     */
    public String note = "";

    public void setId(String detayId) {
        id = detayId;
    }

    public void setFoto(String foto) {
        photo = foto;
    }

    public void setMaddeNo(String maddeNo) {
        articleNo = maddeNo;
    }

    public void setMaddeNoEki(String maddeNoEki) {
        subtitle = maddeNoEki;
    }

    public void setGeciciMadde(String geciciMadde) {
        kind = geciciMadde;
    }

    public void setBodyText(String html) {
        bodyText = html;
    }

    public void setFavori(int favori) {
        bookmarked = favori;
    }

    public void setNotEx(String notEx) {
        note = notEx;
    }
}
