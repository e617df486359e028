/*
 * Lists stored AppRecord entries with the app's icon, name and a remove button. The icon is
 * fetched from PackageManager by package name and is hidden when the lookup fails. Removal is left
 * to the OnRemoveListener: the adapter passes it the row position and then refreshes, so the
 * listener must take the entry out of the same list this adapter holds for the row to disappear.
 */
package com.cyleto.security.security.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.security.R;
import com.cyleto.security.security.whitelist.AppRecord;

import java.util.List;

public class LockListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    private OnRemoveListener removeListener;
    /**
     * Shared with the caller and not copied; the remove listener is expected to edit this list.
     */
    List<AppRecord> items;

    public LockListAdapter(Context context, List<AppRecord> items, OnRemoveListener removeListener) {
        super();
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.removeListener = removeListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.item_lock_list_list, parent, false);
        }
        AppRecord itemView = getEntry(position);

        // Stays null when the package lookup fails, for example when a stored app is no longer
        // installed.
        Drawable icon = null;
        PackageManager pm = context.getPackageManager();
        try {
            icon = pm.getApplicationIcon(itemView.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ImageView ivIcon = view.findViewById(R.id.iv_app);

        // With no icon the view is hidden rather than left blank, and the visibility is set on
        // every bind because rows are recycled.
        if (ivIcon != null) {
            if (icon != null) {
                ivIcon.setImageDrawable(icon);
            }
            ivIcon.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        }
        ivIcon = view.findViewById(R.id.iv_remove_lock_list);
        ivIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is fixed at bind time, so this guard skips a click on a row whose
                // position is now past the end of a list that has shrunk.
                if (items == null || position >= items.size()) {
                    return;
                }
                removeListener.onRemove(position);
                LockListAdapter.this.notifyDataSetChanged();

            }
        });
        TextView tvDesc = view.findViewById(R.id.tvNameApp);
        tvDesc.setText(itemView.getName());

        return view;
    }

    AppRecord getEntry(int position) {
        return (AppRecord) getItem(position);
    }

    public interface OnRemoveListener {

        void onRemove(int position);
    }

}
