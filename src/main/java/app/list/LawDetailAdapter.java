/*
 * Binds MaddeItem rows into a ListView and recycles views through ViewHolder tags. Each row shows
 * a heading built from kind, articleNo and subtitle, the HTML body, a bookmark marker and a note
 * block when these are set. A click opens kanun_maddesi for that article, passing the search text
 * and mevzuatId of the kanun_listeDetay activity as extras and the article ID through AppState.
 * The activity's items list must match items_ by position.
 */
package app.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppState;

import com.belnozo.nevramevzuatis.R;
import com.belnozo.nevramevzuatis.kanun_listeDetay;
import com.belnozo.nevramevzuatis.kanun_maddesi;

import java.util.ArrayList;

public class LawDetailAdapter extends BaseAdapter implements
	View.OnClickListener
{
	public Activity	 activity;
	public static class ViewHolder{
		public TextView lawName; 
		public TextView title;
		public TextView noteText; 
		
		public RelativeLayout bookmarkLayout;
		public LinearLayout noteLayout;
	}
	public ArrayList items_ ;
	public MaddeItem selectedItem=null;
	/**
	 * Static and shared by all instances; each constructor replaces it.
	 */
	public static LayoutInflater inflater=null;
	
	public  LawDetailAdapter(Activity a, ArrayList d ,Resources resLocal )
	{
	activity = a;
	items_=d;
	inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public int getCount()
	{
		// With no items one placeholder row is reported, and getView makes it invisible.
		if(items_.size()<=0)
			return 1;
		return items_.size();
	}
	public Object getItem(int position)
	{
		// Returns the position, not the MaddeItem.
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
			holder.title=(TextView)vi.findViewById(R.id.txtBaslik);
			
			holder.noteText=(TextView)vi.findViewById(R.id.txtNot);		
			holder.bookmarkLayout=(RelativeLayout)vi.findViewById(R.id.lyBookmark);	
			holder.noteLayout=(LinearLayout)vi.findViewById(R.id.lyNot);			
			
			
			vi.setTag( holder );
		}
		else 
			holder=(ViewHolder)vi.getTag();
 
		if(items_.size()<=0)
		{
			// The placeholder text is set, but the row is made invisible, so it is never seen.
			holder.lawName.setText("Kayıt bulunamadı");
			vi.setVisibility(View.INVISIBLE);
		}
		else
		{
		vi.setVisibility(View.VISIBLE);
		selectedItem=null;
		selectedItem=(MaddeItem)items_.get(position);
		// kind must be a numeric string; 0 selects the numbered heading and any other value the
		// fixed GEÇİCİ heading.
		int iKind = Integer.valueOf(selectedItem.kind);
		if (iKind==0)
		{
			// With articleNo "12" and subtitle "A" the title is " MADDE\n12/A "; a blank subtitle
			// leaves " MADDE\n12 ".
			String strTitle = " MADDE\n" + selectedItem.articleNo.toString();
			if (!selectedItem.subtitle.trim().isEmpty()) 
				strTitle+= "/" + selectedItem.subtitle.toString();
			holder.title.setText( strTitle + " " );
			
			// bodyText is parsed as HTML, so its markup is rendered rather than shown as text.
			holder.lawName.setText( Html.fromHtml( " " + selectedItem.bodyText.toString() + " ")) ;
		}
		else
		{
			holder.title.setText( " GEÇİCİ " );
			holder.lawName.setText( Html.fromHtml( " " + selectedItem.bodyText.toString() + " ")) ;
		}


		

		// Only a value of exactly 1 shows the bookmark; both branches run because views are
		// recycled.
		if (selectedItem.bookmarked==1)
			holder.bookmarkLayout.setVisibility(View.VISIBLE);
		else
			holder.bookmarkLayout.setVisibility(View.GONE);
		
		// isEmpty does not trim, so a note made only of spaces still shows the note block.
		if (selectedItem.note.isEmpty())	
		 holder.noteLayout.setVisibility(View.GONE);
		else
		{
		 holder.noteLayout.setVisibility(View.VISIBLE);
		 holder.noteText.setText("NOT\n" +  selectedItem.note);	
		}	
		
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
			kanun_listeDetay  al=  (kanun_listeDetay) activity;
			
			// Taken from the activity's items list by position, which must line up with items_.
			final MaddeItem lclItem = al.items.get(position);
			Bundle b = new Bundle();
			b.putString("pBul", al.searchText);
			b.putString("pMevzuatID",  String.valueOf( al.mevzuatId )  );
			Intent intent = new Intent();
			intent.putExtras(b);
			
			// The article ID goes through shared AppState, not through the intent extras.
			AppState.selectedDetailId = lclItem.id;
			
			intent.setClass(al, kanun_maddesi.class);
			al.startActivity(intent);
		}
	}
}
