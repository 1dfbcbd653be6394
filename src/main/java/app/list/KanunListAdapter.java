/*
 * Lists legislation entries (MevzuatListItem) in kanun_baslik_satiri rows. Each row shows a title,
 * a 1-based sequence number, the gazette date and number, and an update date only when it adds
 * information. A click picks its target from the item's numeric type: type 0 opens
 * kanun_listeDetay with the item's mevzuatId, type 2 opens BelgeGoster with its fileName, and any
 * other type does nothing. Clicks read from the hosting Ilgili_MevzuatDetay activity's results
 * list, so that list must match the adapter's order.
 */
package app.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnozo.nevramevzuatis.BelgeGoster;
import com.belnozo.nevramevzuatis.Ilgili_MevzuatDetay;
import com.belnozo.nevramevzuatis.R;
import com.belnozo.nevramevzuatis.kanun_listeDetay;

import java.util.ArrayList;

public class KanunListAdapter extends BaseAdapter implements View.OnClickListener 
    {
  

        public Activity activity;
        /**
         * Untyped list whose elements getView casts to MevzuatListItem.
         */
        public ArrayList items;
        public MevzuatListItem currentItem = null;
        /**
         * Static, so it is shared by every instance; each new adapter replaces it with an inflater
         * from its own activity.
         */
        public static LayoutInflater inflater = null;

        public KanunListAdapter(Activity a, ArrayList items, Resources resLocal) 
        {    
            activity = a;
            this.items = items;
            inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
 
        public int getCount() {

        	// Returns 1 for an empty list so the placeholder row is drawn; otherwise it returns
        	// the item count.
        	if (items.size() <= 0) 
        		return 1; 
        	
        	return items.size();
            
        }

        /**
         * getItem and getItemId both return the position, not the element at it.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Stored on the row with setTag so recycled rows reuse the looked-up views.
         */
        public static class ViewHolder{

        	public TextView kanunText;
			public TextView updateDateText;
			public TextView gazetteNoText;
			public TextView gazetteDateText;
			public TextView titleText;

        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) 
        {

        	ViewHolder holder=null;
        	
        	// New rows are inflated and their holder built only when there is no view to recycle.
        	if (convertView == null)
        	{        		
                convertView = inflater.inflate(R.layout.kanun_baslik_satiri, null);
                holder=new ViewHolder();
	            holder.kanunText= (TextView)convertView.findViewById(R.id.txtkanun);
	            holder.titleText= (TextView)convertView.findViewById(R.id.txtBaslik);
	            holder.gazetteDateText= (TextView)convertView.findViewById(R.id.txtrgTarihi);
	            holder.gazetteNoText= (TextView)convertView.findViewById(R.id.txtRgNo);
	            holder.updateDateText= (TextView)convertView.findViewById(R.id.txtGuncellenmeTarihi);
	            
	           
	            
	            convertView.setTag(holder);
            }
            else
            	holder=(ViewHolder) convertView.getTag();
                    
            if (items.size() <= 0) 
            {
            	// The placeholder text is written into the row's title view even though the row is
            	// then hidden.
            	holder.kanunText.setText("Kayıt bulunamadı");
                // The placeholder is made invisible; the filled branch sets a view recycled from
                // here VISIBLE again.
                convertView.setVisibility(View.INVISIBLE);
            }
            else
            {
            	convertView.setVisibility(View.VISIBLE);
            	currentItem = null;
            	// Get item position in currentItem
                currentItem = (MevzuatListItem) items.get(position);
                                
                // Fill TextView
                holder.kanunText.setText(currentItem.title);
                // titleText holds the 1-based row number, e.g. position 4 shows "5"; the item's
                // title goes to kanunText.
                holder.titleText.setText(String.valueOf(position+1));
                holder.gazetteDateText .setText("R.G Tarihi : "+currentItem.gazetteDate+"     ");
                holder.gazetteNoText .setText("R.G No : "+currentItem.gazetteNo);
                
                // The update date is shown only when it is non-blank and differs from the gazette
                // date; otherwise the field is hidden, also on a recycled view.
                holder.updateDateText.setVisibility(View.GONE);
                // Both dates are trimmed before comparing, so values that differ only in
                // surrounding spaces count as equal and keep the field hidden.
                if(!currentItem.updateDate.trim().equals(currentItem.gazetteDate.trim()))
                	if(currentItem.updateDate.trim().length()>0)
                	{
                		holder.updateDateText.setText("Güncellenme Tarihi : "+currentItem.updateDate);
                		holder.updateDateText.setVisibility(View.VISIBLE);
                	}
                	
                // Set row click listener
                convertView.setOnClickListener( new RowClickListener( position ) );
              }
            return convertView;
        }

        



        
        /**
         * The adapter-level handler only logs; rows use RowClickListener instead.
         */
        @Override
        public void onClick(View view) {
                Log.v("CustomAdapter", "=====Row button clicked");
        }
        
        
        
        /**
         * Captures the row position at bind time; rebinding the row installs a new instance.
         */
        public class RowClickListener implements View.OnClickListener
        {
        	public int position = 0;

        
        
	        public RowClickListener( int pPosition )
			{
				position = pPosition;
			}
	        
			/**
			 * The cast requires an Ilgili_MevzuatDetay host, and the item comes from its results
			 * list by position.
			 */
			public void onClick( View v )
			{
				// Get Ilgili_MevzuatDetay object
				Ilgili_MevzuatDetay entity = (Ilgili_MevzuatDetay)activity;
				
				// Get the item of the clicked row
				MevzuatListItem item = entity.results.get( position );
				
								   
			
                Bundle passingBundle = new Bundle();
	    		// item.type must be a numeric string, or parseInt throws. It is parsed for each
	    		// check, and since 0 and 2 exclude each other, at most one screen is started.
	    		if(Integer.parseInt(item.type)==0) 
                {
                	// pParentID "0" and an empty pBul go along with the item's mevzuatId.
                	passingBundle.putString("pParentID","0");
                	passingBundle.putString("pBul","");
                	passingBundle.putString("pMevzuatID",item.mevzuatId);

                	Intent intent= new Intent();
                	intent.putExtras(passingBundle);
	                intent.setClass(entity,kanun_listeDetay.class);
					entity.startActivity(intent);
                }
                
                if(Integer.parseInt(item.type)==2) 
                {
                	// Mevzuat and attachment ids are sent as "0", so only pDosyaAdi carries the
                	// item's data.
                	passingBundle.putString("pMevzuatID","0");
                	passingBundle.putString("pEkID","0");                	
                	passingBundle.putString("pDosyaAdi",item.fileName);
                	
                	Intent intent = new Intent();
	                intent.putExtras(passingBundle);
	                // The intent's component uses the application context, while the start itself
	                // goes through the activity.
	                intent.setClass(entity.getApplicationContext(),BelgeGoster.class);
					entity.startActivity(intent);
                }
                
                
			}
		}
        
        
        
    }
