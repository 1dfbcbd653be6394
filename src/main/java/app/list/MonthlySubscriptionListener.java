package app.list;

import android.widget.TextView;

import com.belnozo.nevramevzuatis.AbonelikIslemleri;

import java.util.List;

import c.b.a.a.a.n.j;
import c.b.a.a.a.t;

/*
  Receives the details of the monthly subscription
  and shows its price
 */
public class MonthlySubscriptionListener implements j {
    public final AbonelikIslemleri subscriptionActivity;
    public final TextView priceView;

    public MonthlySubscriptionListener(AbonelikIslemleri primAbonelik, TextView primTextBirAy) {
        subscriptionActivity = primAbonelik;
        priceView = primTextBirAy;

    }

    @Override
    public void a(List<t> list) {
           // Only the first entry is shown. With a null or empty list, hideLoading is not called
           // here.
           if (list!=null && !list.isEmpty()) {
                subscriptionActivity.hideLoading();
                priceView.setText("1 Ay  (" + list.get(0).q + ")");
            }
    }

    @Override
    public void b(String message) {
        // On failure the activity is still told the query finished.
        subscriptionActivity.hideLoading();
    }

}
