/*
 * Binds UpdateItem rows into a ListView for the Guncellemeler screen. Each row is numbered from 1
 * and shows the update's details, date and number, with a waiting note when downloaded does not
 * contain "1". Only rows whose downloaded value parses to 1 get a RowClickListener. That listener
 * opens either the search result list or the case-law list filtered by the update number,
 * depending on the item's two update flags. The activity's items list must line up with items_ by
 * position.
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

import com.belnozo.nevramevzuatis.AramaSonucuListesi;
import com.belnozo.nevramevzuatis.Guncellemeler;
import com.belnozo.nevramevzuatis.R;
import com.belnozo.nevramevzuatis.ictihatlar;

import java.util.ArrayList;

public class UpdateListAdapter extends BaseAdapter implements
	View.OnClickListener
{
	public Activity	 activity;
	public static class ViewHolder{
		public TextView lawName;
		public TextView title;
		public TextView publishDate;
		public TextView gazetteNo; 
		public TextView updateLabel; 
	}
	public ArrayList items_ ;
	public UpdateItem selectedItem=null;
	/**
	 * Static, so every instance shares it and each constructor replaces it.
	 */
	public static LayoutInflater inflater=null;
	
	public  UpdateListAdapter(Activity a, Context b, ArrayList d ,Resources resLocal )
	{
	activity = a;
	items_=d;
	inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public int getCount()
	{
		// An empty list reports one row, which getView hides.
		if(items_.size()<=0)
			return 1;
		return items_.size();
	}
	public Object getItem(int position)
	{
		// Returns the position, not the UpdateItem.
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
			vi = inflater.inflate(R.layout.guncelleme_satiri, null);
			holder=new ViewHolder();
			
			holder.lawName=(TextView)vi.findViewById(R.id.txtkanun);
			holder.title=(TextView)vi.findViewById(R.id.txtBaslik);
			holder.publishDate=(TextView)vi.findViewById(R.id.txtrgTarihi);
			holder.gazetteNo=(TextView)vi.findViewById(R.id.txtRgNo);

			holder.updateLabel=(TextView)vi.findViewById(R.id.lblGuncelle);

			vi.setTag( holder );
		}
		else 
			holder=(ViewHolder)vi.getTag();
 
		if(items_.size()<=0)
		{
			holder.lawName.setText("Kayıt bulunamadı");
			// The row is hidden, so this placeholder text is not seen.
			vi.setVisibility(View.INVISIBLE);
		}
		else
		{
		vi.setVisibility(View.VISIBLE);
		selectedItem=null;
		selectedItem=(UpdateItem)items_.get(position);
		holder.lawName.setText( selectedItem.details );
		// Row numbers start at 1: position 0 shows "1".
		holder.title.setText(  String.valueOf(position+1) );
	
		// The date is trimmed and padded with five trailing spaces.
		holder.publishDate.setText( "Güncelleme Tarihi : " +   selectedItem.date.trim()  + "     ");
		// This uses contains("1"), while the click rule below parses downloaded and needs it to equal
		// exactly 1, so "10" shows as applied but is not clickable. A status that is not numeric
		// throws there.
		if (selectedItem.downloaded.contains("1"))
			holder.gazetteNo.setText( "Günc.No : " +   selectedItem.id    );
		else
			holder.gazetteNo.setText( "Günc.No : " +   selectedItem.id    + "\n(Güncelleme Bekliyor)");	
		

		// only applied updates are clickable
		if( Integer.valueOf( selectedItem.downloaded ) == 1)
			vi.setOnClickListener(new RowClickListener(position));
		else
			vi.setOnClickListener(null);
		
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
			Guncellemeler gn=  (Guncellemeler) activity;
			
			// Read from the activity's items list by position.
			final UpdateItem lclItem = gn.items.get(position);

			Bundle b = new Bundle();
			Intent intent = new Intent();
			Class lclClass;
			
			
			// hasArticleUpdate is checked first. When both flags are positive, the law search results
			// open, filtered by the update number.
			if( Integer.valueOf( lclItem.hasArticleUpdate ) > 0 )
			{
				// Every other search extra is sent empty or "0", so pGuncellemeNo is the only
				// non-empty filter.
				b.putString("pBul", "");
				b.putString("pMevzuatTuru", "");
				b.putString("pMevzuatID",  ""  );
				b.putString("pBasliktaAra", "0");
				b.putString("pDetaydaAra", "0");
				b.putString("pGuncellemeNo", lclItem.id);
				lclClass = AramaSonucuListesi.class;
			}
			else if( Integer.valueOf( lclItem.hasCaseLawUpdate ) > 0 )
			{
				// The case-law list gets an empty pKavram together with the update number.
				b.putString("pKavram", "");
				b.putString("pGuncellemeNo", lclItem.id);
				lclClass = ictihatlar.class;
			}
			else
			{
				// When neither flag is positive, no activity starts. Both flags must be numeric
				// strings, or Integer.valueOf throws before this point.
				return; //do nothing
			}
			
			intent.putExtras(b);			
			intent.setClass(gn, lclClass);
			gn.startActivity(intent);
		}
	
	}
}
