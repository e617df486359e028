/*
 * Fills the seven @BindView fields of a PowerIgnoredActivity with views found in source and later
 * clears them. The constructor does every lookup at once through the Finder, and each view must
 * exist with the stated type. unbind nulls the same fields and the target reference, so a second
 * unbind throws IllegalStateException.
 */
package com.cyleto.security.battery.activity;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.cyleto.security.R;

public class PowerIgnoredUnbinder<T extends PowerIgnoredActivity> implements Unbinder {
    protected T target;

    public PowerIgnoredUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // If any of these ids is missing from the layout or has another view class, the lookup
        // throws and names the field from the quoted text.
        target.rightButton = finder.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", ImageButton.class);
        target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.liftButton = finder.findRequiredViewAsType(source, R.id.lift_button, "field 'liftButton'", ImageButton.class);
        target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
        target.lvLockList = finder.findRequiredViewAsType(source, R.id.lv_lock_list, "field 'lvLockList'", ListView.class);
        target.tvSmartOptimize = finder.findRequiredViewAsType(source, R.id.tv_smart_optimize, "field 'tvSmartOptimize'", TextView.class);
        target.addListImg = finder.findRequiredViewAsType(source, R.id.add_list_img, "field 'addListImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rightButton = null;
        target.toolbarTitle = null;
        target.liftButton = null;
        target.toolbar = null;
        target.lvLockList = null;
        target.tvSmartOptimize = null;
        target.addListImg = null;

        // Clearing the target releases the activity and makes any later unbind hit the check
        // above.
        this.target = null;
    }
}
