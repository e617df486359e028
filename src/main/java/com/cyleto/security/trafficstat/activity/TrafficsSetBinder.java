/*
 * Binds the settings screen's views onto a TrafficsSetActivity: toolbar controls, two LinearLayout
 * rows with their texts, a SwitchButton with its description text, and an ad container. The
 * constructor does the binding and unbind undoes it. unbind drops the target reference at the end,
 * so a repeat call throws.
 */
package com.cyleto.security.trafficstat.activity;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.kyleduo.switchbutton.SwitchButton;
import com.cyleto.security.R;

public class TrafficsSetBinder<T extends TrafficsSetActivity> implements Unbinder {
    protected T target;

    public TrafficsSetBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.rightButton = finder.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", ImageButton.class);
        target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.liftButton = finder.findRequiredViewAsType(source, R.id.lift_button, "field 'liftButton'", ImageButton.class);
        target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
        target.taffChose = finder.findRequiredViewAsType(source, R.id.taff_chose, "field 'taffChose'", LinearLayout.class);
        target.setNum = finder.findRequiredViewAsType(source, R.id.set_num, "field 'setNum'", TextView.class);
        target.taffSetmb = finder.findRequiredViewAsType(source, R.id.taff_setmb, "field 'taffSetmb'", LinearLayout.class);
        target.monthDes = finder.findRequiredViewAsType(source, R.id.month_des, "field 'monthDes'", TextView.class);
        // SwitchButton comes from the kyleduo switchbutton library. The required lookup fails
        // unless the view with id set_switch is that class or a subclass of it.
        target.setSwitch = finder.findRequiredViewAsType(source, R.id.set_switch, "field 'setSwitch'", SwitchButton.class);
        target.switchDes = finder.findRequiredViewAsType(source, R.id.switch_des, "field 'switchDes'", TextView.class);
        target.linearAd = finder.findRequiredViewAsType(source, R.id.linear_ad, "field 'linearAd'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Local copy of the target. Null here means the bindings were already released.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.rightButton = null;
        target.toolbarTitle = null;
        target.liftButton = null;
        target.toolbar = null;
        target.taffChose = null;
        target.setNum = null;
        target.taffSetmb = null;
        target.monthDes = null;
        target.setSwitch = null;
        target.switchDes = null;
        target.linearAd = null;

        this.target = null;
    }
}
