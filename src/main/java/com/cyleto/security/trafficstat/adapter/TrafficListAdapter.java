/*
 * RecyclerView adapter over AppSpeedInfo items. Rows are inflated from item_time_traffic through
 * createItemViewHolder and filled in convert with a 1-based rank, an icon and label found by uid,
 * and the wifi transmit and receive values. A row tap goes to the listener set with this class's
 * own OnItemClickListener type. The overload that takes the base class's listener only forwards it
 * to the superclass, so convert never calls that one.
 */
package com.cyleto.security.trafficstat.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.trafficlib.speed.AppSpeedInfo;
import com.example.trafficlib.stats2.PackageUtils;
import com.cyleto.security.R;
import com.cyleto.security.trafficstat.view.BaseRecyclerAdapter;
import com.cyleto.security.trafficstat.view.ItemViewHolder;

import java.util.List;

public class TrafficListAdapter extends BaseRecyclerAdapter {

  private PackageManager packageManager;
  /**
   * Read only when a row is tapped. It must be set through the OnItemClickListener overload before
   * then, or the tap throws NullPointerException.
   */
  private OnItemClickListener listener;

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemViewHolder(parent, viewType);
  }

  /**
   * The list is handed to the base adapter, which supplies getItem; the PackageManager is kept for
   * icon and label lookups.
   */
  public TrafficListAdapter(Context mContext, List<AppSpeedInfo> list, PackageManager packageManager) {
    super(mContext, list);
    this.packageManager = packageManager;
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  public interface OnItemClickListener {
    void onItemClick(AppSpeedInfo item);
  }

  public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    // Uses the base class's context. Passing false for attachToRoot leaves it to RecyclerView to
    // add the row to the parent.
    View itemView = LayoutInflater.from(context).inflate(R.layout.item_time_traffic, parent, false);
    return new ItemViewHolder(itemView);
  }

  @Override
  public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
    super.setOnItemClickListener(listener);
  }

  @Override
  protected void convert(ItemViewHolder holder, int position) {
    final AppSpeedInfo item = (AppSpeedInfo) getItem(position);
    // A null item leaves the recycled row showing whatever it was last bound with.
    if (item != null) {
      ImageView imgItem = (ImageView) holder.getView(R.id.item_img);
      TextView nameItem = (TextView) holder.getView(R.id.item_name);
      TextView numItem = (TextView) holder.getView(R.id.item_num);
      TextView txItem = (TextView) holder.getView(R.id.item_tx);
      TextView rxItem = (TextView) holder.getView(R.id.item_rx);
      LinearLayout layoutView = (LinearLayout) holder.getView(R.id.view_group);

      // Positions are zero-based, so position 0 is shown as "1".
      numItem.setText(String.valueOf(position + 1));
      imgItem.setImageDrawable(PackageUtils.getAppIcon(item.uid, packageManager));
      nameItem.setText(PackageUtils.getAppLabel(packageManager, item.uid));
      txItem.setText(item.wifiTx);
      rxItem.setText(item.wifiRx);

      // The listener is looked up at click time, so setting it after rows are bound still takes
      // effect.
      layoutView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          listener.onItemClick(item);
        }
      });
    }
  }
}
