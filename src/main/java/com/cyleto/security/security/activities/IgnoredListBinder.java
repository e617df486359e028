/*
 * Binds six views of an IgnoredListActivity layout into the activity's fields through the
 * ButterKnife Finder: the four shared toolbar views plus llNull and rvIgnoredApps. unbind() clears
 * them again. A missing or mistyped view makes the constructor throw, and unbinding twice throws
 * because target is nulled at the end.
 */
package com.cyleto.security.security.activities;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyleto.security.R;

public class IgnoredListBinder<T extends IgnoredListActivity> implements Unbinder {
  protected T target;

  public IgnoredListBinder(T target, butterknife.internal.Finder finder, Object source) {
    this.target = target;

    target.rightButton = finder.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", ImageButton.class);
    target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.liftButton = finder.findRequiredViewAsType(source, R.id.lift_button, "field 'liftButton'", ImageButton.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.llNull = finder.findRequiredViewAsType(source, R.id.ll_null, "field 'llNull'", LinearLayout.class);
    target.rvIgnoredApps = finder.findRequiredViewAsType(source, R.id.rv_ignored_apps, "field 'rvIgnoredApps'", RecyclerView.class);
  }

  /**
   * Clears the six fields in the same order they were bound, then clears the target reference that
   * guards against a repeat call.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rightButton = null;
    target.toolbarTitle = null;
    target.liftButton = null;
    target.toolbar = null;
    target.llNull = null;
    target.rvIgnoredApps = null;

    this.target = null;
  }
}
