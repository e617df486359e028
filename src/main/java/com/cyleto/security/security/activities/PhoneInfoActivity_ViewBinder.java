package com.cyleto.security.security.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands binding to PhoneInfoActivity_ViewBinding, whose constructor assigns every field.
 */
public final class PhoneInfoActivity_ViewBinder implements ViewBinder<PhoneInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, PhoneInfoActivity target, Object source) {
    return new PhoneInfoActivity_ViewBinding<>(target, finder, source);
  }
}
