package com.cyleto.security.vrius.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife binder for the row holder. All view lookups are done by the binding it returns.
 */
public final class VirusAdapter$ViewHolder_ViewBinder implements ViewBinder<VirusAdapter.ViewHolder> {
    @Override
    public Unbinder bind(Finder finder, VirusAdapter.ViewHolder target, Object source) {
        return new VirusViewHolderBinding<>(target, finder, source);
    }
}
