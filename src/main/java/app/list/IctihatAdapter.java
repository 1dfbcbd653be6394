/*
 * Binds case-law search results (IctihatItem) to kanun_maddeictihatsatiri rows, caching their
 * views in a holder on each row. A subscription rule links display and clicks. The year is read
 * from the first four characters of the trimmed kararNo. Unsubscribed items from 2020 onward show
 * a subscription label and ignore clicks. Subscribed items, and decisions before 2020, open
 * ictihatGoster. Clicks look items up by position in the hosting ictihatlar activity's results
 * list, which must match this adapter's order.
 */
package app.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppState;

import com.belnozo.nevramevzuatis.R;
import com.belnozo.nevramevzuatis.ictihatGoster;
import com.belnozo.nevramevzuatis.ictihatlar;

import java.util.ArrayList;

public class IctihatAdapter extends BaseAdapter implements View.OnClickListener 
{
    public Activity activity;
    /**
     * Untyped list whose elements getView casts to IctihatItem.
     */
    public ArrayList items;
    public IctihatItem currentItem = null;
    public LayoutInflater inflater = null;
	
    public IctihatAdapter(Activity a, ArrayList items, Resources resLocal) {
        activity = a;
        this.items = items;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns 1 for an empty list so one hidden row is drawn; otherwise it returns the item count.
     */
    public int getCount() {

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
     * Stored on the row with setTag so a recycled row reuses its looked-up views.
     */
    public static class IctihatViewHolder{
    	public TextView sequenceText;
    	public TextView caseIdText;
    	public TextView esasNoText;
    	public TextView kararNoText;
    	public TextView kararTuruText;
    	public TextView abonelikText;
        public TextView kavramText;
        public TextView logText;
        public RelativeLayout favoriteLayout;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	IctihatAdapter.IctihatViewHolder holder=null;
    	
    	if (convertView == null)
    	{
            convertView = inflater.inflate(R.layout.kanun_maddeictihatsatiri, null);
            holder =new IctihatAdapter.IctihatViewHolder();
            holder.sequenceText= (TextView)convertView.findViewById(R.id.txtsirano);
            holder.caseIdText= (TextView)convertView.findViewById(R.id.txtdavaid);
            holder.esasNoText= (TextView)convertView.findViewById(R.id.txtesasno);
            holder.kararNoText= (TextView)convertView.findViewById(R.id.txtkararno);
            holder.kararTuruText= (TextView)convertView.findViewById(R.id.txtKararTuru);
            holder.abonelikText= (TextView)convertView.findViewById(R.id.txtaboneol);
            holder.kavramText = (TextView)convertView.findViewById(R.id.txtKavramlar);
            holder.logText = (TextView)convertView.findViewById(R.id.txtlogBilgi);
            holder.favoriteLayout = (RelativeLayout)convertView.findViewById(R.id.lyIctihatFavori);

            
            convertView.setTag(holder);
        }
        else
            holder=(IctihatAdapter.IctihatViewHolder) convertView.getTag();
                
        // With no items, the single row reported by getCount is hidden and left unfilled.
        if (items.size() <= 0) 
        {
            convertView.setVisibility(View.INVISIBLE);
        }
        else
        {
        	// Set back to VISIBLE because a recycled row may have been hidden by the empty case.
        	convertView.setVisibility(View.VISIBLE);
        	currentItem = null;
            // Get item position in currentItem
            currentItem = (IctihatItem) items.get(position);
                            
            // Fill TextView
            holder.sequenceText.setText(currentItem.sequenceNo);

            holder.caseIdText.setText(String.valueOf(currentItem.caseId));            
            holder.esasNoText.setText(currentItem.esasNo);
            // kararNo must be non-null here and again in the year check below.
            holder.kararNoText.setText(currentItem.kararNo.toString());
            holder.kararTuruText.setText(currentItem.kararTuru);
            holder.kavramText.setText(currentItem.kavramlar);
            // The label is hidden first so a recycled row does not keep it. It is shown only for
            // an unsubscribed item whose year is 2020 or later: e.g. "2021/45" shows it, and
            // "2019/12" never does. Because of short-circuiting, the year is parsed only when
            // subscribed is false. That parse needs the trimmed kararNo to start with four digits,
            // or it throws.
            holder.abonelikText.setVisibility(View.GONE); 
            if(currentItem.subscribed==false && Integer.valueOf(currentItem.kararNo.trim().substring(0,4))>=2020)
            holder.abonelikText.setVisibility(View.VISIBLE); 

            
            // The text is set before the blank check, so a hidden field still holds the current
            // item's text.
            holder.logText.setText(currentItem.logInfo);
            // Log and concept fields are hidden when blank and shown otherwise, so a recycled
            // row does not keep an earlier row's state.
            if(currentItem.logInfo.trim().length()==0)
            	holder.logText.setVisibility(View.GONE); 
            else
            	holder.logText.setVisibility(View.VISIBLE);
            if(currentItem.kavramlar.trim().length()==0)
                holder.kavramText.setVisibility(View.GONE);
            else
                holder.kavramText.setVisibility(View.VISIBLE);
            
            // Only a favorite of 1 shows the favourite marker.
            if(currentItem.favorite==1)
            	holder.favoriteLayout.setVisibility(View.VISIBLE);
            else
            	holder.favoriteLayout.setVisibility(View.GONE);
                         
            // Set row click listener
            convertView.setOnClickListener( new IctihatRowClickListener( position ) );
          }
        return convertView;
    }
    
    
    
    
    /**
     * The adapter-level handler only logs; rows use IctihatRowClickListener instead.
     */
    @Override
    public void onClick(View view) {
            Log.v("CustomAdapter", "=====Row button clicked");
    }
    
    
    
    /**
     * Captures the row position at bind time; each rebind installs a new instance with the new
     * position.
     */
    public class IctihatRowClickListener implements View.OnClickListener
    {
    	public int position = 0;

    
    
        public IctihatRowClickListener( int pPosition )
		{
			position = pPosition;
		}
        
		/**
		 * The cast requires an ictihatlar host activity, and the item is read from its results
		 * list rather than from this adapter's list.
		 */
		public void onClick( View v )
		{
			// Get ictihatlar object
			ictihatlar entity = (ictihatlar)activity;
			
			// Get the item of the clicked row
			IctihatItem item = entity.results.get( position );
			
			// Mirrors the label rule in getView: an unsubscribed "2021/45" does nothing, while
			// "2019/12" opens. When subscribed is true, the year is not parsed at all.
			boolean isActive=item.subscribed;
			//kullanıcı aboneyse veya 2020 öncesi bir karar ise detayını gösteriyoruz
			if(isActive || Integer.valueOf(item.kararNo.trim().substring(0,4))<2020)
			{
				// Assign clicked row's case id for use in the opened detail activity
				AppState.selectedCaseId = item.caseId;
							   
				Intent KararGoster= new Intent();
				KararGoster.putExtra("pDavaID",item.caseId);

				KararGoster.setClass(entity,ictihatGoster.class);
				entity.startActivity(KararGoster);
			}
						
		}
	}
    
    
    
}
