package com.cyleto.security.security.junk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravo.toollib.clean.model.JunkModel;
import com.cyleto.security.R;
import com.cyleto.security.security.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the items being cleaned (icon, name, size), shown on the clean overlay.
 */
public class JunkListAdapter extends RecyclerView.Adapter<JunkListAdapter.JunkViewHolder> {
    private Context context;
    private List<JunkModel> data = new ArrayList<>();

    public JunkListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<JunkModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public JunkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new JunkViewHolder(LayoutInflater.from(context).inflate(R.layout.junk_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(JunkViewHolder holder, int position) {
        JunkModel junk = data.get(position);
        if (junk.icon != null) {
            holder.icon.setImageDrawable(junk.icon);
        } else {
            holder.icon.setImageResource(R.drawable.default_file);
        }
        holder.name.setText(junk.showName);
        holder.size.setText(DensityUtil.formatSize(junk.size));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class JunkViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView size;

        JunkViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.junk_child_icon);
            name = itemView.findViewById(R.id.junk_child_name);
            size = itemView.findViewById(R.id.junk_child_size);
        }
    }
}
