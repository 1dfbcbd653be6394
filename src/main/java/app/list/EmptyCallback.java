/*
 * Volley error listener with an empty handler; the constructor keeps nothing from its
 * UpdateManager argument.
 */
package app.list;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class EmptyCallback implements Response.ErrorListener
{
 public EmptyCallback(UpdateManager manager)
 {

 }

 /**
  * A failed check changes nothing.
  */
 @Override
 public void onErrorResponse(VolleyError error)
 {
 }

}
