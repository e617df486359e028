/*
 * Finds eighteen views by resource id in the given source and stores each one directly into a
 * field of the target activity, then clears those fields again in unbind(). The constructor does
 * all lookups up front through the Finder, which fails on any id that is absent or whose view has
 * the wrong class, so the layout must contain every id listed. unbind() reverses the constructor's
 * assignments and drops the target, so it works once per instance and throws on a second call.
 */
package com.cyleto.security.applock.activities;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.cyleto.security.R;
import com.takwolf.android.lock9.Lock9View;

public class AppLockForgotPasswordBinding<T extends AppLockForgotPasswordActivity> implements Unbinder {
  /**
   * Holds the activity from construction until unbind(); a null here is how unbind() detects that
   * the bindings were already cleared.
   */
  protected T target;

  public AppLockForgotPasswordBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field description is only used to build the error message when the lookup fails;
    // the fields are assigned directly, so they cannot be private in the activity.
    target.done = finder.findRequiredViewAsType(source, R.id.done, "field 'done'", TextView.class);
    target.edt_answer = finder.findRequiredViewAsType(source, R.id.edt_answer, "field 'edt_answer'", EditText.class);
    // These three lookups pass no class, so no type check is made and the fields receive the view
    // as found.
    target.la_password = finder.findRequiredView(source, R.id.la_password, "field 'la_password'");
    target.la_password_again = finder.findRequiredView(source, R.id.la_password_again, "field 'la_password_again'");
    target.la_question = finder.findRequiredView(source, R.id.la_question, "field 'la_question'");
    // Both pattern views must resolve to Lock9View, the library's nine-dot lock widget, or the
    // typed lookup fails.
    target.lock_view = finder.findRequiredViewAsType(source, R.id.lock_view, "field 'lock_view'", Lock9View.class);
    target.lock_view_again = finder.findRequiredViewAsType(source, R.id.lock_view_again, "field 'lock_view_again'", Lock9View.class);
    target.spinner_question = finder.findRequiredViewAsType(source, R.id.spinner_question, "field 'spinner_question'", Spinner.class);
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.title_1 = finder.findRequiredViewAsType(source, R.id.title_1, "field 'title_1'", TextView.class);
    target.title_2 = finder.findRequiredViewAsType(source, R.id.title_2, "field 'title_2'", TextView.class);
    target.title_again = finder.findRequiredViewAsType(source, R.id.title_again, "field 'title_again'", TextView.class);
    target.rightButton = finder.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", ImageButton.class);
    target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.liftButton = finder.findRequiredViewAsType(source, R.id.lift_button, "field 'liftButton'", ImageButton.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.frameLock = finder.findRequiredViewAsType(source, R.id.frame_lock, "field 'frameLock'", FrameLayout.class);
    target.frameLockAgain = finder.findRequiredViewAsType(source, R.id.frame_lock_again, "field 'frameLockAgain'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Reading the field into a local once lets the null check and the clearing below act on the
    // same reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled here, so a view added to the constructor also
    // needs a matching line in this list.
    target.done = null;
    target.edt_answer = null;
    target.la_password = null;
    target.la_password_again = null;
    target.la_question = null;
    target.lock_view = null;
    target.lock_view_again = null;
    target.spinner_question = null;
    target.title = null;
    target.title_1 = null;
    target.title_2 = null;
    target.title_again = null;
    target.rightButton = null;
    target.toolbarTitle = null;
    target.liftButton = null;
    target.toolbar = null;
    target.frameLock = null;
    target.frameLockAgain = null;

    // Clearing target last is what makes any later unbind() call hit the IllegalStateException
    // above.
    this.target = null;
  }
}
