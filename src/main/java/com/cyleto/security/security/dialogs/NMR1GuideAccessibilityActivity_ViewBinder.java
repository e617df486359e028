package com.cyleto.security.security.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NMR1GuideAccessibilityActivity_ViewBinder implements ViewBinder<NMR1GuideAccessibilityActivity> {
  @Override
  public Unbinder bind(Finder finder, NMR1GuideAccessibilityActivity target, Object source) {
    return new GuideAccessibilityViewBinding<>(target, finder, source);
  }
}
