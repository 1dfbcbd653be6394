/*
 * Collects a word search and starts AramaSonucuListesi with it. Five toggle buttons choose the
 * legislation types, and the Kanun button starts selected. Two checkboxes choose whether titles,
 * details or both are searched. The search click checks that the word is at least two characters
 * long and that at least one checkbox is ticked. It then packs all choices into a Bundle under
 * fixed keys; the cancel button just finishes the activity.
 */
package com.belnozo.nevramevzuatis;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class KelimeAra extends AppCompatActivity  {
    public String pBul = "";
    public Activity activity;
    public String MevzuatTuru = "";
    public String MevzuatID = "";

    /**
     * The color is picked from the state before the flip: an unselected button becomes selected
     * with white text, and a selected one goes back to grey_40. Views that are not Buttons are
     * ignored.
     */
    public void btToggleClick(View view) {
        if (view instanceof Button) {
            Button bt = (Button) view;
            bt.setTextColor(bt.isSelected() ? getResources().getColor(R.color.grey_40) : Color.WHITE);
            bt.setSelected(!bt.isSelected());
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_kelimebul);
        activity = this;
        Button btKanun = (Button) findViewById(R.id.butKanun);
        // Calling the toggle once makes Kanun the default selected type.
        btToggleClick(btKanun);
        Button btkelimevazgec = (Button) findViewById(R.id.butpopKelimeBulVazgec);
        btkelimevazgec.setOnClickListener(new View.OnClickListener(){
            public void onClick (View v)
            {
                activity.finish();
            }
        });


        Button butPopupKelimeBul = (Button) findViewById(R.id.ButpopKelimeBul);
        butPopupKelimeBul.setOnClickListener(new View.OnClickListener(){
            public void onClick (View v)
            {
                String pBasliktaAra = "";
                String pDetaydaAra = "";
                CheckBox chkDetay = (CheckBox) findViewById(R.id.chkDetay);
                CheckBox chkBaslik = (CheckBox) findViewById(R.id.chkBaslik);

                Button but1 = (Button) findViewById(R.id.butKanun);
                Button but2 = (Button) findViewById(R.id.butYonetmelik);
                Button but3 = (Button) findViewById(R.id.butGenelge);
                Button but4 = (Button) findViewById(R.id.butTeblig);
                Button but5 = (Button) findViewById(R.id.butTuzuk);
                // Starts with "0" and appends the code of each selected type. With Kanun and
                // Genelge selected the result is "0,1,3".
                MevzuatTuru = "0";
                if(but1.isSelected()) MevzuatTuru+= ",1";
                if(but2.isSelected()) MevzuatTuru+= ",2";
                if(but3.isSelected()) MevzuatTuru+= ",3";
                if(but4.isSelected()) MevzuatTuru+= ",4";
                if(but5.isSelected()) MevzuatTuru+= ",5";

                EditText txtBul = (EditText) findViewById(R.id.TxtBulunacakKelime);
                String pQuery = txtBul.getText().toString();

                // Apostrophes are turned into backticks before measuring, so the word must be at
                // least two characters long; shorter input only shows a toast.
                if(pQuery.replace("'","`").length()<2)
                {
                    Toast.makeText(getBaseContext(),"Bulunacak kelime giriniz.", Toast.LENGTH_LONG).show();
                }
                else {

                    if (chkBaslik.isChecked()) {
                        pBasliktaAra = "1";
                    }
                    if (chkDetay.isChecked()) {
                        pDetaydaAra = "1";
                    }

                    // Each checkbox sets its flag to "1" and an unticked one leaves it empty; with
                    // both empty the search does not start.
                    if(pBasliktaAra.isEmpty() && pDetaydaAra.isEmpty() )
                    {
                        Toast.makeText(getBaseContext(),"Arama Yeri Seçiniz.(Detay-Başlık)", Toast.LENGTH_LONG).show();
                    }
                    else {
                        Bundle b = new Bundle();
                        // The word is passed with apostrophes replaced by backticks, the same form
                        // that was length-checked.
                        b.putString("pBul", txtBul.getText().toString().replace("'","`"));
                        if(MevzuatTuru=="0") MevzuatTuru="";
                        if(MevzuatID=="0") MevzuatID="";
                        b.putString("pMevzuatTuru",MevzuatTuru);
                        b.putString("pMevzuatID",MevzuatID);
                        b.putString("pBasliktaAra",pBasliktaAra);
                        b.putString("pDetaydaAra",pDetaydaAra);
                        b.putString("pGuncellemeNo","");

                        Intent myintent = new Intent();
                        myintent.putExtras(b);
                        // Starts the results screen without finishing this one, so going back
                        // returns to the filled-in search form.
                        myintent.setClass(KelimeAra.this, AramaSonucuListesi.class);
                        startActivity( myintent );

                    }

                }
            }
        });


    }
}
