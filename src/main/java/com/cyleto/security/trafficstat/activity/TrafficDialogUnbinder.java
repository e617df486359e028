/*
 * Attaches the dialog's two buttons, two images and its ad container to a TrafficDialogActivity,
 * and releases them later. The constructor needs every id to be present in source, or the lookup
 * throws. unbind clears those five fields and then its own target, so a second call throws
 * IllegalStateException.
 */
package com.cyleto.security.trafficstat.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.cyleto.security.R;

public class TrafficDialogUnbinder<T extends TrafficDialogActivity> implements Unbinder {
    protected T target;

    public TrafficDialogUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.notRemind = finder.findRequiredViewAsType(source, R.id.not_remind, "field 'notRemind'", Button.class);
        target.tomorrow = finder.findRequiredViewAsType(source, R.id.tomorrow, "field 'tomorrow'", Button.class);
        target.toSet = finder.findRequiredViewAsType(source, R.id.to_set, "field 'toSet'", ImageView.class);
        target.linearAd = finder.findRequiredViewAsType(source, R.id.linear_ad, "field 'linearAd'", LinearLayout.class);
        target.imgClose = finder.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    }

    /**
     * After this runs, the activity's view fields are null, so the activity must not touch them
     * again.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.notRemind = null;
        target.tomorrow = null;
        target.toSet = null;
        target.linearAd = null;
        target.imgClose = null;

        this.target = null;
    }
}
