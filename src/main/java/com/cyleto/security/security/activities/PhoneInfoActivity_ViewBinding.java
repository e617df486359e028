/*
 * Wires a PhoneInfoActivity's view fields to the views of its layout and later releases them. The
 * constructor asks the Butterknife Finder for each resource id, requiring a view that exists and
 * has the given class, and stores it in the matching field of the target. unbind sets the same
 * fields back to null and then drops its own reference to the target. Calls must come in order:
 * construct once, then unbind once, because a second unbind finds target already null and throws
 * IllegalStateException.
 */
package com.cyleto.security.security.activities;

import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.liulishuo.magicprogresswidget.MagicProgressBar;
import com.cyleto.security.R;
import butterknife.internal.Finder;

/**
 * T lets the binding serve PhoneInfoActivity or any subclass, since it only touches fields the
 * activity declares.
 */
public class PhoneInfoActivity_ViewBinding<T extends PhoneInfoActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses its null value to mark the bindings as
   * already cleared.
   */
  protected T target;

  /**
   * Every lookup is required, so a layout lacking any of these ids fails during construction
   * rather than leaving a null field.
   */
  public PhoneInfoActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The string names the field, and the Finder puts it into its error message if the id is
    // missing or the view has another class.
    target.topBg = finder.findRequiredViewAsType(source, R.id.top_bg, "field 'topBg'", ImageView.class);
    target.tvTitleCpu = finder.findRequiredViewAsType(source, R.id.tv_title_cpu, "field 'tvTitleCpu'", TextView.class);
    target.tvInfoCpu = finder.findRequiredViewAsType(source, R.id.tv_info_cpu, "field 'tvInfoCpu'", TextView.class);
    // The CPU, RAM and storage bars are bound as MagicProgressBar from the progress widget
    // library, so the layout must declare that class at these ids.
    target.pbCpu = finder.findRequiredViewAsType(source, R.id.pb_cpu, "field 'pbCpu'", MagicProgressBar.class);
    target.imageView2 = finder.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.tvTitleRam = finder.findRequiredViewAsType(source, R.id.tv_title_ram, "field 'tvTitleRam'", TextView.class);
    target.tvInfoRam = finder.findRequiredViewAsType(source, R.id.tv_info_ram, "field 'tvInfoRam'", TextView.class);
    target.pbRam = finder.findRequiredViewAsType(source, R.id.pb_ram, "field 'pbRam'", MagicProgressBar.class);
    target.tvInfoSdcard = finder.findRequiredViewAsType(source, R.id.tv_info_sdcard, "field 'tvInfoSdcard'", TextView.class);
    target.tvTitleStorage = finder.findRequiredViewAsType(source, R.id.tv_title_storage, "field 'tvTitleStorage'", TextView.class);
    target.tvInfoStorage = finder.findRequiredViewAsType(source, R.id.tv_info_storage, "field 'tvInfoStorage'", TextView.class);
    target.pbStorage = finder.findRequiredViewAsType(source, R.id.pb_storage, "field 'pbStorage'", MagicProgressBar.class);
    target.llInfoTop = finder.findRequiredViewAsType(source, R.id.ll_info_top, "field 'llInfoTop'", LinearLayout.class);
    target.tvBasicInformation = finder.findRequiredViewAsType(source, R.id.tv_basic_information, "field 'tvBasicInformation'", TextView.class);
    target.tvTitleSystemOsVersion = finder.findRequiredViewAsType(source, R.id.tv_title_system_os_version, "field 'tvTitleSystemOsVersion'", TextView.class);
    target.tvSystemOsVersion = finder.findRequiredViewAsType(source, R.id.tv_system_os_version, "field 'tvSystemOsVersion'", TextView.class);
    target.tvTitleImei = finder.findRequiredViewAsType(source, R.id.tv_title_imei, "field 'tvTitleImei'", TextView.class);
    target.tvImei = finder.findRequiredViewAsType(source, R.id.tv_imei, "field 'tvImei'", TextView.class);
    target.tvTitleRootState = finder.findRequiredViewAsType(source, R.id.tv_title_root_state, "field 'tvTitleRootState'", TextView.class);
    target.tvRootState = finder.findRequiredViewAsType(source, R.id.tv_root_state, "field 'tvRootState'", TextView.class);
    target.adView = finder.findRequiredViewAsType(source, R.id.adView, "field 'adView'", LinearLayout.class);
    target.layoutRecomendAd = finder.findRequiredViewAsType(source, R.id.layout_recomend_ad, "field 'layoutRecomendAd'", LinearLayout.class);
    target.rightButton = finder.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", ImageButton.class);
    target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.liftButton = finder.findRequiredViewAsType(source, R.id.lift_button, "field 'liftButton'", ImageButton.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.adContainer = finder.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeated call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Clearing every field stops the activity from pointing at views of a layout that is being
    // torn down; code that reads these fields after unbind gets null.
    target.topBg = null;
    target.tvTitleCpu = null;
    target.tvInfoCpu = null;
    target.pbCpu = null;
    target.imageView2 = null;
    target.tvTitleRam = null;
    target.tvInfoRam = null;
    target.pbRam = null;
    target.tvInfoSdcard = null;
    target.tvTitleStorage = null;
    target.tvInfoStorage = null;
    target.pbStorage = null;
    target.llInfoTop = null;
    target.tvBasicInformation = null;
    target.tvTitleSystemOsVersion = null;
    target.tvSystemOsVersion = null;
    target.tvTitleImei = null;
    target.tvImei = null;
    target.tvTitleRootState = null;
    target.tvRootState = null;
    target.adView = null;
    target.layoutRecomendAd = null;
    target.rightButton = null;
    target.toolbarTitle = null;
    target.liftButton = null;
    target.toolbar = null;
    target.adContainer = null;

    // This runs last, after the fields, so the guard above trips on any later call.
    this.target = null;
  }
}
