/*
 * Renders one row per UidTraffic in a recycler list, showing rank, app icon, app label and
 * foreground sent and received byte counts. The base adapter keeps the context and data list.
 * onCreateViewHolder inflates the row layout, and convert fills a holder's views for a position,
 * resolving icon and label from the uid through the PackageManager passed in.
 */
package com.cyleto.security.trafficstat.adapter2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.trafficlib.stats2.PackageUtils;
import com.example.trafficlib.stats2.TrafficFormatter;
import com.example.trafficlib.usage.UidTraffic;
import com.cyleto.security.R;
import com.cyleto.security.trafficstat.view.BaseRecyclerAdapter;
import com.cyleto.security.trafficstat.view.ItemViewHolder;

import java.util.List;

public class TrafficAppAdapter extends BaseRecyclerAdapter{
    private PackageManager packageManager;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    public TrafficAppAdapter(Context context, List<UidTraffic> dataList, PackageManager packageManager) {
        super(context, dataList);
        this.packageManager = packageManager;
    }

    @Override
    protected void convert(ItemViewHolder holder, int position) {
        // Rows whose item is null are left showing whatever the recycled views last held.
        UidTraffic app= (UidTraffic) getItem(position);
        if (app !=null){
            ImageView itemImg= (ImageView) holder.getView(R.id.item_img);
            TextView itemName= (TextView) holder.getView(R.id.item_name);
            TextView itemNum= (TextView) holder.getView(R.id.item_num);
            TextView itemTx= (TextView) holder.getView(R.id.item_tx);
            TextView itemRx= (TextView) holder.getView(R.id.item_rx);

            // The rank is one-based, so position 0 shows 1 and position 4 shows 5; it follows list
            // order.
            itemNum.setText(String.valueOf(position+1));
            itemImg.setImageDrawable(PackageUtils.getAppIcon(app.uid, packageManager));
            itemName.setText(PackageUtils.getAppLabel(packageManager,app.uid));

            // Only foreground bytes are shown, each formatted to a readable size.
            itemTx.setText(TrafficFormatter.formatBytes(app.foregroundTxBytes));
            itemRx.setText(TrafficFormatter.formatBytes(app.foregroundRxBytes));
        }


    }

    public ItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_store, parent, false);
        return new ItemViewHolder(view);
    }
}
