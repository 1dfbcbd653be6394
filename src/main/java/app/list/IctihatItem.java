package app.list;

/**
 * One decision in the decision lists: caseId is its DAVAID, kararTuru the court title, logInfo
 * the view count line, subscribed whether the user may open decisions from 2020 on.
 */
public class IctihatItem {
    public String sequenceNo = "";
    public String caseId = "";
    public String esasNo = "";
    public String kararNo = "";
    public String kararTuru = "";
    public String kavramlar = "";
    public boolean subscribed = false;
    /**
     * Stays empty, with favorite 0, when the decision has no ictihatPrivate row.
     */
    public String logInfo = "";
    public int favorite = 0;
}
