/*
 * Subscription screen: onCreate builds the toolbar and two help links, then creates
 * billingProcessor with a callback object whose methods a, b, c and d drive the UI. a (also run at
 * the end of d) and b pass product ids to showSubscriptionState, which hides the subscribe rows,
 * fills the member panel and stores 1 under "IsSubis"; c passes "" to show the subscribe rows
 * again. onButRestoreClicked gives x a second callback whose a repeats the owned-id scan and
 * stores 0 when no id passes p. billingProcessor must be assigned in onCreate before the click
 * handlers, showSubscriptionState or onButRestoreClicked run, since each of them reads it.
 */
package com.belnozo.nevramevzuatis;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.list.MonthlySubscriptionListener;
import app.list.SubscriptionBackListener;
import app.list.YearlySubscriptionListener;

import androidx.appcompat.app.AppCompatActivity;

import c.b.a.a.a.n;
import c.b.a.a.a.r;
import app.common.AppState;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class AbonelikIslemleri extends AppCompatActivity {

    public n billingProcessor;
    public String publicKey = "YOUR_PLAY_LICENSE_KEY";
    /**
     * The default preferences, the same store DatabaseCopier keeps its font size in; subscription
     * state goes under the int key "IsSubis".
     */
    public SharedPreferences preferences;
    public boolean billingReady;
    public SharedPreferences.Editor preferencesEditor;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.uyelik);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Abonelik İşlemleri");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppState.setStatusBarColor(this, R.color.grey_900);
        toolbar.setNavigationOnClickListener(new SubscriptionBackListener(this));
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        ((TextView) findViewById(R.id.textView32)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) findViewById(R.id.textView32)).setText(Html.fromHtml("<a href=https://support.google.com/googleplay/answer/7018481?co=GENIE.Platform%3DAndroid&hl=tr>Yenilenme iptali ve Ücret İadesi hakkında yardım için tıklayın</a>"));
        ((TextView) findViewById(R.id.txtAbonelikler)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) findViewById(R.id.txtAbonelikler)).setText(Html.fromHtml("<a href=https://play.google.com/store/account/subscriptions>Aboneliklerinizi Görüntüleyin</a>"));

        if (!n.o(this)) {
            hideLoading();
        }

        if (!n.o(this)) {
            hideLoading();
        }
        billingProcessor = new n(this, publicKey, null, new n.h() {
            @Override
            public void a() {
                hideLoading();
                // Each string from w() for which p returns true is logged and shown; if several
                // pass, the last one shown decides the member panel text.
                List<String> w = billingProcessor.w();
                for (String str : w) {
                    if (billingProcessor.p(str)) {
                        Log.d("IsKanunu", "Owned Subscription: " + str);

                        showSubscriptionState(AbonelikIslemleri.this, str);

                    }
                }
            }

            @Override
            public void d() {
                hideLoading();
                // billingReady is set before the price requests below, and j is called once per
                // product id with a listener built around that product's price TextView.
                billingReady = true;
                TextView txtFiyat = findViewById(R.id.lblFiyat);
                TextView txtFiyatAylik = findViewById(R.id.lblFiyatAylik);

                billingProcessor.j("nm_is_aylik_abonelik", new MonthlySubscriptionListener(AbonelikIslemleri.this, txtFiyatAylik));
                billingProcessor.j("nm_is_abonelik", new YearlySubscriptionListener(AbonelikIslemleri.this, txtFiyat));
                // Running a last fills the panel for any id that p reports at this point.
                a();

            }

            /*
             * İşlem Başarılı
             */
            @Override
            public void b(String productId, r info) {
                hideLoading();

                showSubscriptionState(AbonelikIslemleri.this, productId);
            }

            @Override
            public void c(int i, Throwable th) {
                // The error code i is shown to the user, then the "" literal resets the screen to
                // the subscribe options.
                Toast.makeText(AbonelikIslemleri.this, "İnternet Bağlantınızı kontrol ediniz. (Error Code) :" + i, Toast.LENGTH_LONG).show();

                showSubscriptionState(AbonelikIslemleri.this, "");
            }
        });

        LinearLayout btn_Hatirla = findViewById(R.id.ly_Hatirla);

        ((LinearLayout) findViewById(R.id.lyAboneOl)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                {
                    // The lyAboneOl row starts E with "nm_is_abonelik", and the monthly row below
                    // uses "nm_is_aylik_abonelik"; these are the same ids whose prices d requests.
                    billingProcessor.E(AbonelikIslemleri.this, "nm_is_abonelik");
                }
            }
        });
        ((LinearLayout) findViewById(R.id.lyAboneOlAylik)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                {
                    billingProcessor.E(AbonelikIslemleri.this, "nm_is_aylik_abonelik");
                }
            }
        });


    }

    public static void showSubscriptionState(AbonelikIslemleri abonelikIslemleri, String str) {

        LinearLayout btn_Hatirla = abonelikIslemleri.findViewById(R.id.ly_Hatirla);
        LinearLayout ly_yillik = abonelikIslemleri.findViewById(R.id.lyAboneOl);
        LinearLayout ly_aylik = abonelikIslemleri.findViewById(R.id.lyAboneOlAylik);
        LinearLayout ly_Uyelik = abonelikIslemleri.findViewById(R.id.ly_uyeyim);

        // The "" literal sent by c is the same interned string, so that call lands here: both
        // subscribe rows and the remember row appear and the member panel hides.
        if (str == "") {
            ly_yillik.setVisibility(View.VISIBLE);
            ly_aylik.setVisibility(View.VISIBLE);
            btn_Hatirla.setVisibility(View.VISIBLE);
            ly_Uyelik.setVisibility(View.GONE);

        } else {
            // Any other id marks the user as subscribed in preferences before the panel is filled.
            abonelikIslemleri.saveSubscriptionState(1);
            ly_yillik.setVisibility(View.GONE);
            ly_aylik.setVisibility(View.GONE);
            btn_Hatirla.setVisibility(View.GONE);
            ly_Uyelik.setVisibility(View.VISIBLE);
            // ad comes from h with the id and billingProcessor.f; its f.e and f.f fields give the
            // plan text and the date below.
            r ad = abonelikIslemleri.billingProcessor.h(str, abonelikIslemleri.billingProcessor.f);

            TextView lbl_AbonelikBaslangici = abonelikIslemleri.findViewById(R.id.lbl_AbonelikBaslangici);
            TextView txtAbonelikSure = abonelikIslemleri.findViewById(R.id.txtAbonelikSure);

            // If ad.f.e contains "_aylik_", as "nm_is_aylik_abonelik" does, the monthly text is
            // chosen; "nm_is_abonelik" lacks it and gets the yearly text.
            String mesaj = (ad.f.e.contains("_aylik_")) ?
                    "Tarihinden itibaren 1 AYLIK aboneliğiniz bulunmaktadır." :
                    "Tarihinden itibaren 1 YILLIK aboneliğiniz bulunmaktadır.";

            txtAbonelikSure.setText(mesaj);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMMM-yyyy");
            // Formatting in UTC keeps the shown day from shifting with the device time zone; MMMM
            // gives the full month name in the default locale.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            lbl_AbonelikBaslangici.setText(simpleDateFormat.format(ad.f.f));

        }
    }


    public void onButRestoreClicked(View v) {
        billingProcessor.x(new n.i() {

            @Override
            public void b() {
                // b shows an alert that the subscription info could not be read and changes no
                // stored state.
                hideLoading();
                AlertDialog.Builder builder = new AlertDialog.Builder(AbonelikIslemleri.this);
                builder.setTitle(AbonelikIslemleri.this.getResources().getString(R.string.app_name));
                builder.setIcon(R.drawable.nevramevzuatlogo);
                builder.setMessage("Abonelik bilgileri okunamadı !");
                builder.setNeutralButton("OK", null);
                builder.create().show();
            }

            @Override
            public void a() {
                // Tracks whether any id passed p, so the not-found path runs only when none did.
                boolean foundSubscription = false;

                List<String> w = billingProcessor.w();
                for (String str : w) {
                    if (billingProcessor.p(str)) {
                        Log.d("IsKanunu", "Owned Subscription: " + str);

                        if (billingProcessor.p(str)) {
                            foundSubscription = true;
                            saveSubscriptionState(1);
                            showSubscriptionState(AbonelikIslemleri.this, str);
                        }
                    }
                }

                // With no owned id, state 0 is stored, overwriting a 1 from an earlier check, and
                // a not-found alert appears.
                if (!foundSubscription) {
                    //üyelik bulunamadı
                    saveSubscriptionState(0);

                    AlertDialog.Builder builder = new AlertDialog.Builder(AbonelikIslemleri.this);
                    builder.setTitle(AbonelikIslemleri.this.getResources().getString(R.string.app_name));
                    builder.setIcon(R.drawable.nevramevzuatlogo);
                    builder.setMessage("Abonelik Bulunamadı !");
                    builder.setNeutralButton("OK", null);
                    builder.create().show();

                }
            }
        });
    }

    /**
     * commit writes "IsSubis" synchronously; 1 means an owned id was seen, and 0 means a restore
     * found none.
     */
    public void saveSubscriptionState(int state) {
        preferencesEditor = preferences.edit();
        preferencesEditor.putInt("IsSubis", state);
        preferencesEditor.commit();
    }

    @Override
    public void onDestroy() {
        // z runs only when billingProcessor was assigned, and before the activity's own teardown.
        if (this.billingProcessor != null) {
            this.billingProcessor.z();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void hideLoading() {
    }
}
