/*
 * Hands ButterKnife binding of the battery guide activity to a BatteryGuideUnbinder built from the
 * given target, finder and source.
 */
package com.cyleto.security.battery.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BatteryGuideActivity_ViewBinder implements ViewBinder<BatteryGuideActivity> {
    @Override
    public Unbinder bind(Finder finder, BatteryGuideActivity target, Object source) {
        return new BatteryGuideUnbinder<>(target, finder, source);
    }
}
