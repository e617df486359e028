/*
 * Shows a RecyclerView list of SelectableRecord entries, each with its app icon, app name,
 * whole-number percent and a checkbox. Ticking a box writes the new state back into the record's
 * selected field and then reports it to the optional listener. Every row is an AppViewHolder built
 * from one layout.
 */
package com.cyleto.security.battery.deepclean;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.security.R;
import com.cyleto.security.battery.model.SelectableRecord;
import com.cyleto.security.security.util.PackageInfoUtil;

import java.util.List;

public class DeepCleanAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held as given, not copied, so the caller and the adapter share the same records and
     * selections.
     */
    private final List<SelectableRecord> items;
    private OnAppCheckedListener listener;

    public interface OnAppCheckedListener {
        void onAppChecked(SelectableRecord record, boolean checked);
    }

    public void setListener(OnAppCheckedListener listener) {
        this.listener = listener;
    }

    public DeepCleanAdapter(Context context, List<SelectableRecord> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public AppViewHolder inflateItemView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_deep_clean_app, parent, false);
        return new AppViewHolder(view);
    }

    public void bindItem(AppViewHolder holder, int position) {
        final SelectableRecord item = items.get(position);
        // record.getLabel() holds a package name, which is used to look up both the icon and the
        // display label.
        holder.icon.setImageDrawable(PackageInfoUtil.getAppIcon(item.record.getLabel(), context));
        holder.name.setText(PackageInfoUtil.getAppLabel(item.record.getLabel(), context));

        // Power is truncated, not rounded; for example, 37.9 shows as 37%.
        String percent = (int) item.record.getPower() + "%";
        holder.percent.setText(percent);

        // The old listener is removed first because a recycled holder still carries the previous
        // row's listener, and setChecked would otherwise fire it and change that row's record.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(item.selected);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.selected = isChecked;
                if (listener != null) {
                    listener.onAppChecked(item, isChecked);
                }
            }
        });

        // The divider is hidden only under the last row.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates AppViewHolder; viewType is not
        // used.
        bindItem((AppViewHolder) holder, position);
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView name;
        private final TextView percent;
        private final CheckBox checkBox;
        private final View divider;

        public AppViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.app_name);
            percent = itemView.findViewById(R.id.app_percent);
            checkBox = itemView.findViewById(R.id.check);
            divider = itemView.findViewById(R.id.diver);
        }
    }
}
