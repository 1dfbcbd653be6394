package app.list;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps the UpdateManager it was built with.
 */
public class SourceHolder implements Response.Listener<String>
{
 public final UpdateManager source;

 public SourceHolder(UpdateManager manager)
 {
  source = manager;
 }

 /**
  * The server answers with a JSON array of updates; each one goes to UpdateManager.parseUpdate.
  */
 @Override
 public void onResponse(String response)
 {
  try
  {
   JSONArray updates = new JSONArray(response);
   for (int i = 0; i < updates.length(); i++)
   {
    UpdateManager.parseUpdate(source, updates.getJSONObject(i));
   }
  }
  catch (JSONException e)
  {
   e.printStackTrace();
  }
 }
}
