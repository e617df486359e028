/*
 * Lists the notifications kept by NotificationStore in one of two modes and lets the user delete
 * them one at a time or all at once. Time mode shows the store's time-ordered list as a flat list.
 * App mode sorts the items with NotificationComparator and groups them by key, keeping group
 * headers and child lists as parallel lists. A broadcast receiver, item deletions and the radio
 * buttons all rebuild the list through refreshList, using the current sortByTime. Deleting
 * everything runs a chain of animations and clears the store. After that, the activity shows
 * either NotifiResultFragment or an in-place notice, depending on whether it is in the background
 * and whether the middle ad failed. When the notification-listener permission is missing, a Lottie
 * animation plays and then opens a prompt that leads to the system listener settings.
 */
package com.cyleto.notification;

import android.animation.Animator;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.cyleto.notification.adapter.NotificationAdapter;
import com.cyleto.notification.model.NotificationComparator;
import com.cyleto.notification.model.NotificationItem;
import com.cyleto.notification.util.AnimationEndListener;
import com.cyleto.notification.util.HiddenListPrefs;
import com.cyleto.notification.util.NotificationStore;
import com.cyleto.notification.util.NotificationUtil;
import com.cyleto.notification.service.NotificationSettingsDetailsService;
import com.cyleto.notificationdemo.R;
import com.daldarel.adhub.AdListener;
import com.daldarel.adhub.AdManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationOrganizerActivity extends Activity
        implements View.OnClickListener, NotificationAdapter.OnItemRemoveListener {

    private View noticeView;
    /**
     * Registered in onCreate and unregistered in onDestroy, so its lifetime matches the
     * activity's.
     */
    private UpdateReceiver updateReceiver;
    /**
     * This list and groupChildren are kept in step by index: the header at index i heads the child
     * list at index i.
     */
    private List<NotificationItem> groupHeaders;
    private List<List<NotificationItem>> groupChildren;
    private View notifLayout;
    private View noticeLayout;
    private TextView sizeText;
    private NotificationAdapter adapter;
    /**
     * Set true in onSaveInstanceState and onStop, and false in onCreate, onStart and onResume.
     * showResultOrAd reads it to avoid committing a fragment transaction while the activity is
     * stopped.
     */
    private boolean inBackground;
    /**
     * True is time mode and false is app mode; it starts as true in initViews. The delete and
     * refresh paths all branch on it.
     */
    private boolean sortByTime;
    private ExpandableListView listView;
    private List<NotificationItem> timeItems;
    private LottieAnimationView noticeAnimation;
    /**
     * Set true when the middle ad reports onAdDismissed and false when it loads. Before either
     * callback it is false, so the result fragment is shown.
     */
    private boolean adFailed;
    private ViewGroup adContainer;
    /**
     * A stagger offset for the per-row animations that grows by 200 ms for each animated row.
     * Nothing shown here resets it.
     */
    private int animationOffset = 0;
    private Animation itemAnimation;
    /**
     * Set true by an app-mode deletion so that the rebuild that follows leaves group 0 expanded. A
     * radio change sets it back to false.
     */
    private boolean keepExpanded;
    private Button deleteAllButton;
    private Animation deleteAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_organizer);
        inBackground = false;
        // The receiver is registered first and initViews then does the first refreshList, so list
        // updates are handled from the start.
        registerUpdateReceiver();
        initViews();
        setupRadioGroup();

        noticeAnimation = findViewById(R.id.notice_lottie_view);
        // The permission prompt animation is set up only when the notification listener is not
        // enabled.
        if (!NotificationUtil.isListenerEnabled(this)) {
            setupNoticeAnimation();
        }

        loadMiddleAd();
    }

    private void loadMiddleAd() {
        AdManager.getInstance().loadAd(this, R.layout.ad_middle_native, adContainer, null, new AdListener() {
            @Override
            public void onAdLoaded(View adView) {
                adFailed = false;
            }

            @Override
            public void onAdDismissed() {
                adFailed = true;
            }
        });
    }

    private void setupNoticeAnimation() {
        LottieComposition.Factory.fromAssetFileName(this, "notice.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                noticeAnimation.setImageAssetsFolder("hiddenimages/notice");
                noticeAnimation.setComposition(composition);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // playAnimation() starts playback 500 ms after the composition loads;
                        // addAnimatorListener() below registers the end listener.
                        noticeAnimation.playAnimation();
                    }
                }, 500);

            }
        });

        noticeAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Shows the permission prompt once the Lottie animation has played to its end.
                showNoticeDialog();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    private void setupRadioGroup() {
        RadioGroup radioGroup = findViewById(R.id.changedata_rg);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.time_rb) {
                    // Any other checked id keeps the previous mode but still refreshes the list.
                    sortByTime = true;
                } else if (checkedId == R.id.app_rb) {
                    sortByTime = false;
                }

                refreshList(sortByTime);
                // This is reset after the refresh, so an expanded group 0 left by an earlier
                // deletion collapses on the next app-mode rebuild.
                keepExpanded = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.delete_all_tv) {
            animateDeleteAll();
        } else if (id == R.id.back_view) {
            finish();
        } else if (id == R.id.iv_hiddenlist) {
            Intent intent = new Intent(this, NotificationWhiteListActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Perform animation for children of list view, then delete all items
     */
    private void animateChildrenOut() {
        // The index of the last visible row. With no visible rows it is -1, the loop body never
        // runs and deleteAllItems is not called.
        int count = listView.getChildCount() - 1;
        for (int i = 0; i <= count; i++) {

            // A fresh Animation is loaded for every row so that each row has its own start offset.
            // Only the last row's animation gets the end listener. For example, three rows start
            // at offsets 0, 200 and 400 ms, each runs for 200 ms, and the store is cleared when
            // the third ends.
            itemAnimation = AnimationUtils.loadAnimation(this, R.anim.notifi_slide_out);
            itemAnimation.setInterpolator(new LinearInterpolator());
            itemAnimation.setStartOffset(animationOffset);
            itemAnimation.setDuration(200);
            // fillAfter keeps each row in its slid-out position until the adapter data is cleared.
            itemAnimation.setFillAfter(true);
            if (i == count) {
                itemAnimation.setAnimationListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        deleteAllItems();
                    }
                });
            }

            View view = listView.getChildAt(i);
            view.startAnimation(itemAnimation);

            animationOffset += 200;
        }
    }

    private void animateDeleteAll() {
        // The whole list layout slides out over 100 ms first; the staggered per-row slide starts
        // only after that ends.
        deleteAnimation = AnimationUtils.loadAnimation(this, R.anim.notifi_slide_out);
        deleteAnimation.setInterpolator(new LinearInterpolator());
        deleteAnimation.setDuration(100);
        deleteAnimation.setFillAfter(true);
        notifLayout.startAnimation(deleteAnimation);
        deleteAnimation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                animateChildrenOut();
            }
        });
    }

    private void deleteAllItems() {
        // clear the stored notifications
        NotificationStore.getInstance(this).clearAll();
        // clear your data list at activity
        if (sortByTime) {
            timeItems.clear();
            adapter.setData(timeItems, null, true);
        } else {
            groupHeaders.clear();
            groupChildren.clear();
            adapter.setData(groupHeaders, groupChildren, false);
        }
        adapter.notifyDataSetChanged();
        deleteAllButton.setClickable(false);
        deleteAllButton.setBackgroundResource(R.drawable.notifi_button_uncheck);
        Intent intent = new Intent();
        // This broadcast tells the receiver that the notification count is now 0. Unlike
        // notifyNlsControl, it is sent whether or not the listener is enabled.
        intent.putExtra("notificationsize", 0);
        intent.setAction("com.cyleto.notificationorganizer.NLSCONTROL");
        sendBroadcast(intent);

        showResultOrAd();
    }

    private void showResultOrAd() {
        // A fragment commit after onSaveInstanceState throws IllegalStateException. So when the
        // activity is in the background, or when the ad failed, the empty-state notice is shown in
        // place instead.
        if (inBackground || adFailed) {
            notifLayout.setVisibility(View.GONE);
            Animation result = AnimationUtils.loadAnimation(this, R.anim.notifi_slide_in);
            notifLayout.startAnimation(result);
            noticeLayout.setVisibility(View.VISIBLE);
        } else {
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.notificaiton_container, NotifiResultFragment.newInstance(getString(R.string.notifi_cleaned_result)))
                    .commit();
        }
    }

    // UI views initialize
    private void initViews() {
        findViewById(R.id.back_view).setOnClickListener(this);
        findViewById(R.id.iv_hiddenlist).setOnClickListener(this);
        noticeView = findViewById(R.id.notice_view);
        adContainer = findViewById(R.id.ad_container);

        deleteAllButton = findViewById(R.id.delete_all_tv);
        deleteAllButton.setOnClickListener(this);
        notifLayout = findViewById(R.id.notif_rl);
        noticeLayout = findViewById(R.id.notif_notice_rl);
        sizeText = findViewById(R.id.notifi_size_tv);

        listView = findViewById(R.id.expandle_list_view);
        // Both lists are created before refreshList so that app mode can clear and refill them.
        groupHeaders = new ArrayList<NotificationItem>();
        groupChildren = new ArrayList<List<NotificationItem>>();
        adapter = new NotificationAdapter(this);
        listView.setAdapter(adapter);
        adapter.setDeleteListener(this);
        // Time mode is the default, so the first refresh shows the time-ordered list.
        sortByTime = true;
        refreshList(sortByTime);
    }

    class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action == null) {
                    return;
                }
                // Any other action is ignored. The list is rebuilt in whichever mode is active.
                if (action.equals("cyleto.notificationorganizer.update.notificationlist")) {
                    refreshList(sortByTime);
                }
            }
        }
    }

    // register the notification receiver
    private void registerUpdateReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("cyleto.notificationorganizer.update.notificationlist");
        updateReceiver = new UpdateReceiver();
        registerReceiver(updateReceiver, mFilter);
    }

    // update the hidden notification list & count
    private void refreshHiddenList() {
        groupHeaders.clear();
        groupChildren.clear();
        List<NotificationItem> notificationItems;
        notificationItems = NotificationStore.getInstance(this).getItems();
        // Items are sorted before grouping, so the first item met for each key becomes its header,
        // and children keep their sorted order.
        Collections.sort(notificationItems, new NotificationComparator(this));
        updateCountView(notificationItems.size());
        // Groups by key with a linear search over the headers found so far. For example, keys A,
        // B, A give headers [A1, B1] and children [[A1, A3], [B1]]; each header item is also the
        // first child of its group.
        for (int j = 0; j < notificationItems.size(); j++) {
            String key = notificationItems.get(j).getKey();
            boolean isUpdate = false;
            for (int i = 0; i < groupHeaders.size(); i++) {
                if (groupHeaders.get(i).getKey().equals(key)) {
                    groupChildren.get(i).add(notificationItems.get(j));
                    isUpdate = true;
                    break;
                }
            }
            if (!isUpdate) {
                groupHeaders.add(notificationItems.get(j));
                List<NotificationItem> children = new ArrayList<NotificationItem>();
                children.add(notificationItems.get(j));
                groupChildren.add(children);
            }
        }

        adapter.setData(groupHeaders, groupChildren, false);
        // Group 0 is collapsed on each rebuild unless a deletion asked to keep it open.
        if (listView.isGroupExpanded(0) && !keepExpanded) {
            listView.collapseGroup(0);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onResume() {
        super.onResume();
        inBackground = false;
        updateNoticeVisibility();
    }

    @Override
    protected void onStart() {
        super.onStart();
        inBackground = false;
    }

    // check the permission to control the visibility of whitelist button
    private void updateNoticeVisibility() {
        if (NotificationUtil.isListenerEnabled(this)) {
            findViewById(R.id.activity_main).setVisibility(View.VISIBLE);
            findViewById(R.id.title_rl).setBackgroundResource(R.color.new_clean_boost_main_green);
            findViewById(R.id.iv_hiddenlist).setVisibility(View.VISIBLE);
            // HiddenListPrefs holds a one-time flag. It is cleared before the notice is shown, so
            // the notice and the "update.hidden.notificationlist" broadcast happen only once for
            // each time the flag is set.
            if (HiddenListPrefs.isRefreshNeeded(this)) {
                HiddenListPrefs.setRefreshNeeded(this, false);
                noticeAnimation.setVisibility(View.GONE);
                findViewById(R.id.include_notice).setVisibility(View.GONE);
                showHiddenListNotice();
                Intent intent = new Intent();
                intent.setAction("update.hidden.notificationlist");
                sendBroadcast(intent);
            }
        } else {
            findViewById(R.id.activity_main).setVisibility(View.GONE);
            findViewById(R.id.iv_hiddenlist).setVisibility(View.GONE);
        }
    }

    public void showHiddenListNotice() {
        findViewById(R.id.hidden_list_notice).setVisibility(View.VISIBLE);
        // Tapping the notice hides it again.
        findViewById(R.id.hidden_list_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.hidden_list_notice).setVisibility(View.GONE);
            }
        });
    }

    private void openNotificationSettings() {
        Intent intent;
        // Opens the system screen where the user can grant this app notification-listener access.
        intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        startActivity(intent);
    }

    private void postTestNotification(Context context) {
        NotificationManager notificationManager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle("My Notification");
        mBuilder.setContentText("Notification Listener Service Example");
        mBuilder.setTicker("Notification Listener Service Example");
        mBuilder.setSmallIcon(R.drawable.notifi_app_icon);
        mBuilder.setAutoCancel(false);
        // The current time, truncated to an int, is used as the notification id, so calls made at
        // different milliseconds post separate notifications instead of replacing one another.
        notificationManager.notify((int) System.currentTimeMillis(), mBuilder.build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateReceiver);
    }

    public void btnCreateNtf(View view) {
        postTestNotification(this);
    }

    // broadcast a notification count of 0
    private void notifyNlsControl() {
        // The zero count is broadcast only when the listener is enabled.
        if (NotificationUtil.isListenerEnabled(this)) {
            Intent intent = new Intent();
            intent.putExtra("notificationsize", 0);
            intent.setAction("com.cyleto.notificationorganizer.NLSCONTROL");
            sendBroadcast(intent);
        }
    }

    /**
     * Update the textview showing user information
     * @param size - number of items hidden by the app
     */
    private void updateCountView(int size) {
        // A count of zero swaps the list for the empty notice and disables the delete-all button.
        // Any other count shows the list and the formatted count as HTML, and enables the button.
        if (size == 0) {
            noticeLayout.setVisibility(View.VISIBLE);
            notifLayout.setVisibility(View.GONE);
            deleteAllButton.setClickable(false);
            deleteAllButton.setBackgroundResource(R.drawable.notifi_button_uncheck);
        } else {
            noticeLayout.setVisibility(View.GONE);
            notifLayout.setVisibility(View.VISIBLE);
            String sizeString = String.format(getString(R.string.hide_number), size);
            sizeText.setText(Html.fromHtml(sizeString));
            deleteAllButton.setClickable(true);
            deleteAllButton.setBackgroundResource(R.drawable.notifi_green_bg);
        }
    }

    /**
     * The parameter hides the field of the same name. Callers pass the field itself, or false from
     * an app-mode deletion.
     */
    private void refreshList(boolean sortByTime) {
        if (sortByTime) {
            showGroupedList();
        } else {
            refreshHiddenList();
        }
    }

    private void showGroupedList() {
        // In time mode the items are passed with no child lists, and group 0 is expanded so they
        // show at once.
        listView.setGroupIndicator(null);
        timeItems = NotificationStore.getInstance(this).getItemsByTime(this);
        updateCountView(timeItems.size());
        adapter.setData(timeItems, null, true);
        listView.expandGroup(0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemDeleted(int groupPosition, int childPosition, boolean sortByTime) {
        int itemId;
        if (sortByTime) {
            // In time mode groupPosition indexes timeItems directly, and childPosition is not
            // used. The id is read before removal so the store entry can be deleted too.
            itemId = timeItems.get(groupPosition).getId();
            timeItems.remove(groupPosition);
            adapter.setData(timeItems, null, true);
            NotificationStore.getInstance(this).removeItem(itemId);
            updateCountView(timeItems.size());
            adapter.notifyDataSetChanged();
        } else {
            // In app mode the grouping is rebuilt from the store rather than edited in place.
            // keepExpanded stops that rebuild from collapsing group 0.
            keepExpanded = true;
            itemId = groupChildren.get(groupPosition).get(childPosition).getId();
            NotificationStore.getInstance(this).removeItem(itemId);
            refreshList(false);
        }
        notifyNlsControl();
    }

    private void showNoticeDialog() {
        noticeView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.notifi_slide_bottom_in);
        // fillAfter leaves the prompt at its final slid-in position.
        animation.setFillAfter(true);
        noticeView.startAnimation(animation);
        noticeView.findViewById(R.id.btn_opennow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotificationSettings();
                // Besides opening the settings screen, the button starts
                // NotificationSettingsDetailsService with the action "show_float_window".
                Intent service = new Intent(
                        NotificationOrganizerActivity.this, NotificationSettingsDetailsService.class);
                service.setAction("show_float_window");
                startService(service);
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        inBackground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        inBackground = true;
    }
}
