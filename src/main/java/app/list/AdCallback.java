package app.list;

public class AdCallback extends c.c.b.a.a.k {
    public final AdManager owner;

    public AdCallback(AdManager owner) {
        super();
        this.owner = owner;
    }

    // Forget the finished ad
    @Override
    public void c() {
        owner.mInterstitialAd = null;
    }

    @Override
    public void a() {
    }

    @Override
    public void b(c.c.b.a.a.a_2 adError) {
    }
}
