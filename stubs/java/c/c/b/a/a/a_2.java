// Stand-in for the Mobile Ads SDK's ad error, under the name the app uses (the ad service is not
// rebuilt here).
package c.c.b.a.a;

public class a_2 {
    public final int code;
    public final String message;

    public a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
