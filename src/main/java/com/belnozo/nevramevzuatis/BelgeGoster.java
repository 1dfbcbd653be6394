/*
 * Resolves a document file name, downloads that file on a background AsyncTask into the app's
 * private files, and opens it in a viewer through FileProvider. The name comes from the pDosyaAdi
 * extra; when that is empty, it is looked up as DosyaAdi in the Ekler table by MevzuatID and EkID.
 * The download URL is the appFolder string resource followed by the name. DownloadTask shares
 * fileName and file with the activity and reports through its result field. On failure a toast is
 * shown and the activity closes; non-subscribers also get an interstitial ad loaded.
 */
package com.belnozo.nevramevzuatis;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.common.AppState;

import app.list.AdManager;
import app.list.DatabaseCopier;
import app.list.DocumentBackListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

public class BelgeGoster extends AppCompatActivity {
    public AdManager connectionHelper;
    public DatabaseCopier veritabaniYardimcisi;
    public SQLiteDatabase db;

    /**
     * Set only after a successful download, pointing into getFilesDir.
     */
    public File file = null;
    /**
     * Must be set before the download starts, because onPostExecute rebuilds the local path from
     * it.
     */
    public String fileName = "";
    public Context context = null;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gereklibilgiler);

        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setTitle("Belgeler");
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppState.setStatusBarColor(this, R.color.grey_900);

        toolbar.setNavigationOnClickListener(new DocumentBackListener(this));

        Bundle extras = getIntent().getExtras();
        String mevzuatID = extras.getString("pMevzuatID");
        String eId = extras.getString("pEkID");
        String dosyaAdi = extras.getString("pDosyaAdi");


        connectionHelper = new AdManager(getBaseContext(), this);
        if (connectionHelper.isSubscribed() == false) {
            connectionHelper.loadInterstitialAd();
        }

        // An empty pDosyaAdi triggers the table lookup. If several rows match, the last one wins;
        // if none match, fileName stays empty.
        if (dosyaAdi.length() == 0 ){
            veritabaniYardimcisi = new DatabaseCopier(this);
            veritabaniYardimcisi.createDatabase();
            db = veritabaniYardimcisi.getReadableDatabase();
            db.setLocale(new Locale("tr"));



            String query = "SELECT * FROM Ekler WHERE MevzuatID=? AND EkID=?";


            Cursor cur = db.rawQuery(query, new String[]{mevzuatID, eId});
            if (cur.getCount() > 0) {
                if (cur.moveToFirst()) {
                    do {

                        fileName = cur.getString(cur.getColumnIndex("DosyaAdi")).toString().trim();
                    } while (cur.moveToNext());
                }
            }
            cur.close();
            veritabaniYardimcisi.close();

        }else{
            fileName = dosyaAdi;
        }


        // The name is appended as is, so the resource must end where the name can follow, for
        // example with a slash before a.pdf.
        String filePath = getBaseContext().getResources().getString(R.string.appFolder) + fileName;
        new DownloadTask().execute(filePath, fileName);
    }

    /**
     * result is 0 on success and 1 on any exception; it is written in doInBackground and read in
     * onPostExecute.
     */
    public class DownloadTask extends AsyncTask< String, String, String> {
        public int result = 0;

        @Override
        public void onPostExecute(String filePath) {
            //Code that is executed when the new download is finished
            if (result == 0) {
                // openFileOutput wrote into getFilesDir, so the file is looked up there. An empty
                // file opens nothing and leaves the activity open.
                file = new File(getFilesDir(), (fileName));
                if (file.length() != 0) {
                    // The authority passed is the package name, so FileProvider needs a provider
                    // declared with that authority.
                    Uri uri = FileProvider.getUriForFile(getBaseContext(), getPackageName(), file);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    // The read grant lets the viewer app open the content URI; this activity then
                    // finishes.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                    finish();
                }


            } else if (result == 1){
                showDownloadError(BelgeGoster.this);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            //Code that is executed before the download of a new file is started
        }

        @Override
        public String doInBackground(String... aurl) {
            int count;
            InputStream input = null;
            OutputStream output = null;

            try {

                String path = aurl[1];


                URL url = new URL(aurl[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();

                conexion.getContentLength();

                input = new BufferedInputStream(url.openStream());
                File yourFile = new File(getBaseContext().getApplicationContext().getCacheDir(), path);

                // openFileOutput takes a bare name, so only the last path segment is used and the
                // file lands in the files directory.
                output = getBaseContext().getApplicationContext().openFileOutput(yourFile.getName(), Context.MODE_PRIVATE);

                byte data[] = new byte[1024];

                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                result = 0;

            } catch (Exception e) {
                // Any failure, including a bad URL or a network error, leads to the toast in
                // onPostExecute.
                result = 1;
                Log.e("Error: ", String.valueOf(e.getMessage()));
            } finally {
                // On a failed read or write the streams are closed here.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e) {
                    Log.e("Error: ", String.valueOf(e.getMessage()));
                }
            }

            // onPostExecute ignores this value and acts on result instead.
            return null;

        }

        @Override
        public void onProgressUpdate(String... progress) {

        }
    }


    /**
     * Shows a long toast asking the user to check the connection, then finishes the given
     * activity.
     */
    public static void showDownloadError(BelgeGoster activity) {
        CharSequence text = "Belge indirilemedi, internet bağlantınızı kontrol ediniz.";
        int duration = Toast.LENGTH_LONG;

        Toast toast = Toast.makeText(activity, text, duration);
        toast.show();
        activity.finish();
    }



}
