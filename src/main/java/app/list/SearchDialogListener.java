/*
 * Turns the home screen's search dialog into a search request. It reads two checkboxes for where
 * to search, five type buttons for what to search, and the keyword field. Once the keyword and
 * checkboxes pass validation, it starts AramaSonucuListesi with those values as string extras and
 * dismisses the dialog.
 */
package app.list;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.belnozo.nevramevzuatis.AnaSayfaYeni;
import com.belnozo.nevramevzuatis.AramaSonucuListesi;
import com.belnozo.nevramevzuatis.R;

public class SearchDialogListener implements Button.OnClickListener {
    public final AnaSayfaYeni home;
    public final Dialog dialog;

    public SearchDialogListener(AnaSayfaYeni home, Dialog dialog) {
        this.home = home;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CheckBox btnDetay = (CheckBox) dialog.findViewById(R.id.chkDetay);
        CheckBox btnBaslik = (CheckBox) dialog.findViewById(R.id.chkBaslik);

        Button btnKanun = dialog.findViewById(R.id.butKanun);
        Button btnYonetmelik = dialog.findViewById(R.id.butYonetmelik);
        Button btnGenelge = dialog.findViewById(R.id.butGenelge);
        Button btnTeblig = dialog.findViewById(R.id.butTeblig);
        Button btnTuzuk = dialog.findViewById(R.id.butTuzuk);

        // Starts from "0" and appends the code of each selected type button in a fixed order. With
        // Kanun and Genelge selected the result is "0,1,3"; with none selected it stays "0".
        String grupTur;
        grupTur = "0";
        // The type buttons are read through their selected state, while the two checkboxes below
        // use isChecked.
        grupTur = btnKanun.isSelected() ? grupTur + ",1" : grupTur;
        grupTur = btnYonetmelik.isSelected() ? grupTur + ",2" : grupTur;
        grupTur = btnGenelge.isSelected() ? grupTur + ",3" : grupTur;
        grupTur = btnTeblig.isSelected() ? grupTur + ",4" : grupTur;
        grupTur = btnTuzuk.isSelected() ? grupTur + ",5" : grupTur;
        EditText txtBulunacakKelime = (EditText) dialog.findViewById(R.id.TxtBulunacakKelime);
        // The keyword must be at least two characters long after quotes are replaced; a single
        // letter shows a toast and nothing is started.
        if (txtBulunacakKelime.getText().toString().replace("'","`").length() < 2) {
            Toast.makeText(home.getBaseContext(),
                    "Bulunacak kelime giriniz.",
                    Toast.LENGTH_LONG).show();
            return;
        }
        String aramaBaslik = (btnBaslik.isChecked() ? "1" : "");
        String aramaDetay = (btnDetay.isChecked() ? "1" : "");
        // At least one of title or detail must be checked; each flag is "1" when checked and empty
        // otherwise.
        if (aramaBaslik.isEmpty() && aramaDetay.isEmpty()) {
            Toast.makeText(home.getBaseContext(),
                    "Arama Yeri Seçiniz.(Detay-Başlık)",
                    Toast.LENGTH_LONG).show();
            return;
        }

        Bundle args = new Bundle();
        args.putString("pBul", txtBulunacakKelime.getText().toString().replace("'", "`"));
        args.putString("pMevzuatTuru", grupTur == "0" ? "" : grupTur);
        args.putString("pMevzuatID", "");
        args.putString("pBasliktaAra", aramaBaslik);
        args.putString("pDetaydaAra", aramaDetay);
        args.putString("pGuncellemeNo", "");
        Intent pageIntent = new Intent();
        pageIntent.putExtras(args);
        pageIntent.setClass(home, AramaSonucuListesi.class);
        // The dialog is dismissed only after the results screen is started; both early returns
        // above leave it open.
        home.startActivity(pageIntent);
        dialog.dismiss();
    }
}
