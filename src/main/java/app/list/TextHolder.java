/*
 * Mutable holder for one string, which starts empty rather than null.
 */
package app.list;

public class TextHolder {
	public String text = "";
}
