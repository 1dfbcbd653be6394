/*
 * Callback for the AbonelikIslemleri screen. a(list) hides the screen's loading state and writes
 * the first entry's q into priceView after the label "1 Yıl". b(message) only hides the loading
 * state, whatever the message is.
 */
package app.list;

import android.widget.TextView;

import com.belnozo.nevramevzuatis.AbonelikIslemleri;

import java.util.List;

import c.b.a.a.a.n.j;
import c.b.a.a.a.t;

public class YearlySubscriptionListener implements j{
    public final AbonelikIslemleri subscriptionActivity;
    public final TextView priceView;
    public YearlySubscriptionListener(AbonelikIslemleri primAbonelik, TextView primTextBirYil) {
        subscriptionActivity = primAbonelik;
        priceView = primTextBirYil;
    }
    @Override
    public void a(List<t> list) {
            // Only the first entry is shown. A null or empty list leaves hideLoading uncalled.
            if (list!=null && !list.isEmpty()) {
                subscriptionActivity.hideLoading();
                // Two spaces separate the label from the bracket, so a q of "X" shows as "1 Yıl
                // (X)".
                priceView.setText("1 Yıl  (" + list.get(0).q + ")");
            }
    }
    @Override
    public void b(String message) {
        subscriptionActivity.hideLoading();
    }
}
