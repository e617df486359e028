/*
 * Entry point that binds a OneFragment by creating a OneFragmentBinding over the given finder and
 * source, returned as its Unbinder.
 */
package com.cyleto.security.trafficstat.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OneFragment_ViewBinder implements ViewBinder<OneFragment> {
    @Override
    public Unbinder bind(Finder finder, OneFragment target, Object source) {
        return new OneFragmentBinding<OneFragment>(target, finder, source);
    }
}
