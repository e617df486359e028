package com.cyleto.security.applock.activities;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.cyleto.security.R;
import com.takwolf.android.lock9.Lock9View;

/**
 * Binds the views of AppLockCreatePasswordActivity (and of the edit screen, which shares its
 * layout) and clears them in unbind.
 */
public class CreatePasswordBinder<T extends AppLockCreatePasswordActivity> implements Unbinder {
  protected T target;

  public CreatePasswordBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.rightButton = finder.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", ImageButton.class);
    target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.la_password = finder.findRequiredView(source, R.id.la_password, "field 'la_password'");
    target.la_password_again = finder.findRequiredView(source, R.id.la_password_again, "field 'la_password_again'");
    target.la_question = finder.findRequiredView(source, R.id.la_question, "field 'la_question'");
    target.lock_view = finder.findRequiredViewAsType(source, R.id.lock_view, "field 'lock_view'", Lock9View.class);
    target.lock_view_again = finder.findRequiredViewAsType(source, R.id.lock_view_again, "field 'lock_view_again'", Lock9View.class);
    target.spinner_question = finder.findRequiredViewAsType(source, R.id.spinner_question, "field 'spinner_question'", Spinner.class);
    target.edt_answer = finder.findRequiredViewAsType(source, R.id.edt_answer, "field 'edt_answer'", EditText.class);
    target.done = finder.findRequiredViewAsType(source, R.id.done, "field 'done'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.rightButton = null;
    target.toolbarTitle = null;
    target.la_password = null;
    target.la_password_again = null;
    target.la_question = null;
    target.lock_view = null;
    target.lock_view_again = null;
    target.spinner_question = null;
    target.edt_answer = null;
    target.done = null;

    this.target = null;
  }
}
