/*
 * Binds fifteen views of the detail screen onto fields of a ScreenDetailActivity, and releases
 * them later. The constructor looks up each view by resource id in source and stores it on the
 * target. unbind nulls those same fields and then drops its own target reference, so an instance
 * can be unbound only once.
 */
package com.cyleto.security.trafficstat.activity;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.cyleto.security.R;

public class ScreenDetailUnbinder<T extends ScreenDetailActivity> implements Unbinder {
    /**
     * The activity whose fields get filled in. It is null after unbind, and that null is how a
     * second unbind is detected.
     */
    protected T target;

    /**
     * Every lookup is required. The ButterKnife finder throws when source has no view with that
     * id, or when the view is not the given class, and the quoted field description goes into that
     * error.
     */
    public ScreenDetailUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.rightButton = finder.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", ImageButton.class);
        target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.liftButton = finder.findRequiredViewAsType(source, R.id.lift_button, "field 'liftButton'", ImageButton.class);
        target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
        target.imgBg = finder.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
        target.detailImg = finder.findRequiredViewAsType(source, R.id.detail_img, "field 'detailImg'", ImageView.class);
        target.detailName = finder.findRequiredViewAsType(source, R.id.detail_name, "field 'detailName'", TextView.class);
        target.detailDes3 = finder.findRequiredViewAsType(source, R.id.detail_des3, "field 'detailDes3'", TextView.class);
        target.uploadData = finder.findRequiredViewAsType(source, R.id.upload_data, "field 'uploadData'", TextView.class);
        target.detailDes4 = finder.findRequiredViewAsType(source, R.id.detail_des4, "field 'detailDes4'", TextView.class);
        target.downData = finder.findRequiredViewAsType(source, R.id.down_data, "field 'downData'", TextView.class);
        target.detailShutdown = finder.findRequiredViewAsType(source, R.id.detail_shutdown, "field 'detailShutdown'", Button.class);
        target.detailUninstall = finder.findRequiredViewAsType(source, R.id.detail_uninstall, "field 'detailUninstall'", Button.class);
        target.linearGroup = finder.findRequiredViewAsType(source, R.id.linear_group, "field 'linearGroup'", LinearLayout.class);
        target.linearAd = finder.findRequiredViewAsType(source, R.id.linear_ad, "field 'linearAd'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copies the field to a local so that the null check and all the clears act on one
        // reference.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.rightButton = null;
        target.toolbarTitle = null;
        target.liftButton = null;
        target.toolbar = null;
        target.imgBg = null;
        target.detailImg = null;
        target.detailName = null;
        target.detailDes3 = null;
        target.uploadData = null;
        target.detailDes4 = null;
        target.downData = null;
        target.detailShutdown = null;
        target.detailUninstall = null;
        target.linearGroup = null;
        target.linearAd = null;

        // Cleared last, after the activity's fields, so a repeat call fails at the null check
        // above instead of clearing the fields again.
        this.target = null;
    }
}
