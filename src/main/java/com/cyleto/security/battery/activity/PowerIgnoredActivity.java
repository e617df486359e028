/*
 * Shows the saved power ignore list from SettingsPrefs, with a remove action on each row and a
 * link to SmartAddLockListActivity for adding entries. The list is reloaded in each onResume, so
 * entries added on that screen appear on return. Removing a row edits the in-memory list and saves
 * it back. An observer on the adapter shows the empty-list image whenever the list has no entries.
 */
package com.cyleto.security.battery.activity;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyleto.security.R;
import com.cyleto.security.security.activities.SmartAddLockListActivity;
import com.cyleto.security.security.adapter.LockListAdapter;
import com.cyleto.security.security.base.BaseToolbarActivity;
import com.cyleto.security.security.util.SettingsPrefs;
import com.cyleto.security.security.whitelist.AppRecord;

import java.util.ArrayList;
import java.util.List;

public class PowerIgnoredActivity extends BaseToolbarActivity implements LockListAdapter.OnRemoveListener {
    @BindView(R.id.right_button)
    ImageButton rightButton;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.lift_button)
    ImageButton liftButton;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.lv_lock_list)
    ListView lvLockList;
    @BindView(R.id.tv_smart_optimize)
    TextView tvSmartOptimize;
    @BindView(R.id.add_list_img)
    ImageView addListImg;
    /**
     * Backing list for the adapter. It is never null after loadIgnoredList, which swaps in an
     * empty list when nothing is saved.
     */
    private List<AppRecord> ignoredList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_power_ignored;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        tvSmartOptimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with FLAG_ACTIVITY_NEW_TASK and a List extra of 1; changes made there
                // show up through the onResume reload.
                Intent smartIntent = new Intent(PowerIgnoredActivity.this, SmartAddLockListActivity.class);
                smartIntent.putExtra("List", 1);
                smartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(smartIntent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadIgnoredList();
    }

    private void loadIgnoredList() {
        ignoredList = SettingsPrefs.getPowerList(getApplicationContext());
        if(ignoredList == null){
            ignoredList = new ArrayList<>();
        }
        // Each resume builds a new adapter over the same list object that onRemove edits, and
        // attaches the observer before the adapter goes onto the view.
        LockListAdapter adapter = new LockListAdapter(this, ignoredList, this);
        adapter.registerDataSetObserver(adapterObserver);
        lvLockList.setAdapter(adapter);
    }

    private void setupToolbar() {
        toolbar.setBackgroundColor(getResources().getColor(R.color.main_bg_blue_color));
        toolbarTitle.setText(getResources().getString(R.string.ignored_list));
        rightButton.setImageResource(R.drawable.return_btn_write);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onRemove(int position) {
        // Out-of-range positions are ignored, for example position 3 in a list of 3, but the list
        // is saved either way.
        if (ignoredList != null && ignoredList.size() > 0 && position < ignoredList.size()) {
            ignoredList.remove(position);
        }
        SettingsPrefs.savePowerList(getApplicationContext(), ignoredList);

    }
    DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Runs whenever the adapter reports a change and shows the add image only for an empty
            // list.
            if (ignoredList.size() == 0) {
                addListImg.setVisibility(View.VISIBLE);
            } else {
                addListImg.setVisibility(View.GONE);
            }

        }
    };
}
