/*
 * Shows one of eight fixed reference pages in a WebView, chosen by the "pRaporTuru" extra that the
 * list screen sends as its clicked position. Setup runs in order: first the toolbar with its own
 * back listener, then, for non-subscribers only, a banner ad and an interstitial preload through
 * AdManager, then the page load. A blocking progress dialog titled with the page name stays up
 * until the WebViewClient reports that the page finished or failed.
 */
package com.belnozo.nevramevzuatis;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.common.AppState;

import app.list.AdManager;
import app.list.InfoBackListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BilgiGoster extends AppCompatActivity {

    public AdView adView;
    public AdManager adConsentHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gereklibilgiler);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Gerekli Bilgiler");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppState.setStatusBarColor(this, R.color.grey_900);
        toolbar.setNavigationOnClickListener(new InfoBackListener(this));

        // Gelen parametreleri al
        Bundle extras = getIntent().getExtras();
        // The extra is a decimal string such as "3". Each check below parses it again, and a
        // missing or non-numeric value makes Integer.valueOf throw NumberFormatException.
        String raporTuru = extras.getString("pRaporTuru");

        // AdManager başlat
        adConsentHelper = new AdManager(getBaseContext(), this);

        // Subscribers skip both the banner request and the interstitial preload, and their ad view
        // gets no listener.
        if (!adConsentHelper.isSubscribed()) {
            adView = findViewById(R.id.lyreklam);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView = findViewById(R.id.lyreklam);
            // The overridden callback hides the banner and has the manager store today's date.
            adView.setAdListener(new AdListener() {
                @Override
                public void g() {
                    adView.setVisibility(View.GONE);
                    adConsentHelper.saveTodayDate();
                }
            });
            adConsentHelper.loadInterstitialAd();
        }
        // WebView başlat
        WebView wb = findViewById(R.id.webView1);
        // JavaScript is turned on for the loaded pages before any load starts.
        wb.getSettings().setJavaScriptEnabled(true);
        String baslik = "";

        // Raporlar
        // 0:Asgari Ücret Tarifesi
        // 1:AGİ
        // 2:Yıllık İzin Süreleri
        // 3:İhbar Süreleri
        // 4:4857 Sayılı İş Kanununa Göre Uygulanacak İdari Para Cezaları
        // 5:5510 Sayılı Sosyal Sigortalar ve Genel Sağlık Sigortası Kanununa Göre
        // Uygulanacak İdari Para Cezaları
        // 6:2872 Sayılı Çevre Kanunu Uyarınca Verilecek İdari Para Cezaları
        // 7:Resmi Tatil Günleri
        if (Integer.valueOf(raporTuru) == 1) {wb.loadUrl(getBaseContext().getResources().getString(R.string.appFolder) + "agi.htm");baslik="Asgari Geçim İndirimi Tarifesi";}
        // Each code selects one file under the appFolder string resource, plus the dialog title;
        // for example "3" loads ihbar.htm titled "İhbar Süreleri". Codes follow the list order of
        // the selection screen, so 0 is the minimum wage table even though the AGİ check is
        // written first. A code outside 0 to 7 loads nothing and leaves the title empty.
        if (Integer.valueOf(raporTuru) == 0) {wb.loadUrl(getBaseContext().getResources().getString(R.string.appFolder) + "asgariucrettarifesi.htm");baslik="Asgari Ücret Tarifesi";}
        if (Integer.valueOf(raporTuru) == 2) {wb.loadUrl(getBaseContext().getResources().getString(R.string.appFolder) + "izin.htm");baslik="Yıllık İzin Süreleri";}
        if (Integer.valueOf(raporTuru) == 3) {wb.loadUrl(getBaseContext().getResources().getString(R.string.appFolder) + "ihbar.htm");baslik="İhbar Süreleri";}
        if (Integer.valueOf(raporTuru) == 4) {wb.loadUrl(getBaseContext().getResources().getString(R.string.appFolder) + "4857paracezalari.htm");baslik="4857 Sayılı İş Kanununa Göre Uygulanacak İdari Para Cezaları";}
        if (Integer.valueOf(raporTuru) == 5) {wb.loadUrl(getBaseContext().getResources().getString(R.string.appFolder) + "5510paracezalari.htm");baslik="5510 Sayılı Sosyal Sigortalar ve Genel Sağlık Sigortası Kanununa Göre Uygulanacak İdari Para Cezaları";}
        if (Integer.valueOf(raporTuru) == 6) {wb.loadUrl(getBaseContext().getResources().getString(R.string.appFolder) + "2872paracezalari.htm");baslik="2872 Sayılı Çevre Kanunu Uyarınca Verilecek İdari Para Cezaları";}
        if (Integer.valueOf(raporTuru) == 7) {wb.loadUrl(getBaseContext().getResources().getString(R.string.appFolder) + "resmitatiller.htm");baslik="2020 Yılı Resmi Tatil Günleri";}

        // The dialog is indeterminate and is only dismissed by the client callbacks below.
        final ProgressDialog pd = ProgressDialog.show(this, baslik, "Yükleniyor....", true);
        pd.show();
        wb.clearCache(true);

        // Both callbacks dismiss the dialog, so it closes whether the page loads or fails; on
        // failure a short toast is also shown.
        wb.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pd.dismiss();
            }
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(getApplicationContext(), "Bir hata oluştu", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }

        });

    }


}
