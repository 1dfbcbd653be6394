/*
 * Routes any click on its view to the owner's onBackPressed, so the view acts like the back key.
 */
package app.list;

import android.view.View;

import com.belnozo.nevramevzuatis.kanun_Maddesi_Dinle;

public class ArticleBackListener implements View.OnClickListener
{
 public final kanun_Maddesi_Dinle owner;

 public ArticleBackListener( kanun_Maddesi_Dinle caller)
 {
  owner = caller;
 }

 @Override
 public void onClick(View arg0) 
 {
  owner.onBackPressed();
 }
 
}
