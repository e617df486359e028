/*
 * Backs a list of scan results with a BaseAdapter, one row per FileDetail. The item's name decides
 * the row kind by matching it against the localized application, boost, clean, more_than and
 * threats strings. That kind sets the row's icon, title and description. setItems swaps in a new
 * backing list and refreshes. The three remove methods drop every row of one kind from that same
 * list. Rows reuse inflated views through a ViewHolder kept in the view's tag, whose fields Butter
 * Knife fills.
 */
package com.cyleto.security.security.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyleto.security.R;
import com.cyleto.security.security.util.DensityUtil;
import com.cyleto.security.security.whitelist.FileDetail;

import java.util.ArrayList;

public class CleanListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so getCount returns 0 until setItems is called.
     */
    private ArrayList<FileDetail> items = new ArrayList<>();

    public CleanListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so the remove methods below also change
     * the caller's list.
     */
    public void setItems(ArrayList<FileDetail> items) {
        this.items = items;
        notifyDataSetChanged();
        Log.d("CleanResultActivity", "data:" + items.size());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so a row's id changes when rows above it are removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no recycled row. The layout is inflated and the holder is
        // stored in the tag so later calls skip the view lookups.
        if (view == null) {
            view = View.inflate(context, R.layout.clean_list_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // For the application row, getSize is shown as a red count. For example, a size of 3 gives
        // "3" in red, then a space, then the problem_found text. Both number fields are blanked.
        if (context.getResources().getString(R.string.application).equals(items.get(i).getName())) {
            holder.itemImage.setImageResource(items.get(i).getId());
            holder.itemTitle.setText(context.getResources().getString(R.string.risk));
            holder.itemDes.setText(Html.fromHtml("<font color='#ff4242'>" + items.get(i).getSize() + "</font> " +
                    context.getResources().getString(R.string.problem_found)));
            holder.itemDesNum.setText("");
            holder.itemTitleNum.setText("");
        } else if (context.getResources().getString(R.string.boost).equals(items.get(i).getName())) {
            holder.itemImage.setImageResource(items.get(i).getId());
            holder.itemTitle.setText(items.get(i).getName());
            holder.itemDes.setText(items.get(i).getPath());
            holder.itemDesNum.setText(items.get(i).getSize() + "MB ");
        } else if (context.getResources().getString(R.string.clean).equals(items.get(i).getName())) {
            holder.itemImage.setImageResource(items.get(i).getId());
            holder.itemTitle.setText(items.get(i).getName());
            holder.itemDes.setText(items.get(i).getPath());
            holder.itemDesNum.setText(DensityUtil.formatSize(items.get(i).getSize()) + " ");
        } else if (context.getResources().getString(R.string.more_than).equals(items.get(i).getName())) {
            holder.itemImage.setImageResource(items.get(i).getId());
            holder.itemTitle.setText(context.getResources().getString(R.string.privacy));
            holder.itemDes.setText(Html.fromHtml("<font color='#ff4242'>" + items.get(i).getSize() + "</font> " +
                    context.getResources().getString(R.string.issues) + " " + context.getResources().getString(R.string.found)));
            holder.itemTitleNum.setText("");
            holder.itemDesNum.setText("");
        } else if (context.getString(R.string.threats).equals(items.get(i).getName())) {
            holder.itemImage.setImageResource(items.get(i).getId());
            holder.itemTitle.setText(context.getString(R.string.threats));
            holder.itemDes.setText(Html.fromHtml("<font color='#ff4242'>" + items.get(i).getSize() + "</font> " +
                    context.getString(R.string.suggestion_provide)));
            holder.itemTitleNum.setText("");
            holder.itemDesNum.setText("");
        }
        // If the name matched none of the branches, the row comes back with whatever its views
        // already held.
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.item_image)
        ImageView itemImage;
        @BindView(R.id.item_title)
        TextView itemTitle;
        @BindView(R.id.item_title_num)
        TextView itemTitleNum;
        @BindView(R.id.item_title_two)
        TextView itemTitleTwo;
        @BindView(R.id.item_des_num)
        TextView itemDesNum;
        @BindView(R.id.item_des)
        TextView itemDes;
        @BindView(R.id.item_back)
        ImageView itemBack;
        @BindView(R.id.item_Protect)
        TextView itemProtect;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Removes rows named with the boost string from the shared list, calling notifyDataSetChanged
     * after each removal.
     */
    public void removeBoostItems() {
        for (int i = 0; i < items.size(); i++) {
            if (context.getResources().getString(R.string.boost).equals(items.get(i).getName())) {
                items.remove(i);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Same as removeBoostItems, for rows named with the clean string.
     */
    public void removeCleanItems() {
        for (int i = 0; i < items.size(); i++) {
            if (context.getResources().getString(R.string.clean).equals(items.get(i).getName())) {
                items.remove(i);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Same as removeBoostItems, for rows named with the application string.
     */
    public void removeApplicationItems() {
        for (int i = 0; i < items.size(); i++) {
            if (context.getResources().getString(R.string.application).equals(items.get(i).getName())) {
                items.remove(i);
                notifyDataSetChanged();
            }
        }
    }
}
