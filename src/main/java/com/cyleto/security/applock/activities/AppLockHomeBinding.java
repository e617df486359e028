/*
 * Binds six views, including a RecyclerView and the toolbar controls, from the source into the
 * target activity's fields by resource id, and clears them in unbind(). The Finder fails on a
 * missing or mistyped view, so the layout must supply all six ids.
 */
package com.cyleto.security.applock.activities;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.cyleto.security.R;

public class AppLockHomeBinding<T extends AppLockHomeActivity> implements Unbinder {
  /**
   * Non-null until unbind() runs; the null value marks the bindings as cleared.
   */
  protected T target;

  public AppLockHomeBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rightButton = finder.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", ImageButton.class);
    target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.liftButton = finder.findRequiredViewAsType(source, R.id.lift_button, "field 'liftButton'", ImageButton.class);
    target.rv_app_lock = finder.findRequiredViewAsType(source, R.id.rv_app_lock, "field 'rv_app_lock'", RecyclerView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the field once so the check and the nulling share one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Must mirror the constructor's assignments; any field left out here keeps its view after
    // unbind.
    target.rightButton = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.liftButton = null;
    target.rv_app_lock = null;
    target.title = null;

    // A second unbind() now throws instead of silently nulling fields again.
    this.target = null;
  }
}
