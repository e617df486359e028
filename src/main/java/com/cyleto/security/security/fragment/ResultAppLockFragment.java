/*
 * Lists the launchable apps that are not yet locked and switches the pre-selected ones on. The
 * user toggles each app, and the protect button writes the switched-on apps to LockedAppStore.
 * onActivityCreated requires the host PrograssActivity to have a shield service; otherwise it pops
 * the fragment off the back stack. loadApps splits the apps, counts the selected ones and builds
 * the adapter. Its switch listener moves protectCount and unprotectedCount, which
 * updateProtectButton shows and saves to AppLockPrefs. protectApp checks the password and
 * accessibility in an order that depends on the API level, stores the locked apps, pops back and
 * calls activity.refreshResult.
 */
package com.cyleto.security.security.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.elravo.toollib.accessibility.Util;
import com.cyleto.security.AppLog;
import com.cyleto.security.R;
import com.cyleto.security.applock.activities.AppLockCreatePasswordActivity;
import com.cyleto.security.applock.db.LockableApp;
import com.cyleto.security.applock.db.LockedAppStore;
import com.cyleto.security.applock.manager.AppHelper;
import com.cyleto.security.security.activities.PrograssActivity;
import com.cyleto.security.security.adapter.AppLockAdapter;
import com.cyleto.security.security.dialogs.NMR1GuideAccessibilityActivity;
import com.cyleto.security.security.util.AppLockPrefs;
import com.cyleto.security.security.util.GuideUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResultAppLockFragment extends Fragment {
    @BindView(R.id.rv_app_lock)
    RecyclerView rvAppLock;
    @BindView(R.id.ll)
    LinearLayout linear;
    @BindView(R.id.framelayout_protect)
    FrameLayout framelayoutProtect;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.right_button)
    ImageButton rightButton;
    @BindView(R.id.lift_button)
    ImageButton liftButton;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_decription)
    TextView tvDecription;
    @BindView(R.id.tv_protect)
    TextView tvProtect;
    /**
     * Apps still unlocked when loaded; the adapter is built on this same list, so adapter
     * positions index it directly.
     */
    private List<LockableApp> pendingApps;
    /**
     * Count shown on the protect button, read from prefs in onActivityCreated before loadApps uses
     * it.
     */
    private int protectCount;
    private AppLockAdapter adapter;
    /**
     * Starts at zero. It rises when a selected app is switched off and falls when one is switched
     * back on. updateProtectButton adds it to protectCount before saving.
     */
    private int unprotectedCount;
    private LockedAppStore lockManager;
    private AppLockPrefs settings;
    /**
     * First-protect flag from prefs. loadApps clears it, and saves it as cleared, once more than
     * one selected app is found.
     */
    private boolean pendingRecheck;
    private PrograssActivity activity;
    /**
     * Number of selected, unlocked apps that loadApps switched on by itself.
     */
    private int issueCount;

    /**
     * Apps already locked at load time; they are kept out of the list shown to the user.
     */
    private List<LockableApp> protectedApps = new ArrayList<>();
    /**
     * Counts the selected apps that are still unlocked when protect is pressed, and is saved as
     * the protect count.
     */
    private int newlyProtectedCount;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_result_app_lock, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a PrograssActivity; any other host throws
        // ClassCastException here.
        activity = (PrograssActivity) getActivity();

        // Without a shield service, the fragment leaves before lockManager and settings are set,
        // so nothing below runs.
        if (activity.getShieldService() == null) {
            getActivity().getSupportFragmentManager().popBackStack();
            return;
        }

        lockManager = new LockedAppStore(getActivity());
        settings = AppLockPrefs.getInstance(getContext());
        // Both prefs values must be read before loadApps, which uses them.
        protectCount = settings.getProtectCount();
        pendingRecheck = settings.isProtectFirst();
        loadApps();
        setupToolbar();


    }

    private void setupToolbar() {
        rightButton.setImageResource(R.drawable.return_btn_write);
        toolbar.setBackgroundColor(getResources().getColor(R.color.main_bg_blue_color));
        toolbarTitle.setBackground(null);

        toolbarTitle.setText(getResources().getString(R.string.privacy));
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    private void loadApps() {
        pendingApps = AppHelper.getLaunchableApps(getActivity());
        // Move already locked apps out of the list shown to the user
        for (int i = 0; i < pendingApps.size(); i++) {
            if (pendingApps.get(i).isLocked()) {
                protectedApps.add(pendingApps.get(i));
                pendingApps.remove(i);
                i--;
            }
        }

        // Selected apps are locked up front, so their switches start on and they count as privacy
        // issues.
        for (LockableApp app : pendingApps) {
            if (app.isSelected() && !app.isLocked()) {
                issueCount++;
                app.setLocked(true);
            }
        }

        // On the first protect, the pre-selected count replaces the saved protect count.
        if (pendingRecheck && issueCount > 1) {
            // For example, on the first run with three selected apps, protectCount becomes 3 and
            // the flag is saved false. A single selected app does not qualify, because the check
            // is strictly greater than 1.
            protectCount = issueCount;
            pendingRecheck = false;
            settings.setProtectFirst(pendingRecheck);
        }

        // The count is wrapped in a red font tag and the label in a teal one, which Html.fromHtml
        // renders in one TextView.
        String countHtml = "<font color='#cc0000'>" + issueCount + "</font>";
        String labelHtml = "<font color='#01c1ba'> " + getResources().getString(R.string.apps_with_privacy_issues) + "</font>";
        String source = countHtml + labelHtml;
        tvTitle.setText(Html.fromHtml(source));
        tvProtect.setText(getResources().getString(R.string.protect) + "(" + issueCount + ")");

        // Sorting happens before the adapter is built, so the listener's position matches the
        // order on screen.
        Collections.sort(pendingApps);

        rvAppLock.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAppLock.setHasFixedSize(true);
        adapter = new AppLockAdapter(getActivity(), pendingApps);
        rvAppLock.setAdapter(adapter);
        // This overwrites the protect label set just above with protectCount, which comes from
        // prefs, or from issueCount on the first protect.
        updateProtectButton();
        adapter.setListener(new AppLockAdapter.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View view, int position) {
                // For example, with protectCount 3, switching off a selected app gives
                // protectCount 2 and unprotectedCount 1, so the saved count stays 3. Switching it
                // back on restores 3 and 0.
                if (((SwitchButton) view).isChecked()) {
                    ((SwitchButton) view).setCheckedImmediately(true);
                    pendingApps.get(position).setLocked(true);
                    protectCount++;
                    if (pendingApps.get(position).isSelected()) {
                        unprotectedCount--;
                    }
                } else {
                    AppLog.log("position=" + position);
                    ((SwitchButton) view).setCheckedImmediately(false);
                    pendingApps.get(position).setLocked(false);
                    protectCount--;
                    if (pendingApps.get(position).isSelected()) {
                        unprotectedCount++;
                    }
                }
                updateProtectButton();
            }
        });
    }

    @OnClick(R.id.framelayout_protect)
    protected void protectApp() {
        // Below API 25 the password is checked first. From API 25 on, accessibility is checked
        // first, and when accessibility is available but no password is set, password creation opens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            if (AppLockPrefs.getInstance(getActivity()).getPassword() == null) {
                if (Util.canUseAccessibilityAndWindow(getActivity())) {
                    startActivity(new Intent(getActivity(), AppLockCreatePasswordActivity.class));
                } else {
                    GuideUtil.openAccessibilitySettings(getActivity());
                }
            } else {
                // Locked apps are gathered into toRemove and removed after the loop, because
                // removing from pendingApps inside the for-each would throw
                // ConcurrentModificationException.
                List<LockableApp> toRemove = new ArrayList<>();
                for (LockableApp app : pendingApps) {
                    if (app.isLocked()) {
                        lockManager.addApp(app);
                        toRemove.add(app);
                    }
                    if (app.isSelected() && !app.isLocked()) {
                        newlyProtectedCount++;

                    }
                }
                // Saves only the selected apps that were left unlocked, replacing the value
                // updateProtectButton stored.
                settings.setProtectCount(newlyProtectedCount);

                pendingApps.removeAll(toRemove);
                // The back stack is popped before refreshResult, so the host refreshes with this
                // fragment gone.
                getActivity().getSupportFragmentManager().popBackStack();
                activity.refreshResult();
            }
        } else {
            // From API 25 on, a missing accessibility permission opens the guide before the
            // password is checked at all.
            if (Util.canUseAccessibilityAndWindow(getActivity())) {

                if (AppLockPrefs.getInstance(getActivity()).getPassword() != null) {
                    List<LockableApp> toRemove = new ArrayList<>();
                    for (LockableApp app : pendingApps) {
                        if (app.isLocked()) {
                            lockManager.addApp(app);
                            toRemove.add(app);
                        }

                        if (app.isSelected() && !app.isLocked()) {
                            newlyProtectedCount++;

                        }
                    }
                    settings.setProtectCount(newlyProtectedCount);

                    pendingApps.removeAll(toRemove);
                    getActivity().getSupportFragmentManager().popBackStack();
                    activity.refreshResult();
                } else {
                    startActivity(new Intent(getActivity(), AppLockCreatePasswordActivity.class));
                }

            } else {
                startActivity(new Intent(getActivity(), NMR1GuideAccessibilityActivity.class));
            }
        }


    }

    /**
     * For a non-zero count, this shows the count and saves protectCount plus unprotectedCount; for
     * example, 2 and 1 save 3. At zero, the label reads (0), nothing is saved and the visibility
     * is left as it is.
     */
    private void updateProtectButton() {
        if (protectCount != 0) {
            tvProtect.setVisibility(View.VISIBLE);
            tvProtect.setText(getResources().getString(R.string.protect) + "(" + protectCount + ")");
            settings.setProtectCount(protectCount + unprotectedCount);

        } else {
            tvProtect.setText(getResources().getString(R.string.protect) + "(0)");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the support library's child fragment manager through reflection
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
