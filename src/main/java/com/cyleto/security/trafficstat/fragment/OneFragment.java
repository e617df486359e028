/*
 * Shows a list of per-app traffic records with a totals row, and opens a detail screen when a row
 * is tapped. Views are bound in onCreateView and released in onDestroyView, and onViewCreated then
 * builds the adapter with no data. setData hands a list to the adapter and sums its foreground
 * byte counts into the totals row. It must therefore run between onViewCreated and onDestroyView,
 * while the views and adapter exist.
 */
package com.cyleto.security.trafficstat.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.trafficlib.stats2.TrafficFormatter;
import com.example.trafficlib.usage.UidTraffic;
import com.cyleto.security.R;
import com.cyleto.security.trafficstat.activity.TrafficsDetailActivity;
import com.cyleto.security.trafficstat.adapter2.TrafficAppAdapter;
import com.cyleto.security.trafficstat.view.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends BaseFragment {


  /**
   * Kept so onDestroyView can release the bound views.
   */
  Unbinder unbinder;
  @BindView(R.id.empty_bg)
  ImageView emptyBg;
  @BindView(R.id.list_recycler)
  RecyclerView listRecycler;
  @BindView(R.id.item_rx)
  TextView itemRx;
  @BindView(R.id.item_tx)
  TextView itemTx;
  @BindView(R.id.top_linear)
  LinearLayout topLinear;
  @BindView(R.id.month_total)
  TextView monthTotal;
  private long rxTotal;
  private long txTotal;
  private TrafficAppAdapter adapter;
  private PackageManager packageManager;
  private List<UidTraffic> apps = new ArrayList<>();

  /**
   * The same list object is given to the adapter and kept in apps, which the click handler reads,
   * so rows and tap positions refer to one list. On null or empty input only the list is hidden;
   * the totals row and the adapter's previous data stay as they were.
   */
  public void setData(List apps, String month) {
    this.apps = apps;

    if (this.apps != null && this.apps.size() > 0) {

      listRecycler.setVisibility(View.VISIBLE);
      adapter.setDataList(this.apps);
      updateTotals(month);
    } else {
      listRecycler.setVisibility(View.GONE);
    }
  }

  private void updateTotals(String month) {

    topLinear.setVisibility(View.VISIBLE);
    monthTotal.setText(getResources().getString(R.string.total));

    // Sums restart from zero on each call; for two apps receiving 100 and 50 bytes, rxTotal ends
    // at 150.
    rxTotal = 0;
    txTotal = 0;
    for (UidTraffic app : this.apps) {
      rxTotal += app.foregroundRxBytes;
      txTotal += app.foregroundTxBytes;
    }
    itemRx.setText(TrafficFormatter.formatBytes(rxTotal));
    itemTx.setText(TrafficFormatter.formatBytes(txTotal));
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_one, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }


  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    packageManager = getContext().getPackageManager();

    LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    listRecycler.setLayoutManager(manager);

    // The adapter starts with a null list and gets data only from setData.
    adapter = new TrafficAppAdapter(getActivity(), null, packageManager);
    listRecycler.setAdapter(adapter);

    adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // A tap before the changed list is laid out has no position.
        if (position == RecyclerView.NO_POSITION) {
          return;
        }
        Intent intent = new Intent(getActivity(), TrafficsDetailActivity.class);
        intent.putExtra("uid", apps.get(position).uid);
        intent.putExtra("packagename", apps.get(position).packageName);
        startActivity(intent);
      }
    });

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

}
