/*
 * Shows up to three apps from the List<UidTraffic> in the "list" extra. Each app gets its own
 * fixed row with an icon, a label and summed upload and download bytes, and each row's detail
 * button opens ScreenDetailActivity for that item. The first row is always filled; the second and
 * third are filled and made visible only when the list is long enough. The activity finishes
 * itself on back, pause and stop, so it does not remain once the user leaves or opens a detail
 * screen.
 */
package com.cyleto.security.trafficstat.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.trafficlib.usage.UidTraffic;
import com.example.trafficlib.stats2.PackageUtils;
import com.example.trafficlib.stats2.TrafficFormatter;
import com.cyleto.security.R;
import com.daldarel.adhub.AdManager;

import java.util.List;

public class TrafficsScreenActivity extends AppCompatActivity {

  @BindView(R.id.item_name1)
  TextView itemName1;
  @BindView(R.id.item_tx1)
  TextView itemTx1;
  @BindView(R.id.item_rx1)
  TextView itemRx1;
  @BindView(R.id.item_img1)
  ImageView itemImg1;
  @BindView(R.id.btn_detail1)
  TextView btnDetail1;
  @BindView(R.id.item_one)
  LinearLayout itemOne;
  @BindView(R.id.item_name2)
  TextView itemName2;
  @BindView(R.id.item_tx2)
  TextView itemTx2;
  @BindView(R.id.item_rx2)
  TextView itemRx2;
  @BindView(R.id.item_img2)
  ImageView itemImg2;
  @BindView(R.id.btn_detail2)
  TextView btnDetail2;
  @BindView(R.id.item_two)
  LinearLayout itemTwo;
  @BindView(R.id.item_name3)
  TextView itemName3;
  @BindView(R.id.item_tx3)
  TextView itemTx3;
  @BindView(R.id.item_rx3)
  TextView itemRx3;
  @BindView(R.id.item_img3)
  ImageView itemImg3;
  @BindView(R.id.btn_detail3)
  TextView btnDetail3;
  @BindView(R.id.item_three)
  LinearLayout itemThree;
  @BindView(R.id.linear_ad)
  LinearLayout linearAd;
  @BindView(R.id.screen_close)
  ImageView screenClose;

  /**
   * Assigned in onCreate before any row is filled, because each row looks up its icon with it.
   */
  private PackageManager packageManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_traffics_screen);
    ButterKnife.bind(this);

    Intent intent = getIntent();
    // This is an unchecked cast of the serialized extra. An empty list makes get(0) throw
    // IndexOutOfBoundsException, and a missing extra makes it throw NullPointerException.
    List<UidTraffic> list = (List<UidTraffic>) intent.getSerializableExtra("list");
    UidTraffic item_first = list.get(0);

    packageManager = getApplicationContext().getPackageManager();

    //实例化第一条item
    showFirstItem(item_first);

    // With a two-item list this branch fills row two and the next one is skipped; items past the
    // third are never shown.
    if (list.size() > 1) {
      UidTraffic item_second = list.get(1);
      showSecondItem(item_second);
    }

    if (list.size() > 2) {
      UidTraffic item_third = list.get(2);
      showThirdItem(item_third);
    }

    screenClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    loadAd();
  }

  //show first item 1st
  private void showFirstItem(final UidTraffic item) {
    // The name comes from item.label, and only the icon is looked up by uid. Upload is foreground
    // plus background transmitted bytes; for example 300 + 200 gives 500.
    itemOne.setVisibility(View.VISIBLE);
    itemImg1.setImageDrawable(PackageUtils.getAppIcon(item.uid, packageManager));
    itemName1.setText(item.label);
    itemTx1.setText(TrafficFormatter.formatBytes(item.foregroundTxBytes + item.backgroundTxBytes));
    itemRx1.setText(TrafficFormatter.formatBytes(item.foregroundRxBytes + item.backgroundRxBytes));
    // The item is captured as final so the click opens the detail screen for this row's entry.
    btnDetail1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        openDetail(item);
      }
    });
  }

  //show second item 2nd
  private void showSecondItem(final UidTraffic item) {
    // Same as the first row, but uses the second row's views.
    itemTwo.setVisibility(View.VISIBLE);
    itemImg2.setImageDrawable(PackageUtils.getAppIcon(item.uid, packageManager));
    itemName2.setText(item.label);
    itemTx2.setText(TrafficFormatter.formatBytes(item.foregroundTxBytes + item.backgroundTxBytes));
    itemRx2.setText(TrafficFormatter.formatBytes(item.foregroundRxBytes + item.backgroundRxBytes));
    btnDetail2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        openDetail(item);
      }
    });
  }

  //show third item 3rd
  private void showThirdItem(final UidTraffic item) {
    // Same as the first row, but uses the third row's views.
    itemThree.setVisibility(View.VISIBLE);
    itemImg3.setImageDrawable(PackageUtils.getAppIcon(item.uid, packageManager));
    itemName3.setText(item.label);
    itemTx3.setText(TrafficFormatter.formatBytes(item.foregroundTxBytes + item.backgroundTxBytes));
    itemRx3.setText(TrafficFormatter.formatBytes(item.foregroundRxBytes + item.backgroundRxBytes));
    btnDetail3.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        openDetail(item);
      }
    });
  }

  //Jump to screen detail activity
  private void openDetail(UidTraffic item) {
    // Passes the UidTraffic as the serializable "item" extra, which ScreenDetailActivity reads
    // back in bindData. Starting it pauses this activity, and onPause then finishes it.
    Intent intent = new Intent(TrafficsScreenActivity.this, ScreenDetailActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    intent.putExtra("item", item);
    startActivity(intent);
  }

  @Override
  public void onBackPressed() {
    // Back simply finishes, with no other handling.
    finish();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Finishing here as well as in onPause ensures the screen is gone whenever it stops being
    // visible.
    finish();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Any pause, including the one caused by opening the detail screen, ends this activity.
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  public void loadAd() {
    // Fills linearAd with a small native ad through the AdManager singleton.
    AdManager.getInstance().showNativeAd(this, R.layout.ad_small_native, linearAd, null, null);
  }
}
