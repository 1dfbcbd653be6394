/*
 * Fills the bookmarked-articles list. Each row shows one SearchResultItem's law name, heading
 * path, article title, HTML text, number, star and note, and tapping the row opens that article on
 * kanun_maddesi. getView reuses row views through a ViewHolder kept in each view's tag. With no
 * items the list still reports one row, which is drawn invisible. The tap handler sets
 * AppState.selectedDetailId and passes the law ID as pMevzuatID, and the article screen reads
 * both.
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

import com.belnozo.nevramevzuatis.IsaretlediklerimListesi;
import com.belnozo.nevramevzuatis.R;
import com.belnozo.nevramevzuatis.kanun_maddesi;

import java.util.ArrayList;

public class BookmarkedArticleAdapter extends BaseAdapter implements View.OnClickListener 
{
	public Activity	 activity;
	public static class ViewHolder{
		public TextView lawName;
		public TextView articleNo;
		public TextView parentName;
		public TextView lawTitle;
		public TextView serialNo;
		public TextView noteText; 
		public RelativeLayout bookmarkLayout;
		public LinearLayout noteLayout;
	}public ArrayList items_ ;
	/**
	 * Holds the item of the row most recently bound in getView.
	 */
	public SearchResultItem selectedItem=null;
	/**
	 * Static, so all adapters share it; each constructor call replaces it with the inflater of its
	 * own activity.
	 */
	public static LayoutInflater inflater=null;
	
	public  BookmarkedArticleAdapter(Activity a, ArrayList d ,Resources resLocal )
	{
	activity = a;
	items_=d;
	inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public int getCount()
	{
		// An empty list still reports one row so that getView is called once; getView makes that
		// row invisible.
		if(items_.size()<=0)
			return 1;
		return items_.size();
	}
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
			vi = inflater.inflate(R.layout.aramasonucusatiri, null);
			holder=new ViewHolder();
			
			holder.lawName=(TextView)vi.findViewById(R.id.txtAsKanun);
			holder.articleNo=(TextView)vi.findViewById(R.id.txtAsMaddeNo);
			
			holder.parentName=(TextView)vi.findViewById(R.id.txtAsMaddeParent);			
			holder.lawTitle=(TextView)vi.findViewById(R.id.txtAsMevzuatadi);	
			holder.serialNo=(TextView)vi.findViewById(R.id.txtAsSiraNo);	
			
			holder.noteText=(TextView)vi.findViewById(R.id.txtNot);	
			holder.bookmarkLayout=(RelativeLayout)vi.findViewById(R.id.lyBookmark);	
			holder.noteLayout=(LinearLayout)vi.findViewById(R.id.lyNot);	
			
			// Storing the holder in the tag lets recycled rows skip the findViewById lookups.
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
		selectedItem=null;
		// items_ is raw-typed, so every element must be a SearchResultItem or this cast throws.
		selectedItem=(SearchResultItem)items_.get(position);
		
		holder.lawTitle.setText( selectedItem.mevzuatName.toString() );
		holder.parentName.setText( selectedItem.parentName.toString() );
		
		holder.articleNo.setText( selectedItem.title.toString() );
		// detail is HTML and is padded with a space on each side before parsing.
		holder.lawName.setText(  Html.fromHtml(" " + selectedItem.detail.toString()+ " ") );	
		
		holder.serialNo.setText(selectedItem.rowNumber);

		// Only the value 1 shows the star; any other value hides it, and GONE also frees its
		// space.
		if (selectedItem.isFavorite==1)
			holder.bookmarkLayout.setVisibility(View.VISIBLE);
		else
			holder.bookmarkLayout.setVisibility(View.GONE);
		
		// An empty note hides the note box; otherwise the note is shown under a "NOT" line.
		if (selectedItem.isNotEx.isEmpty())	
		 holder.noteLayout.setVisibility(View.GONE);
		else
		{
		 holder.noteLayout.setVisibility(View.VISIBLE);
		 holder.noteText.setText("NOT\n" +  selectedItem.isNotEx);	
		}
		 
		
		// A new listener is bound on every call so a recycled view carries its current position,
		// not the one it was first built for.
		vi.setOnClickListener(new RowClickListener(position));
		}
		return vi;
	}
	
	
	public class RowClickListener implements View.OnClickListener
	{
		public int position=0;
		public RowClickListener(int pos){ position=pos;}
		@Override
		public void onClick(View arg0) 
		{
			// The activity must be an IsaretlediklerimListesi; the item is read from that
			// activity's items list at this row's position.
			IsaretlediklerimListesi  al=  (IsaretlediklerimListesi) activity;
			
			final SearchResultItem lclItem = al.items.get(position);
			Bundle b = new Bundle();
			// An empty pBul makes AppState.highlight return the text unchanged, so no word is
			// marked on the article screen.
			b.putString("pBul", "");

			Intent intent = new Intent();
			b.putString("pMevzuatID", lclItem.mevzuatId);
			intent.putExtras(b);		
			
			// Set before startActivity because kanun_maddesi.loadArticle reads this static field
			// to choose the article.
			AppState.selectedDetailId = lclItem.id;
			
			intent.setClass(al, kanun_maddesi.class);
			al.startActivity(intent);			
		}
		
	}
	public void onClick(View v) 
	{
		Log.v("CustomAdapter", "=====Row button clicked");
	}
}
