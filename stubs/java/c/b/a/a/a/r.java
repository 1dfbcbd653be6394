// Stand-in for the in-app billing client's purchase details, under the name the app uses (the
// store is not rebuilt here): f.e is the product id, f.f the purchase date.
package c.b.a.a.a;

import java.util.Date;

public class r {
    public final a f;

    public static class a {
        public final String e;
        public final Date f;

        public a(String productId, Date purchaseTime) {
            e = productId;
            f = purchaseTime;
        }
    }

    public r(String productId, Date purchaseTime) {
        f = new a(productId, purchaseTime);
    }
}
