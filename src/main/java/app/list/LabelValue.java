/*
 * Mutable label and value string pair whose no-argument constructor sets label to empty and value
 * to "0".
 */
package app.list;

public class LabelValue {
    public String label;
    public String value;
    public LabelValue()
    {
        label="";
        value="0";
    }

}
