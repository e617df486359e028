/*
 * Binds the views of a BoosterWindowController's layout into its fields and releases them, under
 * ButterKnife's Unbinder contract. Unlike the service binder, it also binds the LineSurfaceView
 * animation and has no result container. Binding happens as soon as the object is constructed.
 * unbind may run only once, after which the target reference is gone.
 */
package com.cyleto.security.boost;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyleto.security.R;
import com.cyleto.security.boost.widget.LineSurfaceView;
import com.cyleto.security.security.widget.FengShanView;

public class BoosterWindowUnbinder<T extends BoosterWindowController> implements Unbinder {
  protected T target;

  public BoosterWindowUnbinder(T target, butterknife.internal.Finder finder, Object source) {
    this.target = target;

    // Each lookup is typed, so a missing view or a view of another class makes binding fail. The
    // layout must therefore declare all nine ids with these classes.
    target.animationSurfaceView = finder.findRequiredViewAsType(source, R.id.surface, "field 'animationSurfaceView'", LineSurfaceView.class);
    target.fengshan = finder.findRequiredViewAsType(source, R.id.fengshan, "field 'fengshan'", ImageView.class);
    target.centerView = finder.findRequiredView(source, R.id.center_view, "field 'centerView'");
    target.appName = finder.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", TextView.class);
    target.appIndex = finder.findRequiredViewAsType(source, R.id.app_index, "field 'appIndex'", TextView.class);
    target.appImage = finder.findRequiredViewAsType(source, R.id.app_image, "field 'appImage'", ImageView.class);
    target.rightButton = finder.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", ImageButton.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.fengshanView = finder.findRequiredViewAsType(source, R.id.fengshan_view, "field 'fengshanView'", FengShanView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the views, and the context they hold, be collected even while the
    // controller lives on.
    target.animationSurfaceView = null;
    target.fengshan = null;
    target.centerView = null;
    target.appName = null;
    target.appIndex = null;
    target.appImage = null;
    target.rightButton = null;
    target.toolbar = null;
    target.fengshanView = null;

    this.target = null;
  }
}
