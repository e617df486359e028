/*
 * Connects ten views of a battery guide layout to the fields of a BatteryGuideActivity and later
 * detaches them. The constructor looks up each view by resource id inside source through the given
 * Finder and writes it straight into the target's field. unbind clears those same fields and drops
 * the target reference. The constructor must run first, and unbind works only once: a second call
 * finds target null and throws.
 */
package com.cyleto.security.battery.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.cyleto.security.R;
import com.cyleto.security.battery.widget.BatteryScanView;

/**
 * The bound is BatteryGuideActivity, so the same binder serves that activity or any subclass. The
 * fields are assigned directly, which needs them visible from this package.
 */
public class BatteryGuideUnbinder<T extends BatteryGuideActivity> implements Unbinder {
    protected T target;

    public BatteryGuideUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // ButterKnife's required lookup throws if the id is absent from source or the view is not
        // of the given class. The quoted text names the field in that error, so a layout missing
        // any of these ids fails here rather than at first use.
        target.shineImgL = finder.findRequiredViewAsType(source, R.id.shine_img_l, "field 'shineImgL'", ImageView.class);
        target.shineImgM = finder.findRequiredViewAsType(source, R.id.shine_img_m, "field 'shineImgM'", ImageView.class);
        target.shineImgs = finder.findRequiredViewAsType(source, R.id.shine_imgs, "field 'shineImgs'", ImageView.class);
        target.shineImgsR = finder.findRequiredViewAsType(source, R.id.shine_imgs_r, "field 'shineImgsR'", ImageView.class);
        target.containerFl = finder.findRequiredViewAsType(source, R.id.container_fl, "field 'containerFl'", FrameLayout.class);
        target.batteryScanview = finder.findRequiredViewAsType(source, R.id.battery_scanview, "field 'batteryScanview'", BatteryScanView.class);
        target.batteryScanDes = finder.findRequiredViewAsType(source, R.id.battery_scan_des, "field 'batteryScanDes'", FrameLayout.class);
        target.resultContainer = finder.findRequiredViewAsType(source, R.id.result_container, "field 'resultContainer'", FrameLayout.class);
        target.batteryScanContainer = finder.findRequiredViewAsType(source, R.id.battery_scan_container, "field 'batteryScanContainer'", FrameLayout.class);
        target.flRootview = finder.findRequiredViewAsType(source, R.id.fl_rootview, "field 'flRootview'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.shineImgL = null;
        target.shineImgM = null;
        target.shineImgs = null;
        target.shineImgsR = null;
        target.containerFl = null;
        target.batteryScanview = null;
        target.batteryScanDes = null;
        target.resultContainer = null;
        target.batteryScanContainer = null;
        target.flRootview = null;

        // Dropping the target releases the activity and arms the already-cleared check above.
        this.target = null;
    }
}
