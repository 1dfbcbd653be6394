// Stand-in for the in-app billing client, under the name the app uses (the store is not rebuilt
// here). It answers unpaid: nothing is owned, no prices are known, and a purchase ends in the
// error callback. Only a test's own call may change that, by putting a product id into ALLOWED
// (a purchase of it then succeeds) or into OWNED. Callbacks arrive on the main looper.
package c.b.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class n {
    public static final Set<String> ALLOWED = new HashSet<String>();
    public static final Map<String, r> OWNED = new LinkedHashMap<String, r>();

    /** The owned subscriptions, by product id. */
    public final Map<String, r> f = OWNED;
    public final h handler;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean released;

    /** Purchase events: a() owned purchases known, d() client ready, b() purchased, c() error. */
    public interface h {
        void a();

        void d();

        void b(String productId, r details);

        void c(int code, Throwable error);
    }

    /** Result of reloading the owned purchases: a() done, b() failed. */
    public interface i {
        void a();

        void b();
    }

    /** Result of a price query: a() the products, b() failure. */
    public interface j {
        void a(List<t> products);

        void b(String message);
    }

    public n(Context context, String licenseKey, String merchantId, h purchaseHandler) {
        handler = purchaseHandler;
        post(new Runnable() {
            @Override
            public void run() {
                handler.d();
            }
        });
    }

    /** Whether a billing service is there; the stand-in is. */
    public static boolean o(Context context) {
        return true;
    }

    public List<String> w() {
        return new ArrayList<String>(f.keySet());
    }

    public boolean p(String productId) {
        return f.containsKey(productId);
    }

    public void j(final String productId, final j listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.b("No price for " + productId + ": the stand-in store sells nothing");
            }
        });
    }

    public r h(String productId, Map<String, r> owned) {
        return owned.get(productId);
    }

    public void E(Activity activity, final String productId) {
        post(new Runnable() {
            @Override
            public void run() {
                if (ALLOWED.contains(productId)) {
                    r details = new r(productId, new Date());
                    f.put(productId, details);
                    handler.b(productId, details);
                } else {
                    handler.c(1, null);
                }
            }
        });
    }

    public void x(final i listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.a();
            }
        });
    }

    public void z() {
        released = true;
    }

    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
