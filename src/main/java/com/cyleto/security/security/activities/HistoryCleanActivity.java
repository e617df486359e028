/*
 * Shows seven settings checks (smart charge, the KEY_MESSAGE preference, traffic, notification
 * suppression, clipboard, browser bookmarks, charge report) with unmet ones listed first, and
 * fixes them one at a time or all together. cleanItem maps each item type to its fix. The batch
 * button posts delayed handler messages that remove the top row every 400 ms, then a final -1
 * message that applies every fix and reveals the result fragment. Type 2 and 3 items and the batch
 * clean need phone-state and usage-stats permissions; without them a guide screen opens, and
 * onActivityResult resumes the work using the request code. getRemainingCount rereads live state
 * after each action to decide when the result screen appears.
 */
package com.cyleto.security.security.activities;

import android.com.chargeprotect.ChargeOff;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.trafficlib.usage.TrafficPrefs;
import com.cyleto.security.R;
import com.cyleto.security.security.adapter.FullScanAdapter;
import com.cyleto.security.security.base.BaseToolbarActivity;
import com.cyleto.security.security.dialogs.NMR1GuideAccessibilityActivity;
import com.cyleto.security.security.fragment.ResultFragment;
import com.cyleto.security.security.junk.anim.JunkItemAnimator;
import com.cyleto.security.security.util.PermissionHelper;
import com.cyleto.security.security.util.SettingsPrefs;
import com.cyleto.security.security.whitelist.CleanItem;

import java.util.ArrayList;

/** 一键扫描页面
 */
public class HistoryCleanActivity extends BaseToolbarActivity implements FullScanAdapter.OnItemActionListener {
    @BindView(R.id.result_container)
    FrameLayout resultContainer;
    @BindView(R.id.app_size)
    TextView appSize;
    @BindView(R.id.clean_recycle)
    RecyclerView cleanRecycle;
    @BindView(R.id.right_button)
    ImageButton rightButton;
    @BindView(R.id.clean_all)
    Button          cleanAll;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.lift_button)
    ImageButton liftButton;
    @BindView(R.id.ll_app)
    LinearLayout llApp;
    @BindView(R.id.top_view)
    LinearLayout topView;
    /**
     * Item animator for the list, with every animation duration set to 100 ms.
     */
    private JunkItemAnimator           junkAnimator;
    /**
     * List the adapter shows, with unmet checks first; onActivityResult uses the adapter positions
     * passed as request codes as indexes into it.
     */
    private ArrayList<CleanItem> cleanItems;
    private FullScanAdapter      cleanAdapter;
    private ClipboardManager clipboardManager;
    private ResultFragment   resultFragment;
    /** Request code of the guide opened by "clean all"; positions (0 to 6) are the other codes. */
    private static final int CLEAN_ALL = 100;
    /**
     * Receives the messages posted by startCleaning. Any what other than -1 removes the row at
     * position 0 and ignores the type it carries, so n messages drain the list from the top; -1
     * marks the end and shows the result.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what != -1) {
                cleanAdapter.removeItem(0);

            }else{//清理完成
                showResult();
            }
            return false;
        }
    });

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_clean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initToolbar();
        initViews();
        initFragment();
    }

    private void initFragment() {
        // Adding the fragment here means showResult only has to fill in its texts and make the
        // container visible.
        resultFragment = ResultFragment.newInstance(3);
        getSupportFragmentManager().beginTransaction().add(R.id.result_container,resultFragment).commit();
    }

    private void initToolbar() {
        rightButton.setImageDrawable(getResources().getDrawable(R.drawable.return_btn_write));
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarTitle.setText(getString(R.string.threats));
    }

    /**
     * Builds the seven checks from live state, orders them unmet-first, sets up the list and the
     * counter, and wires the batch button.
     */
    private void initViews() {
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        junkAnimator = new JunkItemAnimator();
        junkAnimator.setRemoveDuration(100);
        junkAnimator.setAddDuration(100);
        junkAnimator.setChangeDuration(100);
        junkAnimator.setMoveDuration(100);

        cleanRecycle.setItemAnimator(junkAnimator);
        cleanItems = new ArrayList<>();
        ArrayList<CleanItem> cleanItemArrayList = new ArrayList<>();
        // Arguments are the type, the current state used as the safe flag, and a flag read back
        // through hasAds; the type numbers are the cases handled by cleanItem.
        cleanItemArrayList.add(new CleanItem(0, ChargeOff.isOpenSmartCharge(this), true));
        cleanItemArrayList.add(new CleanItem(1, SettingsPrefs.getBooleanPref(this, "KEY_MESSAGE", true), false));
        cleanItemArrayList.add(new CleanItem(2, TrafficPrefs.isTrafficOn(getApplicationContext()), true));
        cleanItemArrayList.add(new CleanItem(3, TrafficPrefs.isNotificationSuppressed(getApplicationContext()), true));
        // An empty clipboard and, on the next line, an empty bookmark list count as safe, so a
        // non-empty one appears as an unmet check.
        cleanItemArrayList.add(new CleanItem(4, isClipboardEmpty(), false));
        cleanItemArrayList.add(new CleanItem(5, isBookmarkEmpty(), false));
        cleanItemArrayList.add(new CleanItem(6, ChargeOff.isOpenChargeReport(this), true));

        //将关闭的项放在前面
        for (int i = 0; i < cleanItemArrayList.size(); i++) {
            if(!cleanItemArrayList.get(i).isSafe()){
                cleanItems.add(new CleanItem(cleanItemArrayList.get(i).getType(),cleanItemArrayList.get(i).isSafe(),cleanItemArrayList.get(i).hasAds()));
            }
        }


        //将开启的项放在后面
        for (int i = 0; i < cleanItemArrayList.size(); i++) {
            if(cleanItemArrayList.get(i).isSafe()){
                cleanItems.add(new CleanItem(cleanItemArrayList.get(i).getType(),cleanItemArrayList.get(i).isSafe(),cleanItemArrayList.get(i).hasAds()));
            }
        }


        // The counter is computed from live state, not from cleanItems, but it reads the same
        // sources, so it matches the number of unsafe rows at this point.
        appSize.setText(String.valueOf(getRemainingCount()));
        cleanAdapter = new FullScanAdapter(this, cleanItems, this);
        cleanRecycle.setLayoutManager(layoutManager);
        cleanRecycle.setAdapter(cleanAdapter);
        cleanAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both permissions must be granted before the batch clean starts. Otherwise the
                // guide screen opens with request code CLEAN_ALL, and onActivityResult uses that code to
                // restart startCleaning.
                if (PermissionHelper.hasPhoneStatePermission(HistoryCleanActivity.this) && PermissionHelper.hasUsageStatsPermission(HistoryCleanActivity.this)) {
                    startCleaning();
                } else {
                    Intent intent = new Intent(HistoryCleanActivity.this, NMR1GuideAccessibilityActivity.class);
                    intent.putExtra("READ_PHONE_STATE", "READ_PHONE_STATE");
                    startActivityForResult(intent, CLEAN_ALL);
                }
            }
        });
    }

    /**
     * Queries the browser bookmarks provider for rows whose date is not the string "null", newest
     * first. Returns true when the cursor is null or has no rows. The cursor is always closed
     * before returning.
     */
    public boolean isBookmarkEmpty(){
        Cursor cur = getContentResolver().query(Uri.parse("content://browser/bookmarks"), new String[] {
                "title", "url", "date" }, "date!=?",
                new String[]{"null"},"date desc");
        boolean isEmpty = true;
        // Any single row is enough to make the result false; the column values read in the loop do
        // not affect it.
        while (cur != null && cur.moveToNext()) {
            String title = cur.getString(cur.getColumnIndex("title"));
            String url = cur.getString(cur.getColumnIndex("url"));
            String date = cur.getString(cur.getColumnIndex("date"));
            isEmpty = false;
        }
        if (cur != null) {
            cur.close();
        }
        return isEmpty;
    }

    /**
     * True when there is no primary clip or the first item's text equals "". clearClipboard stores
     * exactly such an empty plain-text clip, so after a clear this reports empty.
     */
    private boolean isClipboardEmpty() {
        if (!clipboardManager.hasPrimaryClip() || "".equals(clipboardManager.getPrimaryClip().getItemAt(0).getText())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * For each matching bookmark, deletes every row that shares its url, its title or its date.
     * One pass can therefore remove rows beyond the current one.
     */
    private void clearBookmarks(){
        ContentResolver cr = getContentResolver();
        Cursor cur = cr.query(Uri.parse("content://browser/bookmarks"), new String[]{
                "title", "url", "date" }, "date!=?",
                new String[] { "null" }, "date desc");
        while (cur != null && cur.moveToNext()) {
            String title = cur.getString(cur.getColumnIndex("title"));
            String url = cur.getString(cur.getColumnIndex("url"));
            String date = cur.getString(cur.getColumnIndex("date"));
            //按url、title、date分别删除对应的书签记录
            cr.delete(Uri.parse("content://browser/bookmarks"), "url=?", new String[] { url });
            cr.delete(Uri.parse("content://browser/bookmarks"), "title=?", new String[] { title });
            cr.delete(Uri.parse("content://browser/bookmarks"), "date=?", new String[] { date });
        }
        if (cur != null) {
            cur.close();
        }
    }

    /**
     * Replaces the primary clip with an empty plain-text clip instead of removing it. That value
     * is what isClipboardEmpty treats as empty.
     */
    private void clearClipboard() {
        ClipData clip = ClipData.newPlainText("", "");
        clipboardManager.setPrimaryClip(clip);
    }

    /**
     * Called by the adapter with action as the row position and codeId as the item type. The
     * remaining count is checked on every path, including the one that only opens the guide
     * screen.
     */
    @Override
    public void onItemAction(int action, int codeId) {
        // Types 2 and 3 need the phone-state and usage-stats permissions. Without them the guide
        // opens with the position as the request code, and the item is cleaned later in
        // onActivityResult.
        if(codeId == 2 || codeId == 3){
            if (PermissionHelper.hasPhoneStatePermission(this) && PermissionHelper.hasUsageStatsPermission(this)) {
                cleanItem(codeId);
                cleanAdapter.removeItem(action);
            } else {
                Intent intent = new Intent(this, NMR1GuideAccessibilityActivity.class);
                intent.putExtra("READ_PHONE_STATE", "READ_PHONE_STATE");
                startActivityForResult(intent, action);
            }
        }else {
            cleanItem(codeId);
            cleanAdapter.removeItem(action);
        }
        if (getRemainingCount() == 0) {
            showResult();
        }
    }

    /**
     * Schedules one message per row at i × 400 ms, then -1 after the last. Example: with 7 rows,
     * removals fire at 0, 400, …, 2400 ms and the result shows at 2800 ms. The rows are only
     * animated away here; the fixes are applied by showResult through cleanAll.
     */
    private void startCleaning() {
        int i = 0;
        while (i < cleanItems.size()) {
            handler.sendEmptyMessageDelayed(cleanItems.get(i).getType(), i * 400);
            i++;
        }
        handler.sendEmptyMessageDelayed(-1, i * 400);
    }

    /**
     * Applies the fix for one item type; types outside 0 to 6 do nothing.
     */
    private void cleanItem(int id) {
        switch (id) {
            case 0:
                ChargeOff.openSmartCharge(this);
                break;
            case 1:
                SettingsPrefs.putBooleanPref(this, "KEY_MESSAGE", true);
                break;
            case 2:
                TrafficPrefs.enableTraffic(getApplicationContext());
                break;
            case 3:
                TrafficPrefs.suppressNotification(getApplicationContext());
                break;
            case 4:
                clearClipboard();
                break;
            case 5:
                clearBookmarks();
                break;
            case 6:
                ChargeOff.openChargeReport(this);
                break;
            default:
                break;
        }
    }

    /**
     * Applies all seven fixes whatever their current state; showResult is the only caller. It
     * shares its name with the button field cleanAll.
     */
    private void cleanAll(){
        ChargeOff.openSmartCharge(this);
        SettingsPrefs.putBooleanPref(this, "KEY_MESSAGE", true);
        TrafficPrefs.enableTraffic(getApplicationContext());
        TrafficPrefs.suppressNotification(getApplicationContext());
        clearClipboard();
        clearBookmarks();
        ChargeOff.openChargeReport(this);
    }

    /**
     * Runs cleanAll first, so reaching the result screen leaves every check fixed even when some
     * were already fixed. It then hides the batch button, shows the result container, and makes
     * the fragment's up arrow finish with RESULT_OK.
     */
    private void showResult() {
        cleanAll();
        cleanAll.setVisibility(View.GONE);
        resultContainer.setVisibility(View.VISIBLE);
        resultFragment.setTitleText(getResources().getString(R.string.threats)).setDescriptionText(getResources().getString(R.string.Perfect)).setUpArrowListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        }).playEntryAnimations();
    }

    /**
     * Counts the unmet checks from the same sources initViews reads, giving a value from 0 to 7.
     * It queries the bookmarks provider each time it is called.
     */
    private Integer getRemainingCount() {
        int sum = 0;
        if (!isBookmarkEmpty()) {
            sum++;
        }
        if (!isClipboardEmpty()) {
            sum++;
        }
        if (!ChargeOff.isOpenSmartCharge(this)) {
            sum++;
        }
        if (!SettingsPrefs.getBooleanPref(this, "KEY_MESSAGE", true)) {
            sum++;
        }
        if (!TrafficPrefs.isTrafficOn(getApplicationContext())) {
            sum++;
        }
        if (!TrafficPrefs.isNotificationSuppressed(getApplicationContext())) {
            sum++;
        }
        if (!ChargeOff.isOpenChargeReport(this)) {
            sum++;
        }
        return sum;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fixes and removes only the single row whose position came back as the request code, and
        // only on RESULT_OK; a cancelled guide leaves the list unchanged.
        if(requestCode != CLEAN_ALL && resultCode == RESULT_OK){
            // A requestCode other than CLEAN_ALL is the position passed in onItemAction, used here as an
            // index into cleanItems.
            cleanItem(cleanItems.get(requestCode).getType());
            cleanAdapter.removeItem(requestCode);
        }else if(requestCode == CLEAN_ALL && resultCode == RESULT_OK){
            startCleaning();
        }
        // Runs for every result, including cancelled ones, so the result screen appears as soon as
        // nothing is left to fix.
        if (getRemainingCount() == 0) {
            showResult();
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is returned only when every check is fixed; otherwise the caller gets the
        // default cancelled result.
        if (getRemainingCount() == 0) {
            setResult(RESULT_OK);
            finish();
        }else {
            finish();
        }
    }
}
