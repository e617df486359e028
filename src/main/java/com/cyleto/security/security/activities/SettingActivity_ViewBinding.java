/*
 * Binds a SettingActivity's toolbar, setting rows, switch buttons and ad container to the views of
 * its layout, then clears them on unbind. The constructor asks the Butterknife Finder for each id
 * as a required view of a stated class and stores it on the target. unbind nulls those fields and
 * then its own target reference, so a second unbind throws IllegalStateException.
 */
package com.cyleto.security.security.activities;

import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.kyleduo.switchbutton.SwitchButton;
import com.cyleto.security.R;
import butterknife.internal.Finder;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  /**
   * All lookups are required, so a missing id or a view of the wrong class stops construction.
   */
  public SettingActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rightButton = finder.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", ImageButton.class);
    target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.liftButton = finder.findRequiredViewAsType(source, R.id.lift_button, "field 'liftButton'", ImageButton.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    // setSwitch, smartOff, trafficsOff and protectOff are SwitchButton views from the switch
    // button library, so the layout must declare that class at these ids.
    target.setSwitch = finder.findRequiredViewAsType(source, R.id.set_switch, "field 'setSwitch'", SwitchButton.class);
    target.secList = finder.findRequiredViewAsType(source, R.id.sec_list, "field 'secList'", RelativeLayout.class);
    target.boostList = finder.findRequiredViewAsType(source, R.id.boost_list, "field 'boostList'", RelativeLayout.class);
    target.smartOff = finder.findRequiredViewAsType(source, R.id.smart_off, "field 'smartOff'", SwitchButton.class);
    target.adContainer = finder.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", ViewGroup.class);
    target.powerList = finder.findRequiredViewAsType(source, R.id.power_list, "field 'powerList'", RelativeLayout.class);
    target.trafficsOff = finder.findRequiredViewAsType(source, R.id.traffics_off, "field 'trafficsOff'", SwitchButton.class);
    target.smartText = finder.findRequiredViewAsType(source, R.id.smart_text, "field 'smartText'", TextView.class);
    target.protectText = finder.findRequiredViewAsType(source, R.id.protect_text, "field 'protectText'", TextView.class);
    target.protectOff = finder.findRequiredViewAsType(source, R.id.protect_off, "field 'protectOff'", SwitchButton.class);
    target.thieveText = finder.findRequiredViewAsType(source, R.id.thieve_text, "field 'thieveText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null only at the end of unbind, so null here means this binding was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.rightButton = null;
    target.toolbarTitle = null;
    target.liftButton = null;
    target.toolbar = null;
    target.setSwitch = null;
    target.secList = null;
    target.boostList = null;
    target.smartOff = null;
    target.adContainer = null;
    target.powerList = null;
    target.trafficsOff = null;
    target.smartText = null;
    target.protectText = null;
    target.protectOff = null;
    target.thieveText = null;

    // This is the last step, so the check above rejects any later unbind.
    this.target = null;
  }
}
