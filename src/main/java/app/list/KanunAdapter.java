/*
 * Binds the KanunItem rows of a law on a kanun_liste screen using two layouts. Items whose article
 * and sub-article numbers are both 0 get a summary row, and all other items get an article row
 * with bookmark and note areas. Tapping an article row stores its ID in AppState.selectedDetailId
 * and opens kanun_maddesi. Tapping a summary row opens another kanun_liste with the item's ID as
 * pParentID, so the list drills down level by level.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppState;

import com.belnozo.nevramevzuatis.R;
import com.belnozo.nevramevzuatis.kanun_liste;
import com.belnozo.nevramevzuatis.kanun_maddesi;

import java.util.ArrayList;

public class KanunAdapter extends BaseAdapter implements View.OnClickListener
{

    public Activity activity;
    public ArrayList items;
    public static LayoutInflater inflater = null;
    public KanunItem selected = null;

    public KanunAdapter(Activity a, ArrayList items, Resources resLocal)
    {
        activity = a;
        this.items = items;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        // There is no placeholder row here, so an empty list shows nothing.
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    // Summary rows (type 0) and article rows (type 1) have their own layouts, so a recycled row
    // is only handed back for a row of its own kind.
    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        KanunItem item = (KanunItem) items.get(position);
        // articleNo and subArticleNo are numeric strings, and Integer.valueOf throws on anything
        // else. For example, "0" and "0" give type 0, while "0" and "3" give type 1.
        return (Integer.valueOf(item.articleNo) == 0) && (Integer.valueOf(item.subArticleNo) == 0) ? 0 : 1;
    }

    public static class ViewHolder
    {
        public TextView contentText;
        public TextView titleText;
        public TextView noteText;
        public RelativeLayout bookmarkLayout;
        public LinearLayout noteLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        ViewHolder holder;
        // The type is computed up front so that a recycled row, which the list only hands back for
        // the same type, still knows its layout.
        int layout_type = getItemViewType(position);

        selected = null;
        selected = (KanunItem) items.get(position);
        if (convertView == null)
        {
            // Same test as getItemViewType, so a newly inflated row's layout always matches its
            // reported type.
            if ((Integer.valueOf(selected.articleNo) == 0) && (Integer.valueOf(selected.subArticleNo) == 0)) {
                //Nesne Bilgileri
                v = inflater.inflate(R.layout.kanunlar_satiri_ozet, null);
                layout_type = 0;
            } else {
                //Madde içerikleri
                v = inflater.inflate(R.layout.kanunlar_satiri, null);
                layout_type = 1;
            }

            holder = new ViewHolder();
            holder.contentText = (TextView) v.findViewById(R.id.txtkanun);
            holder.titleText = (TextView) v.findViewById(R.id.txtBaslik);
            // Only the two text views are cached; the article-only views are looked up again on
            // every bind below.
            v.setTag(holder);
        }
        else
            holder = (ViewHolder) v.getTag();

        if (layout_type == 1) {
            holder.noteText = (TextView) v.findViewById(R.id.txtNot);
            holder.bookmarkLayout = (RelativeLayout) v.findViewById(R.id.lyBookmark);
            holder.noteLayout = (LinearLayout) v.findViewById(R.id.lyNot);
        }

        // Tests articleNo alone, so an item with articleNo 0 and a nonzero subArticleNo, which has
        // the article layout, still takes this branch.
        if (Integer.valueOf(selected.articleNo) == 0)
        {
            //Nesne Bilgileri
            holder.titleText.setText(" " + selected.title
                    .toString() + " ");

            holder.contentText.setText(" " + selected.content.toString()
                    + " ");
        }
        else
        {
            //Madde İçerikleri
            holder.titleText.setText(" MADDE\n"
                    + selected.articleNo.toString() + " ");
            holder.contentText.setText(" " + selected.content.toString()
                    + " ");

            if (layout_type == 1) {
                // Visibility is set in both directions because a recycled row may still carry
                // another article's state.
                if (selected.bookmark == 1) {
                    holder.bookmarkLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.bookmarkLayout.setVisibility(View.GONE);
                }
                // An empty note hides the note area; otherwise the text is shown after a NOT line.
                if (selected.note.isEmpty()) {
                    holder.noteLayout.setVisibility(View.GONE);
                }
                else {
                    holder.noteLayout.setVisibility(View.VISIBLE);
                    holder.noteText.setText("NOT\n"
                            + selected.note);
                }
            }
        }
        // A new listener is set on every bind, so a recycled row always opens the item at its
        // current position.
        v.setOnClickListener(new RowClickListener(position));
        return v;
    }

    public class RowClickListener implements View.OnClickListener
    {
        public int position;

        public RowClickListener(int pos)
        {
            position = pos;
        }

        public void onClick(View v)
        {
            kanun_liste act = ((kanun_liste) activity);
            // The item comes from the activity's items list, not this adapter's, so the two must
            // be in the same order.
            KanunItem item = act.items.get(position);
            if ((Integer.valueOf(item.articleNo) > 0) || (Integer.valueOf(item.subArticleNo) > 0))
            {
                Intent i = new Intent();
                Bundle args = new Bundle();
                args.putString("pBul", "");
                args.putString("pMevzuatID", String.valueOf(act.mevzuatId));
                i.putExtras(args);
                AppState.selectedDetailId = item.id;
                i.setClass(act.getApplicationContext(), kanun_maddesi.class);
                act.startActivity(i);
            }
            else
            {
                Bundle args = new Bundle();
                args.putString("pParentID", item.id.toString());
                args.putString("pMevzuatID", String.valueOf(act.mevzuatId));

                Intent i = new Intent();
                i.putExtras(args);
                i.setClass(act.getApplicationContext(), kanun_liste.class);
                act.startActivity(i);
            }
        }
    }

    public void onClick(View v)
    {
        Log.v("CustomAdapter", "=====Row button clicked");
    }

}
