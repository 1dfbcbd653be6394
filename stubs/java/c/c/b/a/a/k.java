// Stand-in for the Mobile Ads SDK's full-screen content callback, under the name the app uses
// (the ad service is not rebuilt here): a() dismissed, b() failed to show, c() shown.
package c.c.b.a.a;

public abstract class k {
    public void a() {
    }

    public void b(a_2 adError) {
    }

    public void c() {
    }
}
