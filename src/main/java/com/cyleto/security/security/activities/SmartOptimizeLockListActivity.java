/*
 * Shows the saved list of AppRecord entries with a switch that stores the smartOptimization
 * preference and enables or disables a control area. onCreate wires the views and sets the switch
 * and control state from that preference, or hides the switch when the intent marks the screen as
 * the main white list. Each onResume reloads the list from SettingsPrefs into a fresh
 * LockListAdapter, and a data observer toggles the add image. Removals come back through onRemove,
 * which edits that same list and saves it.
 */
package com.cyleto.security.security.activities;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.cyleto.security.R;
import com.cyleto.security.security.adapter.LockListAdapter;
import com.cyleto.security.security.base.BaseToolbarActivity;
import com.cyleto.security.security.util.DensityUtil;
import com.cyleto.security.security.util.SettingsPrefs;
import com.cyleto.security.security.whitelist.AppRecord;

import java.util.ArrayList;
import java.util.List;

public class SmartOptimizeLockListActivity extends BaseToolbarActivity implements View.OnClickListener, LockListAdapter.OnRemoveListener {
    private TextView titleText;
    private TextView optimizeText;
    private FrameLayout controlLayout;
    /**
     * listView, adapter and lockList are package-visible and replaced on each onResume; lockList
     * is the list passed to the adapter and edited by onRemove.
     */
    ListView listView;
    LockListAdapter adapter;
    List<AppRecord> lockList;
    private ImageView addImage;

    @Override
    public int getLayoutId() {
        return R.layout.smart_optimize_lock_list_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        optimizeText = findViewById(R.id.tv_smart_optimize);
        optimizeText.setOnClickListener(this);
        titleText = findViewById(R.id.tv_title);
        findViewById(R.id.fr_back).setOnClickListener(this);

        listView = findViewById(R.id.lv_lock_list);
        SwitchButton sb = findViewById(R.id.tb_smart_optimize);
        controlLayout = findViewById(R.id.ll_control_optimize);
        //是否是主白名单
        boolean isMainWhiteList = getIntent().getBooleanExtra("isMainWhiteLlist", false);
        // The intent extra key must match exactly as written above, and the flag is false when the
        // extra is absent. In this mode the switch is hidden, so the stored preference cannot be
        // changed from this screen.
        if (isMainWhiteList) {
            sb.setVisibility(View.GONE);
            titleText.setText(getString(R.string.ignored_list));
        }
        // The switch starts unchecked only when the preference is off and this is not the main
        // list. For example, preference false with main list true takes the else branch, which
        // checks the hidden switch and enables the controls.
        if (!SettingsPrefs.getBooleanPref(this, SettingsPrefs.smartOptimization, false) && !isMainWhiteList) {
            sb.setCheckedImmediatelyNoEvent(false);
            controlLayout.setAlpha(1);
            DensityUtil.setViewEnabled(controlLayout, false);
            optimizeText.setTextColor(getResources().getColor(R.color.line_color_f6f6f6));
            optimizeText.setClickable(true);
        } else {
            sb.setCheckedImmediatelyNoEvent(true);
            controlLayout.setAlpha(1);
            DensityUtil.setViewEnabled(controlLayout, true);
            optimizeText.setTextColor(getResources().getColor(R.color.white));
            optimizeText.setClickable(true);
        }
        // The listener is attached only after the initial state is set, so startup never writes
        // the preference. Each later toggle stores the new value before updating the control area
        // and text.
        sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isOpen) {
                SettingsPrefs.putBooleanPref(SmartOptimizeLockListActivity.this, SettingsPrefs.smartOptimization, isOpen);
                if (isOpen) {
                    controlLayout.setAlpha(1);
                    DensityUtil.setViewEnabled(controlLayout, true);
                    optimizeText.setTextColor(getResources().getColor(R.color.white));
                    optimizeText.setClickable(true);
                } else {
                    controlLayout.setAlpha(1);
                    DensityUtil.setViewEnabled(controlLayout, false);
                    optimizeText.setTextColor(getResources().getColor(R.color.line_color_f6f6f6));
                    optimizeText.setClickable(false);
                }
            }
        });
        addImage = findViewById(R.id.add_list_img);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_smart_optimize:
                // Opens SmartAddLockListActivity with the integer extra "List" set to 0; when the
                // user returns, onResume reloads the list, so additions appear.
                Intent intent = new Intent(this, SmartAddLockListActivity.class);
                intent.putExtra("List", 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.fr_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Reloading here rather than in onCreate picks up entries changed on other screens. A null
        // stored list becomes an empty one, so the adapter and observer never see null.
        super.onResume();
        lockList = SettingsPrefs.getLockList(getApplicationContext());
        if (lockList == null)
            lockList = new ArrayList<>();
        adapter = new LockListAdapter(this, lockList, this);
        // The observer is registered before the notify call below, so it runs once immediately and
        // sets the add image for the loaded list.
        adapter.registerDataSetObserver(dataObserver);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    // Shows the add hint only while the list is empty
    DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();

            if (lockList.size() == 0) {
                addImage.setVisibility(View.VISIBLE);
            }else {
                addImage.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onRemove(int position) {
        if (lockList != null && lockList.size() > 0 && position < (lockList.size()))
            lockList.remove(position);
        SettingsPrefs.saveLockList(getApplicationContext(), lockList);
    }
}
