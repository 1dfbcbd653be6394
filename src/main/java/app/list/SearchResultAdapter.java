/*
 * Binds SearchResultItem rows into a ListView and recycles views through ViewHolder tags. Each row
 * shows the legislation name, parent heading, article title, HTML detail text and row number, plus
 * a bookmark marker and a note block when these are set. A click opens kanun_maddesi for that
 * result. It passes the AramaSonucuListesi activity's search text and the result's own mevzuatId
 * as extras, and the result ID through AppState. The activity's results list must line up with
 * items by position.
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

import com.belnozo.nevramevzuatis.AramaSonucuListesi;
import com.belnozo.nevramevzuatis.R;
import com.belnozo.nevramevzuatis.kanun_maddesi;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter implements View.OnClickListener {

    public Activity activity;
    public ArrayList items;
    /**
     * Static, so all instances share it and the latest constructor replaces it.
     */
    public static LayoutInflater inflater = null;
    /**
     * Scratch reference to the item bound most recently.
     */
    public SearchResultItem selected = null;

	public SearchResultAdapter(Activity a, ArrayList items,Resources resLocal) {
        activity = a;
        this.items = items;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // An empty list still reports one row so getView can draw an invisible placeholder.
        if(items.size()<=0) {
            return 1;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the SearchResultItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public static class ViewHolder {
        public TextView lawName;
        public TextView articleNo;
        public TextView parentText;
        public TextView lawTitle;
        public TextView sequenceNo;
        public TextView noteText;
        public RelativeLayout bookmarkLayout;
        public LinearLayout noteLayout;
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;

        // New views get their child lookups cached in a holder stored as the tag; recycled views
        // reuse that holder.
        if (convertView == null) {
            v = inflater.inflate(R.layout.aramasonucusatiri, null);
            holder = new ViewHolder();
            holder.lawName = (TextView) v.findViewById(R.id.txtAsKanun);
            holder.articleNo = (TextView) v.findViewById(R.id.txtAsMaddeNo);
            holder.parentText = (TextView) v.findViewById(R.id.txtAsMaddeParent);
            holder.lawTitle = (TextView) v.findViewById(R.id.txtAsMevzuatadi);
            holder.sequenceNo = (TextView) v.findViewById(R.id.txtAsSiraNo);
            holder.noteText = (TextView) v.findViewById(R.id.txtNot);
            holder.bookmarkLayout = (RelativeLayout) v.findViewById(R.id.lyBookmark);
            holder.noteLayout = (LinearLayout) v.findViewById(R.id.lyNot);
            v.setTag(holder);
        }
        else
            holder = (ViewHolder) v.getTag();

        if(items.size()<=0) {
            // Nothing is bound for the placeholder, so its child views may keep text from a
            // recycled row, but none of it is seen.
            v.setVisibility(View.INVISIBLE);
        } else {
            v.setVisibility(View.VISIBLE);
            selected = null;
            selected = (SearchResultItem) items.get(position);
            holder.lawTitle.setText(selected.mevzuatName.toString());
            holder.parentText.setText(selected.parentName.toString());
            holder.articleNo.setText(selected.title.toString());
            // detail is parsed as HTML and padded with one space on each side.
            holder.lawName.setText(Html.fromHtml(
                    " " + selected.detail.toString() + " "));
            holder.sequenceNo.setText(selected.rowNumber);
            // Only isFavorite equal to 1 shows the bookmark; both branches set visibility because
            // views are recycled.
            if (selected.isFavorite == 1) {
                holder.bookmarkLayout.setVisibility(View.VISIBLE);
            } else {
                holder.bookmarkLayout.setVisibility(View.GONE);
            }
            // isEmpty does not trim, so a note of spaces still shows; a non-empty note is prefixed
            // with NOT and a line break.
            if (selected.isNotEx.isEmpty()) {
                holder.noteLayout.setVisibility(View.GONE);
            }
            else {
                holder.noteLayout.setVisibility(View.VISIBLE);
                holder.noteText.setText("NOT\n"
                        + selected.isNotEx);
            }
            // Each bind creates a listener that captures this position.
            v.setOnClickListener(new RowClickListener(position) );
        }
        return v;
	}
    public class RowClickListener implements View.OnClickListener {
        public int position;
        public RowClickListener(int pos) {
            position = pos;
        }

        public void onClick(View v) {
            AramaSonucuListesi act = ((AramaSonucuListesi)activity);
            SearchResultItem item = act.results.get(position);
            Bundle args = new Bundle();
            args.putString("pBul", act.searchText);
            // The legislation ID comes from the result itself, not from the activity, so results
            // from different legislation each open in their own.
            args.putString("pMevzuatID", item.mevzuatId);
            Intent i = new Intent();
            i.putExtras(args);
            // The result ID goes through shared AppState, not the intent extras.
            AppState.selectedDetailId = item.id;
            i.setClass(act, kanun_maddesi.class);
            act.startActivity(i);
        }
    }
    @Override
    public void onClick(View v) {
        // Only logs; row clicks are handled by RowClickListener.
        Log.v("CustomAdapter", "=====Row button clicked");
    }
}
