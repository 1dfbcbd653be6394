/*
 * Lists the concept strings held in TextHolder items on a Kavramlar screen, reusing recycled rows
 * through a ViewHolder tag. Tapping a row opens ictihatlar with the row's text as pKavram.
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

import com.belnozo.nevramevzuatis.Kavramlar;
import com.belnozo.nevramevzuatis.R;
import com.belnozo.nevramevzuatis.ictihatlar;

import java.util.ArrayList;

//Kavramlar Listeleme Adaptörü
public class KavramAdapter extends BaseAdapter implements View.OnClickListener {

    public Activity activity;
    public ArrayList items;
    /**
     * Static, so the inflater of the most recently built adapter is shared by all instances.
     */
    public static LayoutInflater inflater = null;
    public TextHolder selected = null;

	public KavramAdapter(Activity a, ArrayList items,Resources resLocal) {
        activity = a;
        this.items = items;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // An empty list reports one row so that getView can put a hidden placeholder in it.
        if(items.size()<=0) {
            return 1;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the TextHolder.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public static class ViewHolder {
        public TextView label;
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;

        if (convertView == null) {
            // Passing the parent with attach set to false lets the row take its layout parameters
            // from the list without being added to it.
            v = inflater.inflate(R.layout.row_gereklibilgiler, parent,false);
            holder = new ViewHolder();
            holder.label = (TextView) v.findViewById(R.id.label);
            v.setTag(holder);
        }
        else
            holder = (ViewHolder) v.getTag();

        if(items.size()<=0) {
            holder.label.setText("Kay\ufffdt bulunamad\ufffd");
            // The placeholder keeps its space but is not shown.
            v.setVisibility(View.INVISIBLE);
        } else {
            v.setVisibility(View.VISIBLE);
            selected = null;
            selected = (TextHolder) items.get(position);
            holder.label.setText(selected.text);
            // A fresh listener on each bind keeps a recycled row pointed at its current position.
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
            Kavramlar act = ((Kavramlar)activity);
            // Reads from the activity's items list, so the activity must be a Kavramlar whose
            // items match this adapter's order.
            TextHolder item = act.items.get(position);
            Bundle args = new Bundle();
            args.putString("pKavram", item.text);
            Intent i = new Intent();
            i.putExtras(args);
            i.setClass(act, ictihatlar.class);
            act.startActivity(i);
        }
    }
    @Override
    public void onClick(View v) {
        // Only logs; row taps go through RowClickListener.
        Log.v("CustomAdapter", "=====Row button clicked");
    }
}
