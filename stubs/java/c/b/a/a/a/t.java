// Stand-in for the in-app billing client's product details, under the name the app uses (the
// store is not rebuilt here): q is the price text. The stand-in knows no prices.
package c.b.a.a.a;

public class t {
    public String q;
}
