package com.cyleto.security.vrius.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyleto.security.R;

import java.util.ArrayList;
import java.util.List;

import daldarel.com.scanviruslib.model.VirusInfo;

/**
 * Rows of the viruses a scan found: the app or file name and the name of the virus it carries.
 * Every row is checked, since the delete button removes all findings.
 */
public class VirusAdapter extends BaseAdapter {
    private Context context;
    private List<VirusInfo> items = new ArrayList<>();

    public VirusAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<VirusInfo> items) {
        this.items = items;
        notifyDataSetChanged();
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_virus, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        VirusInfo info = items.get(i);
        holder.tvFileName.setText(info.getApp());
        holder.tvFileSize.setText(info.getVirus());
        holder.cbScanCheck.setChecked(true);
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.iv_junk_icon)
        ImageView ivJunkIcon;
        @BindView(R.id.cb_scan_check)
        CheckBox cbScanCheck;
        @BindView(R.id.tv_file_name)
        TextView tvFileName;
        @BindView(R.id.tv_file_size)
        TextView tvFileSize;
        @BindView(R.id.divider)
        View divider;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
