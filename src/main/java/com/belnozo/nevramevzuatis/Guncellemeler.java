/*
 * Shows the legislation updates stored in the local Guncellemeler table and lets the user check
 * for new ones or install pending ones. Checking queues a Volley request through UpdateManager.
 * Installing finds the range between the highest installed ID and the highest pending ID and
 * starts one UpdateDownloadTask per ID in that range. Each task downloads an update database file
 * in the background, then on the UI thread copies its Fihrist, detay, ictihat, KAVRAM, Madde,
 * Ekler and Guncellemeler rows into the main database and marks the update installed.
 * SiradakiGuncelleme, set by updateButtonState, decides which task refreshes the screen, and the
 * shared items list is what the adapter displays.
 */
package com.belnozo.nevramevzuatis;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.common.AppState;
import app.list.UpdateDatabaseHelper;
import app.list.UpdateDatabase;
import app.list.UpdateItem;
import app.list.UpdatesBackListener;
import app.list.SourceHolder;
import app.list.UpdateListAdapter;
import app.list.EmptyCallback;
import app.list.UpdateManager;
import app.list.DatabaseCopier;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Locale;

public class Guncellemeler extends AppCompatActivity {

    /**
     * Opened readable in onCreate and kept for the life of the screen; loadUpdateList and
     * updateButtonState both query it.
     */
    public SQLiteDatabase db;
    public DatabaseCopier dbHelper;
    /**
     * Created by onCreateDialog for id 0 and read by UpdateDownloadTask.onProgressUpdate; it is
     * null until showDialog(0) first runs.
     */
    public ProgressDialog progressDialog;
    /**
     * Same list instance the adapter holds; loadUpdateList clears and refills it in place, so
     * notifyDataSetChanged picks up the new rows.
     */
    public ArrayList<UpdateItem> items = new ArrayList<UpdateItem>();
    public UpdateListAdapter adapter; //Custom Adapter
    public ListView listView;
    /**
     * Largest GuncellemeID still marked Yuklendi=0 as of the last updateButtonState call, or 0
     * when none is pending; onPostExecute compares each finished task's ID against it.
     */
    public int SiradakiGuncelleme = 0;

    /**
     * Sets up the list and both buttons; once updateButtonState has run, exactly one of the check
     * label and the install button is visible.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guncellemeler);
        // createDatabase runs before the database is opened; the tr locale gives this connection
        // Turkish collation for LOCALIZED comparisons.
        dbHelper = new DatabaseCopier(this);
        dbHelper.createDatabase();
        db = dbHelper.getReadableDatabase();
        db.setLocale(new Locale("tr"));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);

        setSupportActionBar(toolbar);
        // Get a support ActionBar corresponding to this toolbar

        getSupportActionBar().setTitle(("Güncellemeler"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppState.setStatusBarColor(this, R.color.grey_900);


        toolbar.setNavigationOnClickListener(new UpdatesBackListener(this));

        Resources resources = getResources();
        listView = (ListView) findViewById(R.id.listilgilimevzuat);
        TextView txtListeDetayHeader = (TextView) findViewById(R.id.txtListeDetayHeader);
        txtListeDetayHeader.setVisibility(View.VISIBLE);
        txtListeDetayHeader.setText("Güncellenen Maddeleri Görmek için üzerine tıklayınız. ");

        // Must fill items before the adapter is built, since the adapter is handed this same list.
        loadUpdateList();
        adapter = new UpdateListAdapter(this, this, items, resources);
        listView.setAdapter(adapter);


        TextView lblKontrol = (TextView) findViewById(R.id.lblKontrol);
        lblKontrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The manager needs its context set before the inner UpdateRequest is built from
                // it; the request goes to the URL held in the process string resource.
                UpdateManager manager = new UpdateManager();
                Context context = Guncellemeler.this;
                manager.context = context;
                String processUrl = context.getResources().getString(R.string.process);
                Request<?> request = manager.new UpdateRequest(processUrl, new SourceHolder(manager), new EmptyCallback(manager));
                RequestQueue queue = Volley.newRequestQueue(context);
                queue.add(request);
                // These run right after the request is queued, not when its response arrives,
                // because Volley delivers responses asynchronously in a later main-thread
                // callback.
                refreshState(Guncellemeler.this);
                loadUpdateList();
                adapter.notifyDataSetChanged();
            }
        });


        // Captured for use inside the click handler below, where this refers to the listener.
        final Guncellemeler activity = this;
        Button btnGuncelle = (Button) findViewById(R.id.lblGuncelle);

        btnGuncelle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both bounds default to 0, so with no installed rows the range starts at ID 1,
                // and with no pending rows the loop below does nothing.
                int i, ilkIndirilen = 0, sonIndirilen = 0;


                // A separate writable helper is opened and closed just for these two lookups; the
                // field db is not used here.
                DatabaseCopier dbHelper = new DatabaseCopier(Guncellemeler.this);
                dbHelper.createDatabase();
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.setLocale(new Locale("tr"));
                String masterUpdateID = "Guncellemeler";
                // Highest installed update ID; the do-while sees at most one row because of LIMIT
                // 1.
                String Query = "SELECT GuncellemeID FROM " + masterUpdateID + " WHERE Yuklendi=1 ORDER BY GuncellemeID DESC LIMIT 1";
                Cursor c = db.rawQuery(Query, null);
                if (c.getCount() > 0) {
                    if (c.moveToFirst()) {
                        do {
                            ilkIndirilen = c.getInt(c.getColumnIndex("GuncellemeID"));
                        } while (c.moveToNext());
                    }
                }
                c.close();
                // Highest update ID not yet installed, also limited to one row.
                Query = "SELECT GuncellemeID FROM " + masterUpdateID + " WHERE Yuklendi=0 ORDER BY GuncellemeID DESC LIMIT 1";
                c = db.rawQuery(Query, null);
                if (c.getCount() > 0) {
                    if (c.moveToFirst()) {
                        do {
                            sonIndirilen = c.getInt(c.getColumnIndex("GuncellemeID"));
                        } while (c.moveToNext());
                    }
                }
                c.close();
                dbHelper.close();

                String uri, sFileName, sNewFileName;
                // Every ID between the two bounds gets a task: installed max 5 and pending max 8
                // start tasks for 6, 7 and 8, and a pending max not above the installed max starts
                // none. Each task reads appFolder plus the ID plus .nevra and writes ID.db3 under
                // the app's databases directory. execute() uses AsyncTask's default serial
                // executor, so the downloads run one at a time.
                for (i = ilkIndirilen + 1; i <= sonIndirilen; i++) {
                    sNewFileName = activity.getApplicationInfo().dataDir + "/databases/" + String.valueOf(i) + ".db3";
                    uri = getApplicationContext().getResources().getString(R.string.appFolder);
                    sFileName = uri + String.valueOf(i) + ".nevra";
                    new UpdateDownloadTask().execute(sFileName, String.valueOf(i), sNewFileName);
                }
            }
        });

        // updateButtonState sets SiradakiGuncelleme and decides for the first time which of the
        // two buttons is shown.
        adapter.notifyDataSetChanged();
        updateButtonState();
    }

    /**
     * Rebuilds items from every row of the updates table, newest SurumNo first, keeping each
     * column as the raw string the cursor returns. SQLite table names ignore case, so
     * guncellemeler here is the same table as Guncellemeler elsewhere. A RuntimeException while
     * reading rows is logged, and items keeps whatever was added before it.
     */
    public void loadUpdateList() {
        String sql = "";
        Cursor c = null;
        try {
            sql = "SELECT * FROM guncellemeler ORDER BY SurumNo DESC";
            c = db.rawQuery(sql, null);
            items.clear();

            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {


                        UpdateItem item = new UpdateItem();
                        String ID, Date, VersionNo, UpdateExists, caseLawUpdateExists, Details, downloaded;
                        Details = c.getString(c.getColumnIndex("Ayrintilar"));
                        ID = c.getString(c.getColumnIndex("GuncellemeID"));
                        Date = c.getString(c.getColumnIndex("YuklemeTarihi"));
                        VersionNo = c.getString(c.getColumnIndex("SurumNo"));
                        UpdateExists = c.getString(c.getColumnIndex("GuncelMaddeVarmi"));
                        caseLawUpdateExists = c.getString(c.getColumnIndex("GuncelictihatVarmi"));
                        downloaded = c.getString(c.getColumnIndex("Yuklendi"));

                        item.details = Details;
                        item.id = ID;
                        item.date = Date;
                        item.versionNo = VersionNo;
                        item.hasArticleUpdate = UpdateExists;
                        item.hasCaseLawUpdate = caseLawUpdateExists;
                        item.downloaded = downloaded;

                        items.add(item);

                    } while (c.moveToNext());
                }
            }
        } catch (RuntimeException ex) {
            Log.d("a", ex.getMessage().toString());
        } finally {
            c.close();
        }
    }

    /**
     * Static entry point that re-runs updateButtonState on the given activity.
     */
    public static void refreshState(Guncellemeler activity) {
        activity.updateButtonState();
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Only id 0 is handled and any other id gets null. The dialog shows itself here, and its 0
        // to 100 scale matches the percentages the download task publishes.
        switch (id) {
            case 0: // we set this to 0
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Güncelleniyor, Lütfen bekleyiniz...");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(true);
                progressDialog.show();
                return progressDialog;
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item returns to AnaSayfaYeni; FLAG_ACTIVITY_CLEAR_TOP closes the screens above
        // an existing instance of it in the task.
        Intent intent = new Intent();
        intent.setClass(this, AnaSayfaYeni.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        return super.onOptionsItemSelected(item);
    }

    /**
     * Resets SiradakiGuncelleme and re-derives it from the pending rows, then shows the install
     * button when something is pending and the check label otherwise.
     */
    public final void updateButtonState() {
        String sql;
        Cursor c;

        SiradakiGuncelleme = 0;

        // Ascending order with each row overwriting the last means the loop ends on the largest
        // pending ID: pending 6, 7 and 8 leave 8.
        sql = "SELECT GuncellemeID FROM Guncellemeler WHERE Yuklendi=0 ORDER BY GuncellemeID asc";
        c = db.rawQuery(sql, null);
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {
                    SiradakiGuncelleme = c.getInt(c.getColumnIndex("GuncellemeID"));
                } while (c.moveToNext());
            }
        }
        c.close();

        Button btnGuncelle = (Button) findViewById(R.id.lblGuncelle);
        Button lblKontrol = (Button) findViewById(R.id.lblKontrol);
        btnGuncelle.setText("Şimdi Güncelle");
        lblKontrol.setText("Güncelleme Kontrol Et");
        // 0 here means no pending row was found, so only the check action is offered.
        if (SiradakiGuncelleme == 0) {
            btnGuncelle.setVisibility(View.GONE);
            lblKontrol.setVisibility(View.VISIBLE);
        } else {
            btnGuncelle.setVisibility(View.VISIBLE);
            lblKontrol.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads one update file and merges it into the main database. execute takes three strings
     * in order: the source URL, the update ID and the local file path.
     */
    public class UpdateDownloadTask extends AsyncTask<String, String, String> {
        /**
         * Set from params[1]; onPostExecute parses it as an int for the refresh check.
         */
        public String GuncellemeID = "0";
        /**
         * 0 after a complete download and 1 after any exception; onPostExecute merges only when it
         * is 0.
         */
        public int failed = 0;
        public String filePath = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The first showDialog(0) builds the dialog through onCreateDialog, so progressDialog
            // exists before any progress update arrives.
            showDialog(0);
        }

        @Override
        public String doInBackground(String... params) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {

                filePath = params[2];
                GuncellemeID = params[1];

                URL url = new URL(params[0]);
                // This first connection only supplies the content length; url.openStream opens a
                // second one for the body.
                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                int lengthOfFile = connection.getContentLength();

                // input stream to read file
                input = new BufferedInputStream(url.openStream());
                // Output stream to write file
                output = new FileOutputStream(filePath);

                byte data[] = new byte[1024];

                // total is a long, so total * 100 does not overflow for large files; a 2048-byte
                // file reports 50 after the first 1024-byte read and 100 after the second.
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                // Reached only when every read and write finished.
                failed = 0;
            } catch (Exception e) {
                // Any failure, such as a bad URL or an unwritable path, marks the task failed so
                // no merge is attempted.
                failed = 1;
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

            // The result is unused; onPostExecute works from the fields set above.
            return null;
        }

        /**
         * Runs on the UI thread with the percentage string published in doInBackground.
         */
        @Override
        public void onProgressUpdate(String... progress) {
            // setting progress percentage
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * Runs on the UI thread. On success it copies each table of the downloaded database into
         * the main one in a fixed order, marks the update installed and deletes the file; in every
         * case it then closes the dialog and, for the last pending update, refreshes the screen.
         */
        @Override
        public void onPostExecute(String file_url) {
            int eskiMevzuatID = 0;
            String MevzuatID = "", Adi = "", Numarasi = "", KabulTarihi = "", RgTarihi = "", RgNo = "", TurKodu = "", KayitTipi = "", Kurum = "", GuncellenmeTarihi = "", DosyaAdi = "";
            String sql;
            Cursor c;

            if (failed == 0) {
                // updateDb is the database read from and mainDb the one written to in every step
                // below.
                UpdateDatabase updateDatabase = new UpdateDatabase(Guncellemeler.this, GuncellemeID);

                c = updateDatabase.updateDb.rawQuery("SELECT * FROM Fihrist", null);
                if (c.getCount() > 0) {
                    if (c.moveToFirst()) {
                        do {
                            eskiMevzuatID = c.getInt(c.getColumnIndex("MevzuatID"));
                            // Checks whether the main index already has this MevzuatID.
                            sql = "SELECT mevzuatID FROM Fihrist WHERE MevzuatID=" + String.valueOf(eskiMevzuatID);
                            Cursor c2 = updateDatabase.mainDb.rawQuery(sql, null);
                            // yeniKayitmi becomes true when mainDb already has the record, which
                            // selects the UPDATE branch below, and stays false for an unseen ID,
                            // which selects INSERT.
                            boolean yeniKayitmi = false;
                            if (c2.getCount() > 0) {
                                if (c2.moveToFirst()) {
                                    do {
                                        yeniKayitmi = true;
                                    } while (c2.moveToNext());
                                }
                            }
                            c2.close();
                            MevzuatID = c.getString(c.getColumnIndex("MevzuatID"));
                            Adi = c.getString(c.getColumnIndex("Adi"));
                            Numarasi = c.getString(c.getColumnIndex("Numarasi"));
                            KabulTarihi = c.getString(c.getColumnIndex("KabulTarihi"));
                            RgTarihi = c.getString(c.getColumnIndex("RgTarihi"));
                            RgNo = c.getString(c.getColumnIndex("RgNo"));
                            TurKodu = c.getString(c.getColumnIndex("TurKodu"));
                            KayitTipi = c.getString(c.getColumnIndex("KayitTipi"));
                            Kurum = c.getString(c.getColumnIndex("Kurum"));
                            GuncellenmeTarihi = c.getString(c.getColumnIndex("GuncellenmeTarihi"));
                            DosyaAdi = c.getString(c.getColumnIndex("DosyaAdi"));
                            // A non-blank file name starts a separate download of appFolder plus
                            // that name; blank names skip it.
                            if (DosyaAdi.trim().length() > 0) {
                                String eklenti = updateDatabase.context.getResources().getString(R.string.appFolder) + DosyaAdi;
                                updateDatabase.new DownloadTask().execute(eklenti, DosyaAdi);
                            }
                            if (!yeniKayitmi) {
                                //Yeni ekle
                                sql = "INSERT INTO Fihrist (MevzuatID,Adi,Numarasi,KabulTarihi,RgTarihi,RgNo,TurKodu,KayitTipi,Kurum,GuncellenmeTarihi,DosyaAdi) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
                                updateDatabase.mainDb.execSQL(sql, new Object[]{MevzuatID, Adi, Numarasi, KabulTarihi, RgTarihi, RgNo, TurKodu, KayitTipi, Kurum, GuncellenmeTarihi, DosyaAdi});
                            } else {
                                //guncelle
                                sql = "UPDATE Fihrist SET Adi=?, Numarasi=?, KabulTarihi=?, RgTarihi=?, RgNo=?,TurKodu=?,KayitTipi=?, Kurum=?,GuncellenmeTarihi=?, DosyaAdi=? WHERE MevzuatID=?";
                                updateDatabase.mainDb.execSQL(sql, new Object[]{Adi, Numarasi, KabulTarihi, RgTarihi, RgNo, TurKodu, KayitTipi, Kurum, GuncellenmeTarihi, DosyaAdi, MevzuatID});
                            }


                            // Detail rows of this record are then replaced one by one: each ID is
                            // deleted from mainDb and inserted again from the update, so an
                            // existing row with that ID is overwritten and a new ID is simply
                            // added.
                            sql = "SELECT * FROM detay WHERE MevzuatID=" + String.valueOf(eskiMevzuatID);
                            Cursor c3 = updateDatabase.updateDb.rawQuery(sql, null);
                            if (c3.getCount() > 0) {
                                if (c3.moveToFirst()) {
                                    do {
                                        String str;

                                        int gecici = c3.getInt(c3.getColumnIndex("ID"));
                                        updateDatabase.mainDb.execSQL("DELETE FROM detay WHERE ID=" + String.valueOf(gecici));


                                        String id, Parent, MaddeNo, Baslik, Detay, Gerekce, GeciciMadde, MaddeNoEki, MaddeSiraNo, GuncelIctihat;
                                        id = c3.getString(c3.getColumnIndex("ID"));
                                        Parent = c3.getString(c3.getColumnIndex("Parent"));
                                        MaddeNo = c3.getString(c3.getColumnIndex("MaddeNo"));
                                        Baslik = c3.getString(c3.getColumnIndex("Baslik"));
                                        Detay = c3.getString(c3.getColumnIndex("Detay"));
                                        Gerekce = c3.getString(c3.getColumnIndex("Gerekce"));
                                        GeciciMadde = c3.getString(c3.getColumnIndex("GeciciMadde"));
                                        MaddeNoEki = c3.getString(c3.getColumnIndex("MaddeNoEki"));
                                        MaddeSiraNo = c3.getString(c3.getColumnIndex("MaddeSiraNo"));
                                        GuncelIctihat = c3.getString(c3.getColumnIndex("Guncellemeler"));

                                        str = "INSERT INTO detay (ID,MevzuatID,Parent,MaddeNo,Baslik,Detay,Gerekce,GeciciMadde,MaddeNoEki,MaddeSiraNo,Guncellemeler) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
                                        // MevzuatID is written from eskiMevzuatID, the int read
                                        // from the index row.
                                        updateDatabase.mainDb.execSQL(str, new Object[]{id, eskiMevzuatID, Parent, MaddeNo, Baslik, Detay, Gerekce, GeciciMadde, MaddeNoEki, MaddeSiraNo, GuncelIctihat});
                                    } while (c3.moveToNext());
                                }
                            }
                            c3.close();
                        } while (c.moveToNext());
                    }
                }
                c.close();

                String updateId = updateDatabase.updateId;
                String EsasNo = "", KararNo = "", Detay = "", Daire = "", TurKodu2 = "", Kavramlar = "";
                String TabloNo = "", Kanun = "", Madde = "", Mulga = "", MaddeNoEki2 = "";
                // Case-law rows are matched to mainDb by EsasNo, KararNo and TurKodu rather than
                // by id; SQLite column names ignore case, so ESASNO and EsasNo name the same
                // column.
                Cursor c2 = updateDatabase.updateDb.rawQuery("SELECT * FROM ictihat", null);
                if (c2.getCount() > 0) {
                    if (c2.moveToFirst()) {
                        int i;
                        do {
                            // Every existing match is removed together with its KAVRAM and Madde
                            // rows, so the update replaces the old decision instead of adding a
                            // second copy.
                            sql = "SELECT DAVAID FROM ictihat WHERE EsasNo=? AND KararNo=? AND TurKodu=?";

                            Cursor c3 = updateDatabase.mainDb.rawQuery(sql, new String[]{String.valueOf(c2.getString(c2.getColumnIndex("ESASNO"))), String.valueOf(c2.getString(c2.getColumnIndex("KARARNO"))), String.valueOf(c2.getString(c2.getColumnIndex("TurKodu")))});
                            if (c3.getCount() > 0) {
                                if (c3.moveToFirst()) {
                                    do {
                                        i = c3.getInt(c3.getColumnIndex("DAVAID"));
                                        sql = "DELETE FROM ictihat WHERE DAVAID=" + String.valueOf(i);
                                        updateDatabase.mainDb.execSQL(sql);
                                        sql = "DELETE FROM KAVRAM WHERE DAVAID=" + String.valueOf(i);
                                        updateDatabase.mainDb.execSQL(sql);
                                        sql = "DELETE FROM Madde WHERE DAVAID=" + String.valueOf(i);
                                        updateDatabase.mainDb.execSQL(sql);

                                    } while (c3.moveToNext());
                                }
                            }
                            c3.close();

                            // The new row gets max(DAVAID) + 1 in mainDb, for example 121 when the
                            // highest existing DAVAID is 120; the max is read after the deletes
                            // above.
                            c3 = updateDatabase.mainDb.rawQuery("SELECT max(DAVAID) FROM ictihat", null);
                            int CurrentId = 0;
                            if (c3.getCount() > 0) {
                                if (c3.moveToFirst()) {
                                    do {
                                        CurrentId = Integer.valueOf(c3.getString(0)).intValue() + 1;
                                    } while (c3.moveToNext());
                                }
                            }
                            c3.close();

                            String CurrentID = String.valueOf(CurrentId);

                            EsasNo = c2.getString(c2.getColumnIndex("ESASNO"));
                            KararNo = c2.getString(c2.getColumnIndex("KARARNO"));
                            Detay = c2.getString(c2.getColumnIndex("DETAY"));
                            Daire = c2.getString(c2.getColumnIndex("Daire"));
                            TurKodu2 = c2.getString(c2.getColumnIndex("TurKodu"));
                            Kavramlar = c2.getString(c2.getColumnIndex("Kavramlar"));

                            sql = "INSERT INTO ictihat (DAVAID,ESASNO,KARARNO,DETAY,Daire,TurKodu,GNO,Kavramlar) VALUES " +
                                    "(?,?,?,?,?,?,?,?)";
                            // GNO records which update brought this row.
                            updateDatabase.mainDb.execSQL(sql, new Object[]{CurrentID, EsasNo, KararNo, Detay, Daire, TurKodu2, updateId, Kavramlar});

                            // Child rows are found with the update's own DAVAID but written under
                            // CurrentId, so their link follows the renumbered decision.
                            sql = "SELECT * FROM KAVRAM WHERE DAVAID=" + c2.getString(c2.getColumnIndex("DAVAID"));
                            c3 = updateDatabase.updateDb.rawQuery(sql, null);
                            if (c3.getCount() > 0) {
                                if (c3.moveToFirst()) {
                                    do {
                                        String KelimeID = String.valueOf(CurrentId);
                                        String KAVRAM = c3.getString(c3.getColumnIndex("KAVRAM"));
                                        String KavramTurKodu = c3.getString(c3.getColumnIndex("TurKodu"));
                                        sql = "INSERT INTO KAVRAM (DAVAID,KAVRAM,TurKodu) VALUES (?,?,?)";
                                        updateDatabase.mainDb.execSQL(sql, new Object[]{KelimeID, KAVRAM, KavramTurKodu});
                                    } while (c3.moveToNext());
                                }
                            }
                            c3.close();

                            sql = "SELECT * FROM Madde WHERE DAVAID=" + c2.getString(c2.getColumnIndex("DAVAID"));
                            c3 = updateDatabase.updateDb.rawQuery(sql, null);
                            if (c3.getCount() > 0) {
                                if (c3.moveToFirst()) {
                                    do {
                                        TabloNo = c3.getString(c3.getColumnIndex("TabloNo"));
                                        String DavaID = String.valueOf(CurrentId);
                                        Kanun = c3.getString(c3.getColumnIndex("Kanun"));
                                        Madde = c3.getString(c3.getColumnIndex("Madde"));
                                        Mulga = c3.getString(c3.getColumnIndex("Mulga"));
                                        MaddeNoEki2 = c3.getString(c3.getColumnIndex("MaddeNoEki"));

                                        sql = "INSERT INTO Madde (TabloNo,DAVAID,Kanun,Madde,Mulga,MaddeNoEki) VALUES (?,?,?,?,?,?)";
                                        updateDatabase.mainDb.execSQL(sql, new Object[]{TabloNo, DavaID, Kanun, Madde, Mulga, MaddeNoEki2});
                                    } while (c3.moveToNext());
                                }
                            }
                            c3.close();
                        } while (c2.moveToNext());
                    }
                }
                c2.close();

                String EkID = "";
                // Attachments are replaced by EkID with delete then insert, and each one's file is
                // downloaded; this pass has no blank-name check.
                c2 = updateDatabase.updateDb.rawQuery("SELECT * FROM Ekler", null);
                if (c2.getCount() > 0) {
                    if (c2.moveToFirst()) {
                        do {
                            int eskiEkID = c2.getInt(c2.getColumnIndex("EkID"));
                            updateDatabase.mainDb.execSQL("DELETE FROM Ekler WHERE EkID=" + String.valueOf(eskiEkID));
                            EkID = c2.getString(c2.getColumnIndex("EkID"));
                            MevzuatID = c2.getString(c2.getColumnIndex("MevzuatID"));
                            String EkAdi = c2.getString(c2.getColumnIndex("EkAdi"));
                            DosyaAdi = c2.getString(c2.getColumnIndex("DosyaAdi"));

                            sql = "INSERT INTO Ekler (EkID,MevzuatID,EkAdi,DosyaAdi) VALUES (?,?,?,?)";
                            updateDatabase.mainDb.execSQL(sql, new Object[]{EkID, MevzuatID, EkAdi, DosyaAdi});

                            //dosyayi indir
                            String eklenti = updateDatabase.context.getResources().getString(R.string.appFolder) + DosyaAdi;
                            updateDatabase.new DownloadTask().execute(eklenti, DosyaAdi);
                        } while (c2.moveToNext());
                    }
                }
                c2.close();

                c2 = updateDatabase.updateDb.rawQuery("SELECT * FROM Guncellemeler", null);
                if (c2.getCount() > 0) {
                    if (c2.moveToFirst()) {
                        do {
                            // Each row of the update's Guncellemeler table is written under
                            // updateId with Yuklendi=1 after deleting any main row with that ID;
                            // with several rows each pass removes the previous insert, so only the
                            // last one stays. Yuklendi=1 is what takes this ID out of the pending
                            // set for updateButtonState and the install handler.
                            updateDatabase.mainDb.execSQL("DELETE FROM Guncellemeler WHERE GuncellemeID=" + updateDatabase.updateId);

                            EkID = String.valueOf(updateId);
                            String SurumNo = c2.getString(c2.getColumnIndex("SurumNo"));
                            String YuklemeTarihi = c2.getString(c2.getColumnIndex("YuklemeTarihi"));
                            String Ayrintilar = c2.getString(c2.getColumnIndex("Ayrintilar"));
                            String GuncelMaddeVarmi = c2.getString(c2.getColumnIndex("GuncelMaddeVarmi"));
                            String GuncelictihatVarmi2 = c2.getString(c2.getColumnIndex("GuncelictihatVarmi"));

                            sql = "INSERT INTO Guncellemeler (GuncellemeID,SurumNo,YuklemeTarihi,Ayrintilar,GuncelMaddeVarmi,GuncelictihatVarmi,Yuklendi) VALUES (?,?,?,?,?,?,1)";
                            updateDatabase.mainDb.execSQL(sql, new Object[]{EkID, SurumNo, YuklemeTarihi, Ayrintilar, GuncelMaddeVarmi, GuncelictihatVarmi2});

                        } while (c2.moveToNext());
                    }
                }
                c2.close();

                // Both helpers are closed before the file is deleted.
                updateDatabase.dataHelper.close();
                updateDatabase.helper.close();

                // remove the downloaded update database file
                new File(UpdateDatabaseHelper.databaseDir + UpdateDatabaseHelper.databaseName).delete();

            }
            // Runs even when the download failed, so the dialog always closes.
            dismissDialog(0);
            // Only the task whose ID equals SiradakiGuncelleme, the largest pending ID at the last
            // button refresh, reloads the list and buttons: with pending 6 to 8, only task 8 does.
            // It also does so after a failed download, and then updateButtonState shows the
            // install button again because that row is still pending.
            if (SiradakiGuncelleme == Integer.valueOf(GuncellemeID).intValue()) {
                loadUpdateList();
                adapter.notifyDataSetChanged();
                Button btnGuncelle = (Button) findViewById(R.id.lblGuncelle);
                // Hidden at once; updateButtonState below sets the final visibility from the
                // database.
                btnGuncelle.setVisibility(View.GONE);
                updateButtonState();
            }
        }
    }
}
