/*
 * Shows one app's upload and download totals from a UidTraffic passed in the "item" extra, with
 * the app's icon and label looked up by uid, a native ad, and two buttons that open the system
 * app-details page or the uninstall prompt for that package. onCreate binds the views, then
 * fetches the PackageManager before bindData, because bindData needs it for the icon and label.
 * The button handlers read trafficItem only when clicked, after bindData has set it.
 */
package com.cyleto.security.trafficstat.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.trafficlib.usage.UidTraffic;
import com.example.trafficlib.stats2.PackageUtils;
import com.example.trafficlib.stats2.TrafficFormatter;
import com.cyleto.security.R;
import com.cyleto.security.security.base.BaseToolbarActivity;
import com.daldarel.adhub.AdManager;

public class ScreenDetailActivity extends BaseToolbarActivity {

    @BindView(R.id.detail_img)
    ImageView detailImg;
    @BindView(R.id.detail_name)
    TextView detailName;
    @BindView(R.id.detail_shutdown)
    Button detailShutdown;
    @BindView(R.id.detail_uninstall)
    Button detailUninstall;
    @BindView(R.id.detail_des3)
    TextView detailDes3;
    @BindView(R.id.detail_des4)
    TextView detailDes4;
    @BindView(R.id.upload_data)
    TextView uploadData;
    @BindView(R.id.down_data)
    TextView downData;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.right_button)
    ImageButton rightButton;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.lift_button)
    ImageButton liftButton;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.linear_ad)
    LinearLayout linearAd;
    @BindView(R.id.linear_group)
    LinearLayout linearGroup;
    /**
     * Set once in bindData from the intent; both button handlers take the package name from it.
     */
    private UidTraffic trafficItem;
    private PackageManager packageManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Must be assigned before bindData runs, since the icon and label lookups use it.
        packageManager = getApplicationContext().getPackageManager();

        initToolbar();
        bindData();
        setupDetailButtons();
        loadAd();
    }

    private void setupDetailButtons() {
        detailShutdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system settings page for this package's details. The flags start it in
                // a new task that keeps no history, is left out of recents and has no transition
                // animation.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.setData(Uri.parse("package:" + trafficItem.packageName));
                startActivity(intent);
            }
        });

        detailUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DELETE with a "package" URI asks the system to show its uninstall
                // confirmation for the package.
                Intent intent1 = new Intent(Intent.ACTION_DELETE,
                        Uri.fromParts("package", trafficItem.packageName, null));
                startActivity(intent1);
            }
        });
    }

    /**
     * Reads the UidTraffic stored under "item" and fills the traffic rows. Upload is foreground
     * plus background transmitted bytes; for example 1,000 + 500 gives 1,500 bytes, which is
     * passed to formatBytes. Download sums the received bytes the same way.
     */
    private void bindData() {
        // Get trafficItem from intent
        trafficItem = (UidTraffic) getIntent().getSerializableExtra("item");

        // set data
        uploadData.setText(TrafficFormatter.formatBytes(trafficItem.foregroundTxBytes + trafficItem.backgroundTxBytes));
        downData.setText(TrafficFormatter.formatBytes(trafficItem.foregroundRxBytes + trafficItem.backgroundRxBytes));
        // Icon and label come from the uid, not from the package name the buttons use.
        detailImg.setImageDrawable(PackageUtils.getAppIcon(trafficItem.uid, packageManager));
        detailName.setText(PackageUtils.getAppLabel(packageManager, trafficItem.uid));
    }

    /**
     * Sets the title and gives the right toolbar button a return icon; tapping it finishes this
     * activity.
     */
    private void initToolbar() {
        toolbarTitle.setText(R.string.data_thieves);
        rightButton.setImageResource(R.drawable.return_btn_write);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Asks the AdManager singleton to fill linearAd with a native ad, using the small native
     * layout. The last two arguments are null.
     */
    public void loadAd() {
        AdManager.getInstance().showNativeAd(this, R.layout.ad_small_native, linearAd, null, null);
    }

    /**
     * Only calls the superclass; this class holds nothing that needs releasing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
