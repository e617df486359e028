/*
 * Binds the guide activity's view fields to views found by id, and later clears them. The
 * constructor fills every field through the Finder from the given source, and unbind nulls the
 * same fields and drops the target, so unbind follows construction and runs once.
 */
package com.cyleto.security.security.dialogs;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyleto.security.R;

public class GuideAccessibilityViewBinding<T extends NMR1GuideAccessibilityActivity> implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeat call is detected.
     */
    protected T target;

    /**
     * Each lookup is required: ButterKnife's finder throws if the id is missing or the view has
     * another type, naming the field in the message.
     */
    public GuideAccessibilityViewBinding(T target, butterknife.internal.Finder finder, Object source) {
        this.target = target;
        target.guideTopBackground = finder.findRequiredViewAsType(source, R.id.guide_top_background, "field 'guideTopBackground'", ImageView.class);
        target.upArrow = finder.findRequiredViewAsType(source, R.id.up_arrow, "field 'upArrow'", ImageView.class);
        target.guide1 = finder.findRequiredViewAsType(source, R.id.guide_1, "field 'guide1'", TextView.class);
        target.guide1Desc = finder.findRequiredViewAsType(source, R.id.guide_1_desc, "field 'guide1Desc'", TextView.class);
        target.openAccessibility = finder.findRequiredViewAsType(source, R.id.open_accessibility, "field 'openAccessibility'", Button.class);
        // Bound as a plain View, so no type check applies.
        target.divider = finder.findRequiredView(source, R.id.divider, "field 'divider'");
        target.guide2 = finder.findRequiredViewAsType(source, R.id.guide_2, "field 'guide2'", TextView.class);
        target.guide2Desc = finder.findRequiredViewAsType(source, R.id.guide_2_desc, "field 'guide2Desc'", TextView.class);
        target.openAlertWindow = finder.findRequiredViewAsType(source, R.id.open_alert_window, "field 'openAlertWindow'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.guideTopBackground = null;
        target.upArrow = null;
        target.guide1 = null;
        target.guide1Desc = null;
        target.openAccessibility = null;
        target.divider = null;
        target.guide2 = null;
        target.guide2Desc = null;
        target.openAlertWindow = null;
        // Dropping the reference lets the activity be released.
        this.target = null;
    }
}
