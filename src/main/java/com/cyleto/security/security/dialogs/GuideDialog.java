package com.cyleto.security.security.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Bottom sheet style dialog: the content slides up from the bottom edge when shown and slides back
 * down before the dialog goes away.
 */
public class GuideDialog extends Dialog {

    private View content;
    private long enterDuration;
    private long exitDuration;
    private boolean closing;

    public GuideDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public GuideDialog setContent(View content) {
        this.content = content;
        setContentView(content);
        return this;
    }

    public GuideDialog setEnterDuration(long millis) {
        this.enterDuration = millis;
        return this;
    }

    public GuideDialog setExitDuration(long millis) {
        this.exitDuration = millis;
        return this;
    }

    public GuideDialog setCancelableOutside(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    @Override
    public void show() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        super.show();
        closing = false;
        if (content != null) {
            content.setTranslationY(content.getResources().getDisplayMetrics().heightPixels);
            ObjectAnimator.ofFloat(content, View.TRANSLATION_Y, 0).setDuration(enterDuration).start();
        }
    }

    @Override
    public void dismiss() {
        if (content == null || !isShowing()) {
            super.dismiss();
            return;
        }
        if (closing) {
            return;
        }
        closing = true;
        ObjectAnimator out = ObjectAnimator.ofFloat(content, View.TRANSLATION_Y, content.getHeight());
        out.setDuration(exitDuration);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                GuideDialog.super.dismiss();
            }
        });
        out.start();
    }
}
