/*
 * Binds decision rows (IctihatItem) into a ListView for the kanun_maddesi screen and recycles row
 * views through ViewHolder tags. Each bound row gets a RowClickListener that looks the decision up
 * again in the activity's own decisions list, so that list must keep the same order as items_.
 * Both the subscriber badge and whether a click opens the decision depend on the subscribed flag
 * and on the year read from the first four characters of kararNo.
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
import com.belnozo.nevramevzuatis.kanun_maddesi;

import java.util.ArrayList;

/**
 * Adapter for a list of IctihatItem rows; the row view itself handles clicks, so the adapter's
 * own onClick only logs.
 */
public class DecisionListAdapter extends BaseAdapter implements
	View.OnClickListener
{
	public Activity	 activity;
	public static class ViewHolder{
		public TextView serialNo;
		public TextView caseId; // davaid
		public TextView caseNo; // esas no
		public TextView decisionNo; // karar no
		public TextView decisionType; // karar türü
		public TextView keywords; // kavramlar
		public TextView subscriberBadge; // aboneol
		public TextView logInfo;
		public RelativeLayout favoriteLayout; // favoridur
	}
	/**
	 * Holds IctihatItem objects, cast on each bind; the adapter reads it by position and never
	 * changes it.
	 */
	public ArrayList items_ ;
	/**
	 * Scratch reference to the item bound most recently, reassigned on every getView call.
	 */
	public IctihatItem tempValues=null;
	/**
	 * Static, so all adapter instances share one inflater and each constructor replaces it.
	 */
	public static LayoutInflater inflater=null;
	
	public  DecisionListAdapter(Activity a, ArrayList d ,Resources resLocal )
	{
	activity = a;
	items_=d;
	inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount()
	{
		// an empty list still shows one (invisible) row
		if(items_.size()<=0)
			return 1;
		return items_.size();
	}
	/**
	 * Returns the position itself, not the IctihatItem.
	 */
	public Object getItem(int position)
	{
		return position;
	}
	public long getItemId(int position)
	{
		return position;
	}
	public View getView(int position,View convertView,ViewGroup parent)
	{
		View vi=convertView;
		ViewHolder holder;
		if(convertView==null)
		{
			vi = inflater.inflate(R.layout.kanun_maddeictihatsatiri, null);
			holder=new ViewHolder();
			
			holder.serialNo=(TextView)vi.findViewById(R.id.txtsirano);
			holder.caseId=(TextView)vi.findViewById(R.id.txtdavaid);
			holder.caseNo=(TextView)vi.findViewById(R.id.txtesasno);
			holder.decisionNo=(TextView)vi.findViewById(R.id.txtkararno);
			holder.decisionType=(TextView)vi.findViewById(R.id.txtKararTuru);
			holder.keywords=(TextView)vi.findViewById(R.id.txtKavramlar);
			holder.logInfo=(TextView)vi.findViewById(R.id.txtlogBilgi);
			holder.favoriteLayout=(RelativeLayout)vi.findViewById(R.id.lyIctihatFavori);
			
			// The holder is stored as the tag so a recycled view skips the findViewById lookups.
			vi.setTag( holder );
		}
		else 
			holder=(ViewHolder)vi.getTag();
 
		if(items_.size()<=0)
		{
			vi.setVisibility(View.INVISIBLE);
		}
		else
		{
			vi.setVisibility(View.VISIBLE);
			
			tempValues=null;
			tempValues=(IctihatItem)items_.get(position);
            
			holder.serialNo.setText( tempValues.sequenceNo );
			holder.caseId.setText( String.valueOf(tempValues.caseId) );
			holder.caseNo.setText( tempValues.esasNo );
			holder.decisionNo.setText( tempValues.kararNo.toString() );
			holder.decisionType.setText( tempValues.kararTuru );
			holder.keywords.setText( tempValues.kavramlar );
			

			// The badge view is looked up again on every bind rather than cached when the holder
			// is built. It is hidden first so a recycled row never keeps an earlier badge.
			holder.subscriberBadge = (TextView)vi.findViewById(R.id.txtaboneol);
			holder.subscriberBadge.setVisibility(View.GONE);	
			// Shows the badge for an unsubscribed item whose kararNo starts with a year of 2020 or
			// later; "2021/45" parses to 2021 and shows it. kararNo must begin with four digits,
			// or substring or Integer.valueOf throws.
			if ( !(tempValues.subscribed) && Integer.valueOf( tempValues.kararNo.trim().substring(0, 4)) >=2020 )
				holder.subscriberBadge.setVisibility(View.VISIBLE);			

			holder.logInfo.setText(tempValues.logInfo);	
			// Whitespace-only log text and keywords hide their views; both branches set visibility
			// because rows are recycled.
			if (tempValues.logInfo.trim().length()==0) 
				holder.logInfo.setVisibility(View.GONE);
			else
				holder.logInfo.setVisibility(View.VISIBLE);
			if (tempValues.kavramlar.trim().length()==0) 
				holder.keywords.setVisibility(View.GONE);
			else
				holder.keywords.setVisibility(View.VISIBLE);
			
			// Only a favorite of exactly 1 shows the favourite marker.
			if ( tempValues.favorite == 1)
				holder.favoriteLayout.setVisibility(View.VISIBLE);
			else
				holder.favoriteLayout.setVisibility(View.GONE);				
			

			// Each bind creates a listener that captures this position and replaces any listener a
			// recycled view carried.
			vi.setOnClickListener(new RowClickListener(position));
		}
		return vi;
	}
	public void onClick(View v) 
	{
		Log.v("CustomAdapter", "=====Row button clicked");
	}
	
	public class RowClickListener implements View.OnClickListener
	{
		public int position=0;
		public RowClickListener(int pos){ position=pos;}
		@Override
		public void onClick(View arg0) 
		{
			kanun_maddesi article =  (kanun_maddesi) activity;	
			// Reads from the activity's decisions list rather than items_, so both must hold the
			// same items at the same positions.
			IctihatItem lclItem = article.decisions.get(position);
			
			// decisions from 2020 on open only when the item allows it
			boolean appUserRestricted = lclItem.subscribed;
			
			// The flag ends true when the item is subscribed or its year is below 2020.
			// Unsubscribed "2019/7" gives 2019, so it opens; unsubscribed "2021/3" leaves the flag
			// false and the click does nothing.
			if( !appUserRestricted && Integer.valueOf( lclItem.kararNo.trim().substring(0, 4)) <2020 )	appUserRestricted=true;
			
			if (appUserRestricted)
			{
				// The case ID is set both in AppState and in the pDavaID extra before
				// ictihatGoster starts.
				AppState.selectedCaseId = lclItem.caseId;
				Intent intent = new Intent();
				intent.putExtra("pDavaID", lclItem.caseId);
				intent.setClass(article, ictihatGoster.class);
				article.startActivity(intent);
			}
		}
	}
}
