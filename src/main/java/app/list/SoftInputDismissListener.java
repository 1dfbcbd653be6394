package app.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belnozo.nevramevzuatis.kanun_liste;

/**
 * Closes a dialog opened from kanun_liste.
 */
public class SoftInputDismissListener implements View.OnClickListener
{
 public final kanun_liste owner;
 public final Activity activity;
 public final Dialog dialog;

 public SoftInputDismissListener( kanun_liste caller, Activity a, Dialog dlg)
 {
  owner = caller;
  activity = a;
  dialog = dlg;
 }
	
 @Override
 public void onClick(View arg0) 
 {
  InputMethodManager mgr = (InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE);
  // The keyboard is hidden if it is showing and stays hidden if it is not. The activity field is
  // not used.
  mgr.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
  dialog.dismiss();
 }
 
}
