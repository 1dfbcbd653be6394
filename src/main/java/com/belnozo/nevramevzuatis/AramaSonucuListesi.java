/*
 * Shows the result list of a search over the detay and Fihrist tables. onCreate reads the search
 * parameters from the intent extras and builds one SQL query, either by update number or by text,
 * type and ID filters. It turns each row into a SearchResultItem with a shortened detail text and
 * favorite and note flags read from a second database. It then counts the items per type code to
 * label the tab buttons. btToggleClick filters the shared items list by the selected tab into
 * filteredResults, renumbers the rows and rebinds the ListView. Subscribers get the ad view
 * hidden, everyone else gets an ad loaded.
 */
package com.belnozo.nevramevzuatis;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.common.AppState;

import app.list.AdManager;
import app.list.DatabaseCopier;
import app.list.DatabaseHelper;
import app.list.SearchResultAdapter;
import app.list.SearchResultItem;
import app.list.SearchResultsBackListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.Locale;

public class AramaSonucuListesi extends AppCompatActivity {
    /**
     * Set to this in onCreate before the first btToggleClick call, which passes it to
     * SearchResultAdapter as the context.
     */
    public AramaSonucuListesi activity = null;

    public SearchResultAdapter adapter;
    public Bundle extras = null;
    public String searchText = "";
    public String mevzuatType = "";
    public String mevzuatId = "";
    public String titleSearchText = "";

    public DatabaseCopier veritabaniYardimcisi;
    public SQLiteDatabase db;
    public String detailSearchText = "";

    public String updateNo = "";

    public ListView listview;

    public AdView adView;
    /**
     * Holds every loaded row; its items are shared with filteredResults, so row numbers written by
     * a filter change these same objects.
     */
    public ArrayList< SearchResultItem> items = new ArrayList< >();
    /**
     * Points to items or to filteredResults, whichever list the ListView currently shows.
     */
    public ArrayList<SearchResultItem> results = items;


    /**
     * Screen coordinates of the header text, refreshed on each window focus change.
     */
    public Point location;

    public AdManager baglantiYardimcisi;

    /**
     * Deselects all nine tabs, selects the clicked one, derives a type code from the selection and
     * binds a new adapter over either all items or the matching subset; views other than Buttons
     * are ignored.
     */
    public void btToggleClick(View v)
    {

        if (v instanceof Button )
        {
            Button btTum=(Button) findViewById(R.id.mnuTumu);
            Button btKnn=(Button) findViewById(R.id.mnuKanun);
            Button btYnt=(Button) findViewById(R.id.mnuYonetmelik);
            Button btGnl=(Button) findViewById(R.id.mnuGenelge);
            Button btTbg=(Button) findViewById(R.id.mnuTeblig);
            Button btTzk=(Button) findViewById(R.id.mnuTuzuk);
            Button btKhk=(Button) findViewById(R.id.mnuKhk);
            Button btBkk=(Button) findViewById(R.id.mnuBkk);
            Button btDg=(Button) findViewById(R.id.mnuDiger);

            // Every tab is reset first so that at most one stays selected after the click.
            btTum.setSelected(false);
            btKnn.setSelected(false);
            btYnt.setSelected(false);
            btGnl.setSelected(false);
            btTbg.setSelected(false);
            btTzk.setSelected(false);
            btKhk.setSelected(false);
            btBkk.setSelected(false);
            btDg.setSelected(false);

            btTum.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary ));
            btKnn.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary ));
            btYnt.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary ));
            btGnl.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary ));
            btTbg.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary ));
            btTzk.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary ));
            btKhk.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary ));
            btBkk.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary ));
            btDg.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary ));


            Button b = (Button)v;
            // If v is one of the nine tabs it was just deselected, so this always selects it
            // rather than toggling it off.
            b.setSelected(!b.isSelected());
            b.setBackground(getResources().getDrawable(R.drawable.tab_rounded_green ));


            btTum=(Button) findViewById(R.id.mnuTumu);
            btKnn=(Button) findViewById(R.id.mnuKanun);
            btYnt=(Button) findViewById(R.id.mnuYonetmelik);
            btGnl=(Button) findViewById(R.id.mnuGenelge);
            btTbg=(Button) findViewById(R.id.mnuTeblig);
            btTzk=(Button) findViewById(R.id.mnuTuzuk);
            btKhk=(Button) findViewById(R.id.mnuKhk);
            btBkk=(Button) findViewById(R.id.mnuBkk);
            btDg=(Button) findViewById(R.id.mnuDiger);


            // Each later check overrides the earlier ones; 99 means no type tab is selected (for
            // example Tümü), 0 means Diğer, and 1 to 7 are type codes. Tapping Yönetmelik gives 2.
            int selectedType = btKnn.isSelected()?1:99;
            selectedType = btYnt.isSelected()?2:selectedType;
            selectedType = btGnl.isSelected()?3:selectedType;
            selectedType = btTbg.isSelected()?4:selectedType;
            selectedType = btTzk.isSelected()?5:selectedType;
            selectedType = btKhk.isSelected()?6:selectedType;
            selectedType = btBkk.isSelected()?7:selectedType;
            selectedType = btDg.isSelected()?0:selectedType;

            if (selectedType==99){
                // A previous filter renumbered the shared items from 1 inside its subset, so all
                // rows are renumbered 1 to n here.
                for (int r = 0; r < items.size(); r++) items.get(r).rowNumber = String.valueOf(r + 1);
                results = items;
                adapter =new SearchResultAdapter(activity,items, getResources());
            }
            else{
                int i=0;
                // row numbers are counted within the filtered list
                int count=0;
                // The list is reused across clicks, so old matches are removed before refilling.
                filteredResults.clear();
                while (i < items.size() ){
                    SearchResultItem x = items.get(i);
                    // Diğer keeps only typeCode values above 7. Integer.valueOf throws
                    // NumberFormatException if a typeCode is not numeric.
                    if (selectedType==0){
                        if (Integer.valueOf(x.typeCode) > 7){
                            count++;
                            x.rowNumber = String.valueOf(count);
                            filteredResults.add(x);
                        }
                    }else{
                        if ( Integer.valueOf(x.typeCode) == selectedType){
                            count++;
                            // Example: items with type codes 2, 1, 2 under Yönetmelik get row
                            // numbers 1 and 2.
                            x.rowNumber = String.valueOf(count);
                            filteredResults.add(x);
                        }
                    }
                    i++;
                }
                results = filteredResults;
                adapter =new SearchResultAdapter(activity,filteredResults, getResources());

            }

            // Show the selected results in the ListView
            listview.setAdapter(adapter);
        }

    }

    /**
     * Reused filter buffer; its contents are valid only while a type tab is selected.
     */
    public ArrayList< SearchResultItem> filteredResults = new ArrayList<  >();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aramasonuculistedetay);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setTitle("Arama Sonucu");
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppState.setStatusBarColor(this, R.color.grey_900);

       toolbar.setNavigationOnClickListener(new SearchResultsBackListener(this));

        // All six string extras must be present and non-null, because each is later checked with
        // isEmpty.
        extras = getIntent().getExtras();
        searchText = extras.getString("pBul");
        mevzuatType = extras.getString("pMevzuatTuru");
        mevzuatId = extras.getString("pMevzuatID");
        titleSearchText = extras.getString("pBasliktaAra");
        detailSearchText = extras.getString("pDetaydaAra");
        updateNo  = extras.getString("pGuncellemeNo");

        baglantiYardimcisi = new AdManager(getBaseContext(), this);
        // Only the non-subscriber branch loads an ad and registers the listener.
        if (baglantiYardimcisi.isSubscribed()) {

            adView = (AdView) findViewById(R.id.lyreklam);
            adView.setVisibility(View.GONE);

        } else {


            AdRequest adRequest = new AdRequest.Builder().build();
            adView = (AdView) findViewById(R.id.lyreklam);

            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);




        adView = (AdView) findViewById(R.id.lyreklam);

        adView.setAdListener(new AdListener() {


            @Override
            public void  g(){
                // When the listener's g callback runs, the ad is hidden and baglantiYardimcisi
                // stores today's date.
                adView.setVisibility(View.GONE);
                baglantiYardimcisi.saveTodayDate();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
            }
        });

        }


        veritabaniYardimcisi = new DatabaseCopier(this);
        veritabaniYardimcisi.createDatabase();
        // This connection runs the main query; the Turkish locale applies to its localized
        // collation.
        db = veritabaniYardimcisi.getReadableDatabase();
        db.setLocale(new Locale("tr"));
        activity = this;

        //Bind listview from xml file
        listview = (ListView)findViewById(R.id.list);



        TextView txtHeader = (TextView) findViewById(R.id.txtListeDetayHeader);
        // The search text wins for the header, then the update number, otherwise Sonuç; for
        // example, an empty search with update 12 shows Güncelleme No :12.
        if (searchText.isEmpty() ){
            if (updateNo.isEmpty()) {
                txtHeader.setText("Sonuç");
            }else{
                txtHeader.setText("Güncelleme No :" + updateNo);
            }
        }else {
            txtHeader.setText("Aranan ifade : " + searchText);
        }


        String stemp = searchText;

        String query = "";
        ArrayList<String> queryArgs = new ArrayList<>();
        DatabaseHelper veritabaniYardimcisi2;
        // A second database, opened through DatabaseHelper, supplies the per-row DetayPrivate3
        // flags.
        veritabaniYardimcisi2 = new DatabaseHelper(this);
        veritabaniYardimcisi2.createDatabase();
        SQLiteDatabase db2 = veritabaniYardimcisi2.getReadableDatabase();
	    db2.setLocale(new Locale("tr"));


        veritabaniYardimcisi = new DatabaseCopier(this);
        veritabaniYardimcisi.createDatabase();


        // In update-number mode the text, type and ID filters are not applied.
        if (updateNo.isEmpty() == false) {
            query = "SELECT detay.*,Fihrist.Turkodu as mevzuatTurKodu,Fihrist.adi as MevzuatAdi,(SELECT Baslik FROM detay detay1 WHERE ID=detay.parent) as ParentAdi  FROM detay " +
                    "INNER JOIN fihrist on Detay.MevzuatID=Fihrist.MevzuatID  WHERE detay.MevzuatID>0  " +
                    " AND detay.guncellemeler LIKE ?" +
                    "  ORDER BY replace(replace(replace(Fihrist.Adi,'ı','I'),'ç','C'),'ü','U'),Fihrist.MevzuatID,MaddeSiraNo ASC";
            // In LIKE, _ matches exactly one character, so updateNo needs at least one character
            // on each side. With 12, a value of ,12, matches but a bare 12 does not.
            queryArgs.add("%_" + updateNo + "_%");
        } else {

            query = "SELECT detay.*,Fihrist.Turkodu as mevzuatTurKodu,Fihrist.adi as MevzuatAdi,(SELECT Baslik FROM detay detay1 WHERE ID=detay.parent) as ParentAdi  FROM detay " +
                    "INNER JOIN fihrist on Detay.MevzuatID=Fihrist.MevzuatID  WHERE detay.MevzuatID>0  ";



            // Only the detail flag searches Detay, and only the title flag searches the parent
            // heading. Both set or both empty search either one.
            if (!stemp.isEmpty()) {

                if (detailSearchText.isEmpty() == false && titleSearchText.isEmpty() == true) {

                    // Single quotes become backticks so the inlined text cannot close the SQL
                    // literal, for example a'b becomes a`b. SQLite's LIKE folds case only for
                    // ASCII, so İ is mapped to i on both sides.
                    query = query +
                            " AND (MaddeNo>0 or geciciMadde=1)" +
                            " AND replace(Detay,'İ','i') LIKE Replace('%" + stemp.replace("'", "`") + "%','İ','i')";
                } else if (detailSearchText.isEmpty() == true && titleSearchText.isEmpty() == false) {
                    // Matches against the Baslik of the row's parent, the same subquery that
                    // yields ParentAdi.
                    query = query +
                            " AND replace((SELECT Baslik FROM detay detay1 WHERE ID=detay.parent),'İ','i') LIKE Replace('%" + stemp.replace("'", "`") + "%','İ','i') ";
                } else {
                    query = query +
                            " AND (replace((SELECT Baslik FROM detay detay1 WHERE ID=detay.parent),'İ','i') LIKE Replace('%" + stemp.replace("'", "`") + "%','İ','i') or " +
                            "replace(Detay,'İ','i') LIKE Replace('%" + stemp.replace("'", "`") + "%','İ','i'))";

                }
            }
            if (mevzuatType.isEmpty() == false) {
                // Comma lists become bound parameters; for example, "1,2" adds IN (?,?) and
                // appends "1" and "2" to queryArgs.
                query = query + " AND Fihrist.TurKodu IN (" + inPlaceholders(mevzuatType, queryArgs) + ")";
            }
            if (mevzuatId.isEmpty() == false) {
                query = query + " AND Fihrist.MevzuatID IN (" + inPlaceholders(mevzuatId, queryArgs) + ")";
            }

            // Sorting replaces ı, ç and ü with I, C and U in the name, then orders by MevzuatID
            // and article order.
            query = query + "  ORDER BY replace(replace(replace(Fihrist.Adi,'ı','I'),'ç','C'),'ü','U'),Fihrist.MevzuatID,MaddeSiraNo ASC";
        }


        // Arguments were appended in the same order as their placeholders appear, and the search
        // text is inlined, so the two stay aligned.
        Cursor cur = db.rawQuery(query, queryArgs.toArray(new String[0]));


        items.clear();




            if (cur.getCount() > 0) {
            if (cur.moveToFirst()) {
                int counter = 0;

                do {
                    // Stays empty when Detay is null.
                    String sText2 = "";
                    String comp2 ="";

                    if ((cur.getString(cur.getColumnIndex("Detay")) != null)) {
                         comp2 = "";
                         comp2 = comp2 + cur.getString(cur.getColumnIndex("Detay")).toString().trim();

                            String test2="";
                           //avoid out of range exception
                           if(comp2.length()>240){
                                test2 = comp2.substring(0,240).toString();
                                comp2 = test2 + "...";
                           }

                            if(baglantiYardimcisi.isSubscribed()==false) {
                                test2 = comp2;
                                //avoid out of range exception
                                if(comp2.length()>150){
                                    test2 = comp2.substring(0, 150);

                                }
                                sText2 = test2 + "...";
                            }else{
                                sText2 = comp2;
                            }

                        }

                    SearchResultItem e1 = new SearchResultItem();
                    // Row numbers start at 1 in query order.
                    e1.rowNumber = String.valueOf(counter + 1);
					e1.id=cur.getString(cur.getColumnIndex("ID"));
					e1.typeCode=cur.getString(cur.getColumnIndex("mevzuatTurKodu"));
					e1.mevzuatName=cur.getString(cur.getColumnIndex("MevzuatAdi"));
					e1.mevzuatId=cur.getString(cur.getColumnIndex("MevzuatID"));
                    // Where GeciciMadde is 0 the title is MADDE plus number and suffix; for
                    // example, MaddeNo 5 with suffix " A" gives "MADDE : 5A". Otherwise it is the
                    // row's Baslik.
                    e1.title=cur.getInt(cur.getColumnIndex("GeciciMadde")) == 0?"MADDE : " + cur.getString(cur.getColumnIndex("MaddeNo")) + cur.getString(cur.getColumnIndex("MaddeNoEki")).trim():cur.getString(cur.getColumnIndex("Baslik"));

                    // A top-level row has no parent heading; it gets an empty one, as bookmarks do.
                    e1.parentName=cur.getString(cur.getColumnIndex("ParentAdi")) == null ? "" : cur.getString(cur.getColumnIndex("ParentAdi"));
                    e1.detail=sText2 ;


                    // Looks up the row's flags by MevzuatID and MaddeSiraNo. If several rows
                    // match, the last one wins; if none match, the defaults below apply.
                    Cursor cur2 = db2.rawQuery(
                            "SELECT isFavorite,isNotEx FROM DetayPrivate3 " +
                                    " WHERE MevzuatID=" + cur.getString(cur.getColumnIndex("MevzuatID")) +
                                    " " +
                                    " AND MaddeSiraNo=" + cur.getString(cur.getColumnIndex("MaddeSiraNo")), null);

                    if(cur2.getCount()>0){
                        if (cur2.moveToFirst()) {

                            do {
                                e1.isFavorite = Integer.valueOf(cur2.getString(0).toString());
                                e1.isNotEx = cur2.getString(1).toString();

                            } while (cur2.moveToNext());
                        }
                    }else{
                        e1.isFavorite = 0;
                        e1.isNotEx = "";

                    }
                    cur2.close();

                    items.add(e1);

                    counter = counter + 1;
                } while (cur.moveToNext());
            }

        }
        // Both databases are closed here; from now on filtering works only on the in-memory lists.
        cur.close();
        db.close();
        veritabaniYardimcisi2.close();
        // t1 is the total, k through bkk count type codes 1 to 7, and t counts every other code.
        // For example, codes 1, 1 and 9 give t1 3, k 2 and t 1.
        int t=0,t1=0,k = 0,y = 0,g = 0,tb = 0,tz = 0, khk = 0,bkk = 0;
        for (int j = 0; j < items.size(); j++) {
            t1++;
            SearchResultItem item1 = items.get(j);
            if(Integer.valueOf(item1.typeCode) == 1){
                k++;
            }
            else if(Integer.valueOf(item1.typeCode) == 2){
                y++;
            }
            else if(Integer.valueOf(item1.typeCode) == 3){
                g++;
            }
            else if(Integer.valueOf(item1.typeCode) == 4){
                tb++;
            }
            else if(Integer.valueOf(item1.typeCode) == 5){
                tz++;
            }
            else if(Integer.valueOf(item1.typeCode) == 6){
                khk++;
            }
            else if(Integer.valueOf(item1.typeCode) == 7){
                bkk++;
            }
            else{
                t++;
            }
        }

        Button btTum=(Button) findViewById(R.id.mnuTumu);
        Button btKnn=(Button) findViewById(R.id.mnuKanun);
        Button btYnt=(Button) findViewById(R.id.mnuYonetmelik);
        Button btGnl=(Button) findViewById(R.id.mnuGenelge);
        Button btTbg=(Button) findViewById(R.id.mnuTeblig);
        Button btTzk=(Button) findViewById(R.id.mnuTuzuk);
        Button btKhk=(Button) findViewById(R.id.mnuKhk);
        Button btBkk=(Button) findViewById(R.id.mnuBkk);
        Button btDg=(Button) findViewById(R.id.mnuDiger);



        btTum.setText("Tümü (" +String.valueOf(t1)+ ")");
        btTum.setVisibility(View.VISIBLE);

        // Selecting Tümü yields type 99, which numbers all rows and sets the first adapter on the
        // ListView.
        btToggleClick(btTum);

        // Type tabs are shown only when they have matches; otherwise they keep their layout
        // visibility.
        if (k > 0){ btKnn.setVisibility(View.VISIBLE);btKnn.setText("Kanun ("+ String.valueOf(k)+ ")");}
        if (y > 0){ btYnt.setVisibility(View.VISIBLE);btYnt.setText("Yönetmelik ("+ String.valueOf(y)+ ")");}
        if (g > 0){ btGnl.setVisibility(View.VISIBLE);btGnl.setText("Genelge ("+ String.valueOf(g)+ ")");}
        if (tb > 0){ btTbg.setVisibility(View.VISIBLE);btTbg.setText("Tebliğ ("+ String.valueOf(tb)+ ")");}
        if (tz > 0){ btTzk.setVisibility(View.VISIBLE);btTzk.setText("Tüzük ("+ String.valueOf(tz)+ ")");}
        if (khk > 0){ btKhk.setVisibility(View.VISIBLE);btKhk.setText("KHK ("+ String.valueOf(khk)+ ")");}
        if (bkk > 0){ btBkk.setVisibility(View.VISIBLE);btBkk.setText("BKK ("+ String.valueOf(bkk)+ ")");}
        if (t > 0){ btDg.setVisibility(View.VISIBLE);btDg.setText("Diğer ("+ String.valueOf(t)+ ")");}

    }


    /**
     * Splits a comma list, emits one ? per part and appends each trimmed part to args in order.
     * For example, "3, 5" returns "?,?" and adds "3" and "5". Callers pass only non-empty lists.
     */
    private static String inPlaceholders(String list, ArrayList<String> args) {
        StringBuilder sb = new StringBuilder();
        for (String part : list.split(",")) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("?");
            args.add(part.trim());
        }
        return sb.toString();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Get the location of the Title
        //  and store into first index = x and second index = y
        int[] titleLocation = new int[2];
        TextView viewTitle = (TextView) findViewById(R.id.txtListeDetayHeader);
        viewTitle.getLocationOnScreen(titleLocation);
        location = new Point();
        location.x = titleLocation[0];
        location.y = titleLocation[1];

    }

}
