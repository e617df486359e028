/*
 * Fills an AppDetailFragment's view fields from a layout and later clears them, as a ButterKnife
 * Unbinder. The constructor looks up every view by resource id through the Finder and casts it to
 * the field's type. unbind sets the same fields back to null and then drops the target.
 * Construction must come first, and unbind may run only once, because a second call finds the
 * target null and throws.
 */
package com.cyleto.security.security.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.airbnb.lottie.LottieAnimationView;
import com.cyleto.security.R;

public class AppDetailFragmentUnbinder<T extends AppDetailFragment> implements Unbinder {
  /**
   * Held only so unbind can reach the fragment. It is null after unbinding, which is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * Every lookup is required. If an id is missing from source, or its view has another type, the
   * Finder raises an error that names the quoted field, so the layout must contain all fifteen
   * ids.
   */
  public AppDetailFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.rightButton = finder.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", ImageButton.class);
    target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.ivIconApp = finder.findRequiredViewAsType(source, R.id.iv_icon_app, "field 'ivIconApp'", ImageView.class);
    target.tvAppName = finder.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tvAppName'", TextView.class);
    target.btTrustApp = finder.findRequiredViewAsType(source, R.id.bt_trust_app, "field 'btTrustApp'", Button.class);
    target.btUninstallApp = finder.findRequiredViewAsType(source, R.id.bt_uninstall_app, "field 'btUninstallApp'", Button.class);
    target.llLayoutForApp = finder.findRequiredViewAsType(source, R.id.ll_layout_for_app, "field 'llLayoutForApp'", LinearLayout.class);
    target.btIgnoreSetting = finder.findRequiredViewAsType(source, R.id.bt_ignore_setting, "field 'btIgnoreSetting'", Button.class);
    target.btOpenSetting = finder.findRequiredViewAsType(source, R.id.bt_open_setting, "field 'btOpenSetting'", Button.class);
    target.llLayoutForSystem = finder.findRequiredViewAsType(source, R.id.ll_layout_for_system, "field 'llLayoutForSystem'", LinearLayout.class);
    target.rvWarningProblem = finder.findRequiredViewAsType(source, R.id.rv_warning_problem, "field 'rvWarningProblem'", RecyclerView.class);
    target.liftButton = finder.findRequiredViewAsType(source, R.id.lift_button, "field 'liftButton'", ImageButton.class);
    target.trustAn = finder.findRequiredViewAsType(source, R.id.trust_an, "field 'trustAn'", LottieAnimationView.class);
    target.adContainer = finder.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    // Read into a local so that the check and the clearing below act on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rightButton = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.ivIconApp = null;
    target.tvAppName = null;
    target.btTrustApp = null;
    target.btUninstallApp = null;
    target.llLayoutForApp = null;
    target.btIgnoreSetting = null;
    target.btOpenSetting = null;
    target.llLayoutForSystem = null;
    target.rvWarningProblem = null;
    target.liftButton = null;
    target.trustAn = null;
    // After this the fragment holds no reference to any of the fifteen bound views.
    target.adContainer = null;

    // From here on, any further unbind call throws at the null check.
    this.target = null;
  }
}
