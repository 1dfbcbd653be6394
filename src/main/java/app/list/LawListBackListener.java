/*
 * Routes any click on its view to the owner's onBackPressed, making it act like back.
 */
package app.list;

import android.view.View;

import com.belnozo.nevramevzuatis.kanun_liste;

public class LawListBackListener implements View.OnClickListener
{
 public final kanun_liste owner;

 public LawListBackListener( kanun_liste caller)
 {
  owner = caller;
 }

 @Override
 public void onClick(View arg0) 
 {
  owner.onBackPressed();
 }
 
}
