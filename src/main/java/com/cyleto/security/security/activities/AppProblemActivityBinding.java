/*
 * Copies eight views from an AppProblemActivity layout into the activity's fields and clears them
 * later. The constructor resolves each id through the ButterKnife Finder against the given source,
 * so the layout must already be in place. A missing view, or one of another class, makes the
 * Finder throw and binding stops there. unbind() nulls every field it set and then its own
 * reference, so it works once per instance.
 */
package com.cyleto.security.security.activities;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyleto.security.R;

public class AppProblemActivityBinding<T extends AppProblemActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; it is null once unbind() has run, which is how a second
   * unbind() is detected.
   */
  protected T target;

  public AppProblemActivityBinding(T target, butterknife.internal.Finder finder, Object source) {
    this.target = target;

    target.rightButton = finder.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", ImageButton.class);
    target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.liftButton = finder.findRequiredViewAsType(source, R.id.lift_button, "field 'liftButton'", ImageButton.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.tvNumOfIssues = finder.findRequiredViewAsType(source, R.id.tv_num_of_issues, "field 'tvNumOfIssues'", TextView.class);
    target.rvScanResult = finder.findRequiredViewAsType(source, R.id.rv_scan_result, "field 'rvScanResult'", RecyclerView.class);
    target.tvSkipAll = finder.findRequiredViewAsType(source, R.id.tv_skip_all, "field 'tvSkipAll'", TextView.class);
    target.framelayoutSkipAll = finder.findRequiredViewAsType(source, R.id.framelayout_skip_all, "field 'framelayoutSkipAll'", FrameLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rightButton = null;
    target.toolbarTitle = null;
    target.liftButton = null;
    target.toolbar = null;
    target.tvNumOfIssues = null;
    target.rvScanResult = null;
    target.tvSkipAll = null;
    target.framelayoutSkipAll = null;

    this.target = null;
  }
}
