/*
 * Handles a click on a dialog's confirm button by looking up the article number typed into the
 * given EditText within the owner's current mevzuatId. On a match it stores the row ID in
 * AppState, loads the article on the owner and dismisses the dialog; otherwise it shows a toast
 * and the dialog stays open. It works directly on the owner's mevzuatDbHelper and mevzuatDatabase
 * fields.
 */
package app.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import app.common.AppState;

import com.belnozo.nevramevzuatis.kanun_Maddesi_Dinle;

import java.util.Locale;

public class ArticleSearchListener implements View.OnClickListener 
{
 public final kanun_Maddesi_Dinle owner;
 public final Activity activity;
 public final EditText input;
 public final Dialog dialog;
 
 public ArticleSearchListener( kanun_Maddesi_Dinle caller, Activity oCaller, EditText txtJump, Dialog dlg)
 {
  owner = caller;
  activity = oCaller;
  input = txtJump;
  dialog = dlg;
 }
	
 public void onClick(View arg0) 
 {
  // The database is reopened on every click, even when the input turns out empty, and gets the
  // Turkish locale.
  owner.mevzuatDbHelper.createDatabase();
  owner.mevzuatDatabase = owner.mevzuatDbHelper.getReadableDatabase(); 
  owner.mevzuatDatabase.setLocale(new Locale("tr"));	

  InputMethodManager mgr = (InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE);
  String sMaddeNo = input.getText().toString();

  if (sMaddeNo.isEmpty()) return;
  
  String sql = "SELECT ID FROM detay WHERE MevzuatID=? AND MaddeNo = ? ";
  // MaddeNo must equal the typed string exactly; when several rows match, only the first row's ID
  // is used.
  Cursor mCrs = owner.mevzuatDatabase.rawQuery(sql, new String[] { String.valueOf(owner.mevzuatId), sMaddeNo });	
  int RecordCount = mCrs.getCount();
  
  if (RecordCount > 0) 
  {
   if (mCrs.moveToFirst()) 
   {
    // The ID goes into shared AppState before loadArticle runs.
    AppState.selectedDetailId = mCrs.getString(mCrs.getColumnIndex("ID"))
              .toString();
    // toggleSoftInput flips the keyboard's state rather than only hiding it.
    mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
    owner.loadArticle();	
    dialog.dismiss();
   }
  } 
  else 
   Toast.makeText( owner, "Madde Bulunamadı !", Toast.LENGTH_SHORT).show();
  mCrs.close();	
 }
}
