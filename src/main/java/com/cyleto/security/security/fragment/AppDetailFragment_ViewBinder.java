package com.cyleto.security.security.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife binder for AppDetailFragment; the view lookups are done by AppDetailFragmentUnbinder.
 */
public final class AppDetailFragment_ViewBinder implements ViewBinder<AppDetailFragment> {
  @Override
  public Unbinder bind(Finder finder, AppDetailFragment target, Object source) {
    return new AppDetailFragmentUnbinder<>(target, finder, source);
  }
}
