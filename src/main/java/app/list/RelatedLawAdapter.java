/*
 * Binds MevzuatEntry rows into a ListView for the Ilgili_Mevzuat screen, showing each entry's text
 * with its first letter in upper case in the heading view. Rows are recycled through ViewHolder
 * tags, and an empty list is shown as one invisible placeholder row. A click opens
 * Ilgili_MevzuatDetay, passing the entry's id as the pMevzuatTuru extra.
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

import com.belnozo.nevramevzuatis.Ilgili_Mevzuat;
import com.belnozo.nevramevzuatis.Ilgili_MevzuatDetay;
import com.belnozo.nevramevzuatis.R;

import java.util.ArrayList;

public class RelatedLawAdapter extends BaseAdapter implements
	View.OnClickListener
{
	public Activity	 activity;
	public static class ViewHolder{
		public TextView lawName;
		public TextView initial;
	}
	public ArrayList items_ ;
	public MevzuatEntry selectedItem=null;
	/**
	 * Static, so every instance shares it and each constructor replaces it.
	 */
	public static LayoutInflater inflater=null;
	
	public  RelatedLawAdapter(Activity a, ArrayList d ,Resources resLocal )
	{
	activity = a;
	items_=d;
	inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public int getCount()
	{
		if(items_.size()<=0)
			return 1;
		return items_.size();
	}
	public Object getItem(int position)
	{
		// Returns the position, not the MevzuatEntry.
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
			vi = inflater.inflate(R.layout.kanunlar_satiri, null);
			holder=new ViewHolder();
			

			holder.lawName=(TextView)vi.findViewById(R.id.txtkanun);
			// In this shared row layout, the heading view holds the initial letter.
			holder.initial=(TextView)vi.findViewById(R.id.txtBaslik);
		
			
			vi.setTag( holder );
		}
		else 
			holder=(ViewHolder)vi.getTag();
 
		if(items_.size()<=0)
		{
			holder.lawName.setText("Kay\ufffdt bulunamad\ufffd");
			// The row is hidden, so the placeholder text is never seen.
			vi.setVisibility(View.INVISIBLE);
		}
		else
		{
		vi.setVisibility(View.VISIBLE);
		selectedItem=null;
		selectedItem=(MevzuatEntry)items_.get(position);
		holder.lawName.setText( selectedItem.text );
		// text must be non-empty or substring throws; "vergi" gives "V". toUpperCase uses the
		// default locale.
		holder.initial.setText( selectedItem.text.substring(0, 1).toUpperCase() );
		
		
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
			Ilgili_Mevzuat  al=  (Ilgili_Mevzuat) activity;
			
			// Read from the activity's types list by position, which must match items_.
			final MevzuatEntry lclItem = al.types.get(position);
			Bundle b = new Bundle();
			b.putString("pMevzuatTuru", lclItem.id);
			
			Intent intent = new Intent();
			intent.putExtras(b);
			
			intent.setClass(al, Ilgili_MevzuatDetay.class);
			al.startActivity(intent);
		}
		
	}
}
