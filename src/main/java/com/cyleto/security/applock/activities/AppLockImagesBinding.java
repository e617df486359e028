/*
 * Looks up five views by id, the toolbar controls and a RecyclerView, and stores them into the
 * target activity's fields, then nulls them in unbind(). Each lookup fails if its view is missing
 * or of the wrong class.
 */
package com.cyleto.security.applock.activities;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.cyleto.security.R;

public class AppLockImagesBinding<T extends AppLockImagesActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind(), which uses null to refuse a repeat
   * call.
   */
  protected T target;

  public AppLockImagesBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rightButton = finder.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", ImageButton.class);
    target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.liftButton = finder.findRequiredViewAsType(source, R.id.lift_button, "field 'liftButton'", ImageButton.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    // rv_images must be a RecyclerView in the layout, or the typed lookup fails during
    // construction.
    target.rv_images = finder.findRequiredViewAsType(source, R.id.rv_images, "field 'rv_images'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls exactly the five fields the constructor assigned, in matching count.
    target.rightButton = null;
    target.toolbarTitle = null;
    target.liftButton = null;
    target.toolbar = null;
    target.rv_images = null;

    // Leaves the binder empty, so only the first unbind() succeeds.
    this.target = null;
  }
}
