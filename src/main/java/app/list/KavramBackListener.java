/*
 * Routes any click on its view to the owner's onBackPressed, so it acts like the back key.
 */
package app.list;

import android.view.View;

import com.belnozo.nevramevzuatis.Kavramlar;

public class KavramBackListener implements View.OnClickListener 
{
 public final Kavramlar owner;

 public KavramBackListener( Kavramlar caller)
 {
  owner = caller;
 }

 @Override
 public void onClick(View arg0)
 {
  owner.onBackPressed();
 }
 
}
