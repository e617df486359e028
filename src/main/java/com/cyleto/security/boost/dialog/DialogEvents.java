/*
 * Base for a centred, untitled dialog with cancel and confirm buttons. A subclass passes its
 * layout, and onCreate inflates it, sizes and dims the window, and wires the cancel and enable
 * views to the listener from setListener. Each click notifies the listener first and then
 * dismisses the dialog.
 */
package com.cyleto.security.boost.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyleto.security.R;

public abstract class DialogEvents extends Dialog {
  private int layoutRes;
  private DialogListener listener;

  public DialogEvents(Context context, @LayoutRes int layoutRes) {
    super(context);
    this.layoutRes = layoutRes;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This must come before setContentView, because requesting a window feature after content is
    // added throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(layoutRes);

    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    lp.dimAmount = 0.5f;
    lp.gravity = Gravity.CENTER;
    getWindow().setAttributes(lp);

    // The layout must contain views with ids cancel and enable, or findViewById returns null and
    // this line throws.
    findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no listener set, the click does nothing and the dialog stays open.
        if (listener != null) {
          listener.onCancel(DialogEvents.this);
          DialogEvents.this.dismiss();
        }
      }
    });

    findViewById(R.id.enable).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onConfirm(DialogEvents.this);
          DialogEvents.this.dismiss();
        }
      }
    });
  }

  public DialogEvents setListener(DialogListener listener) {
    this.listener = listener;
    return this;
  }

  public interface DialogListener {
    void onCancel(DialogInterface dialog);

    void onConfirm(DialogInterface dialog);
  }
}
