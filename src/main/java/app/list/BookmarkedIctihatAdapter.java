/*
 * Feeds bookmarked case-law rows (IctihatItem) to a list view. It inflates
 * kanun_maddeictihatsatiri rows and caches their child views in a holder stored on each row. An
 * empty list still reports one row, which is drawn invisible. Each filled row gets its own click
 * listener holding its position. A click looks the item up in the hosting IsaretliIctihatlar
 * activity's items list, not in this adapter's list, so both lists must keep the same order. It
 * then sets AppState.selectedCaseId and opens ictihatGoster with pDavaID.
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

import com.belnozo.nevramevzuatis.IsaretliIctihatlar;
import com.belnozo.nevramevzuatis.R;
import com.belnozo.nevramevzuatis.ictihatGoster;

import java.util.ArrayList;

public class BookmarkedIctihatAdapter extends BaseAdapter implements View.OnClickListener
{

	public Activity activity;
	/**
	 * Untyped list whose elements getView casts to IctihatItem, so any other element type fails at
	 * bind time.
	 */
	public ArrayList items;
	/**
	 * Holds the row most recently bound by getView and is overwritten on every bind.
	 */
	public IctihatItem currentItem = null;
	public LayoutInflater inflater = null;

	/**
	 * The inflater is fetched once from the activity and reused for every newly created row.
	 */
	public BookmarkedIctihatAdapter(Activity a, ArrayList items, Resources resLocal) {
		activity = a;
		this.items = items;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Returns 1 for an empty list so the view still asks for one row, which getView hides;
	 * otherwise it returns the item count, e.g. 3 items give 3.
	 */
	public int getCount() {

		if (items.size() <= 0) 
			return 1; 
		
		return items.size();
		
	}

	/**
	 * getItem and getItemId both return the position itself, not the element at it.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Kept on each row through setTag so a recycled row skips the findViewById lookups.
	 */
	public static class BookmarkedViewHolder{
        public TextView sequenceText;
    	public TextView caseIdText;
		public TextView esasNoText;
		public TextView kararNoText;
		public TextView kararTuruText;
        public TextView kavramText;
        public TextView logText;
        public RelativeLayout favoriteLayout;
    }
	
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		BookmarkedViewHolder holder=null;
		
		// A null convertView means no row is available for reuse, so a new one is inflated and its
		// holder built once.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.kanun_maddeictihatsatiri, null);	
			holder =new BookmarkedViewHolder();
            holder.sequenceText= (TextView)convertView.findViewById(R.id.txtsirano);
            holder.caseIdText= (TextView)convertView.findViewById(R.id.txtdavaid);
            holder.esasNoText= (TextView)convertView.findViewById(R.id.txtesasno);
            holder.kararNoText= (TextView)convertView.findViewById(R.id.txtkararno);
            holder.kararTuruText= (TextView)convertView.findViewById(R.id.txtKararTuru);
            holder.kavramText = (TextView)convertView.findViewById(R.id.txtKavramlar);
            holder.logText = (TextView)convertView.findViewById(R.id.txtlogBilgi);
            holder.favoriteLayout = (RelativeLayout)convertView.findViewById(R.id.lyIctihatFavori);
            
            convertView.setTag(holder);
        }
        else
            holder=(BookmarkedViewHolder) convertView.getTag();
		
		// In the empty case the holder is left as it is and the row is hidden with INVISIBLE,
		// which keeps its space in the list.
		if (items.size() <= 0) 
		{
			convertView.setVisibility(View.INVISIBLE);
		}
		else
		{
			// Set back to VISIBLE because a recycled row may have been hidden earlier by the empty
			// case.
			convertView.setVisibility(View.VISIBLE);
			currentItem = null;
			// Get item position in currentItem
			currentItem = (IctihatItem) items.get(position);
							
			// Fill TextView
			holder.sequenceText.setText(currentItem.sequenceNo);
			holder.caseIdText.setText(String.valueOf(currentItem.caseId));
			holder.esasNoText.setText(currentItem.esasNo);
			holder.kararNoText.setText(currentItem.kararNo.toString());
			holder.kararTuruText.setText(currentItem.kararTuru);
            holder.kavramText.setText(currentItem.kavramlar);
            holder.logText.setText(currentItem.logInfo);

            // Only a favorite of 1 shows the marker.
            if(currentItem.favorite==1)
                holder.favoriteLayout.setVisibility(View.VISIBLE);
            else
                holder.favoriteLayout.setVisibility(View.GONE);

            // Set row click listener
			convertView.setOnClickListener( new BookmarkedRowClickListener( position ) );
		}
		return convertView;
	}
	
	
	
	
	/**
	 * The adapter-level handler only logs; rows use their own BookmarkedRowClickListener instead.
	 */
	@Override
	public void onClick(View view) {
			Log.v("CustomAdapter", "=====Row button clicked");
	}
	
	
	
	/**
	 * Captures the row position at bind time; rebinding the row replaces this listener with a new
	 * instance for the new position.
	 */
	public class BookmarkedRowClickListener implements View.OnClickListener
	{
		public int position = 0;
		
		public BookmarkedRowClickListener( int pPosition )
		{
			position = pPosition;
		}

		/**
		 * The cast requires the adapter to be built with an IsaretliIctihatlar activity; any other
		 * activity type throws ClassCastException on click.
		 */
		public void onClick( View v )
		{
			// Get IsaretliIctihatlar object
			IsaretliIctihatlar entity = (IsaretliIctihatlar)activity;
			
			// Get the item of the clicked row
			IctihatItem item = entity.items.get( position );
			
			// The case id is written to shared state and is also sent as the pDavaID extra.
			AppState.selectedCaseId = item.caseId;
						   
			Intent KararGoster= new Intent();
			KararGoster.putExtra("pDavaID",item.caseId);

			KararGoster.setClass(entity,ictihatGoster.class);
			entity.startActivity(KararGoster);
		}
	}
	
	
	
}
