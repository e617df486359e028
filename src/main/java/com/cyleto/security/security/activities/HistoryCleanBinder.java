/*
 * Binds the ten views of a HistoryCleanActivity layout to its fields and releases them later. Each
 * lookup goes through the ButterKnife Finder, which throws when an id is missing or has another
 * view class. unbind() nulls the same ten fields and then its own target, so a second call raises
 * IllegalStateException.
 */
package com.cyleto.security.security.activities;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyleto.security.R;

public class HistoryCleanBinder<T extends HistoryCleanActivity> implements Unbinder {
  protected T target;

  public HistoryCleanBinder(T target, butterknife.internal.Finder finder, Object source) {
    this.target = target;

    target.rightButton = finder.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", ImageButton.class);
    target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.liftButton = finder.findRequiredViewAsType(source, R.id.lift_button, "field 'liftButton'", ImageButton.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.appSize = finder.findRequiredViewAsType(source, R.id.app_size, "field 'appSize'", TextView.class);
    target.llApp = finder.findRequiredViewAsType(source, R.id.ll_app, "field 'llApp'", LinearLayout.class);
    target.topView = finder.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", LinearLayout.class);
    target.cleanRecycle = finder.findRequiredViewAsType(source, R.id.clean_recycle, "field 'cleanRecycle'", RecyclerView.class);
    // cleanAll is checked as a Button, unlike the toolbar's ImageButtons, so the layout element
    // with this id must be a Button or a subclass of it.
    target.cleanAll = finder.findRequiredViewAsType(source, R.id.clean_all, "field 'cleanAll'", Button.class);
    target.resultContainer = finder.findRequiredViewAsType(source, R.id.result_container, "field 'resultContainer'", FrameLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rightButton = null;
    target.toolbarTitle = null;
    target.liftButton = null;
    target.toolbar = null;
    target.appSize = null;
    target.llApp = null;
    target.topView = null;
    target.cleanRecycle = null;
    target.cleanAll = null;
    // Nulling the fields drops the activity's references to this layout's views even if something
    // else still holds the activity.
    target.resultContainer = null;

    this.target = null;
  }
}
