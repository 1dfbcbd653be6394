/*
 * Holds a text and id pair as strings, defaulting to empty text and id "0".
 */
package app.list;

public class MevzuatEntry
{
    public String text="";
    public String id="0";
    
    public MevzuatEntry()
    {
    }
    
}
