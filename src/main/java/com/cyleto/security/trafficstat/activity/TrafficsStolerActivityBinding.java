/*
 * Wires the views of a traffic-settings screen into fields of a TrafficsStolerActivity and clears
 * them again, following Butter Knife's Unbinder contract. The constructor looks up each view by
 * resource id in the given source and assigns it straight to the target's fields, so those fields
 * must be reachable from this package. unbind later nulls the same fields and drops the target,
 * and may run only once.
 */
package com.cyleto.security.trafficstat.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.cyleto.security.R;
import com.cyleto.security.trafficstat.view.PickerScrollView;

public class TrafficsStolerActivityBinding<T extends TrafficsStolerActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup fails at once if no view with that id exists or if the view has another type; the
   * quoted text names the field in that error.
   */
  public TrafficsStolerActivityBinding(T target, Finder source, Object obj) {
    this.target = target;

    target.rightButton = source.findRequiredViewAsType(obj, R.id.right_button, "field 'rightButton'", ImageButton.class);
    target.toolbarTitle = source.findRequiredViewAsType(obj, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.liftButton = source.findRequiredViewAsType(obj, R.id.lift_button, "field 'liftButton'", ImageButton.class);
    target.toolbar = source.findRequiredViewAsType(obj, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.traTab = source.findRequiredViewAsType(obj, R.id.tra_tab, "field 'traTab'", TabLayout.class);
    target.traViewpager = source.findRequiredViewAsType(obj, R.id.tra_viewpager, "field 'traViewpager'", ViewPager.class);
    target.setText = source.findRequiredViewAsType(obj, R.id.set_text, "field 'setText'", EditText.class);
    target.picker = source.findRequiredViewAsType(obj, R.id.picker, "field 'picker'", PickerScrollView.class);
    target.nosetRel = source.findRequiredViewAsType(obj, R.id.noset_rel, "field 'nosetRel'", RelativeLayout.class);
    target.traffNext = source.findRequiredViewAsType(obj, R.id.traff_next, "field 'traffNext'", TextView.class);
    target.spinner = source.findRequiredViewAsType(obj, R.id.spinner, "field 'spinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already dropped and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rightButton = null;
    target.toolbarTitle = null;
    target.liftButton = null;
    target.toolbar = null;
    target.traTab = null;
    target.traViewpager = null;
    target.setText = null;
    target.picker = null;
    target.nosetRel = null;
    target.traffNext = null;
    target.spinner = null;

    // Clearing the reference last marks this binding as spent for the check above.
    this.target = null;
  }
}
