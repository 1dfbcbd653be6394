/*
 * Records update announcements and posts a notification for new ones. parseUpdate reads a JSON
 * object into an UpdateInfo, adds it to the list, and passes it to saveUpdate. saveUpdate compares
 * the version with the highest stored GuncellemeID. Only when the version is greater does it
 * insert a row and post a notification that opens Guncellemeler. The context field must be set
 * before saveUpdate runs, because the database helper and the notification both use it.
 * UpdateRequest decodes Volley responses as UTF-8.
 */
package app.list;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.belnozo.nevramevzuatis.Guncellemeler;
import com.belnozo.nevramevzuatis.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

import androidx.core.app.NotificationCompat;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager 
{
	public Context context;
	public ArrayList<UpdateInfo> updates=new ArrayList<UpdateInfo>();
	
	/**
	 * A missing JSON field is caught and printed, and then the update is neither listed nor saved.
	 */
	public static void parseUpdate(UpdateManager manager, JSONObject obj)
	{
		 try
		    {
			 UpdateInfo tmpUpdate=manager.new UpdateInfo(obj.getString("version"),obj.getString("updateDate"),obj.getString("details"),obj.getString("ictihatVarmi"),obj.getString("maddeVarmi"));
		    	// The update is added to the list before saving, so the list keeps it even when it
		    	// turns out not to be newer.
		    	manager.updates.add(tmpUpdate);
		    	manager.saveUpdate(tmpUpdate);
		    }
		    catch (JSONException e)
		    {
		        e.printStackTrace();
		    }
	}
	
	public final void saveUpdate(UpdateInfo update)
	{
		DatabaseCopier dbHelper = new DatabaseCopier(this.context);
		dbHelper.createDatabase();
		
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		database.setLocale(new Locale("tr"));
		
		
		boolean notifyUpdate=false;

        // version must be an integer string; a NumberFormatException here is not caught by
        // parseUpdate, which catches only JSONException.
        int newUpdateNumber=Integer.valueOf(update.version);
        int oldUpdateNumber=0;
        
        
        // The query is ordered descending with LIMIT 1, so the loop reads at most one value; an
        // empty table leaves oldUpdateNumber at 0.
        Cursor recordCursor = database.rawQuery("SELECT GuncellemeID FROM Guncellemeler ORDER BY GuncellemeID DESC LIMIT 1", null);
		if (recordCursor .getCount() > 0) {
			if (recordCursor .moveToFirst()) {
				do {
					 oldUpdateNumber=recordCursor.getInt(recordCursor.getColumnIndex("GuncellemeID"));					
				} while (recordCursor.moveToNext());
			}
		}
		
		// For example, with 41 stored, version "42" inserts and notifies, while "41" or lower
		// changes nothing.
		if(oldUpdateNumber<newUpdateNumber)
		{
			notifyUpdate=true;
			// GuncellemeID and SurumNo both receive the version number, and Yuklendi starts at 0.
			database.execSQL("INSERT INTO Guncellemeler (GuncellemeID,SurumNo,YuklemeTarihi,Ayrintilar,GuncelMaddeVarmi,GuncelictihatVarmi,Yuklendi) VALUES (?,?,?,?,?,?,"+0+")", new Object[]{newUpdateNumber, newUpdateNumber, update.updateDate, update.details, update.maddeVarmi, update.ictihatVarmi});
		}
				
		// The cursor and database are closed before any notification work begins.
		recordCursor.close();
		
		database.close();
		
		if(notifyUpdate)
		{
			Intent intent = new Intent(context,Guncellemeler.class);
			PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
	
			NotificationCompat.Builder mBuilder;
			NotificationManager mNotificationManager;
	
			// The package name serves only as the channel's visible name; channel id "1" is what
			// the builder uses.
			String channelId=context.getPackageName();
			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
			{
			    int importance = NotificationManager.IMPORTANCE_DEFAULT;
			    NotificationChannel cn=new NotificationChannel("1", channelId, importance);		
				cn.enableVibration(true);
				cn.setImportance(importance);
				mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);				    
			    // Create the notification channel
			    mNotificationManager.createNotificationChannel(cn);			    
			    mBuilder = new NotificationCompat.Builder(context, "1");
			}
			else
				mBuilder = new NotificationCompat.Builder(context, null);
			
			
	
			mBuilder.setAutoCancel(true);
			mBuilder.setDefaults(Notification.DEFAULT_SOUND);
			// This call replaces the DEFAULT_SOUND set just above, so only the vibrate
			// default remains.
			mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
			mBuilder.setOnlyAlertOnce(true);
			mBuilder.setAutoCancel(true);
			mBuilder.setContentIntent(pIntent);
			mBuilder.setSmallIcon(R.drawable.ic_launcher);
			mBuilder.setContentTitle( context.getResources().getString(R.string.app_name)) ;
			
			mBuilder.setContentText(update.details);
	
	
			Notification notification = mBuilder.build();
	
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	
			// Using the version as the notification id gives each version its own notification,
			// and a repeated version replaces the earlier one.
			notificationManager.notify(Integer.valueOf(update.version),  notification);
		}
	}
	
	/**
	 * Holds the announcement fields exactly as the JSON strings were received.
	 */
	public class UpdateInfo
	{
		public String version;
		public String updateDate;
		public String details;
		public String maddeVarmi;
		public String ictihatVarmi;
		
		/**
		 * The parameter order puts ictihatVarmi before maddeVarmi, and callers must follow it, as
		 * parseUpdate does.
		 */
		public UpdateInfo(String version,String updateDate,String details,String ictihatVarmi,String maddeVarmi)
		{
			this.version=version;
			this.updateDate=updateDate;
			this.details=details;
			this.maddeVarmi=maddeVarmi;
			this.ictihatVarmi=ictihatVarmi;
		}
	}
	
	  public class UpdateRequest extends StringRequest
	   {
	        public UpdateRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener)
	        {
	            super( url, listener, errorListener);         
	   	            	
	        }
	        

	        /**
	         * Decodes the body as UTF-8 whatever charset the headers name, and builds the cache
	         * entry from the response headers.
	         */
	        @Override
	        public Response<String> parseNetworkResponse(NetworkResponse response) 
	        {
	            try
	            {	            	
	                String utf8String = new String(response.data, "UTF-8");
	                
	                Cache.Entry header=HttpHeaderParser.parseCacheHeaders(response);
	                return Response.success(utf8String, header);
	            }
	            catch (UnsupportedEncodingException e)
	            {
	                return Response.error(new ParseError(e));
	            }
	        }
	    }
}
