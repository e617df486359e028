/*
 * Overlay window that shows the junk result screen while a cache-cleaning worker runs, and logs
 * how long the window stayed open. onCreateView builds the JunkResultView. onStart, which uses
 * that view, then plays the enter animation, registers this window both as the up-arrow click
 * handler and as the close listener, starts the worker and starts the timer. A click on the up
 * arrow, or the end of the result animation chain, both reach close, and close reads the timer
 * that onStart created. Home and recent-apps presses clear the worker's pending messages before
 * the base class handles them.
 */
package com.cyleto.security.security.junk.controller;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.elravo.toollib.accessibility.CleanCacheWorker;
import com.elravo.toollib.accessibility.SafeWorkerAccessor;
import com.elravo.toollib.accessibility.overlay.OverlayWindowController;
import com.cyleto.security.R;

public class CleanOverlayWindow extends OverlayWindowController implements View.OnClickListener, JunkResultView.OnCloseListener {
    private JunkResultView resultView;
    private CleanCacheWorker cleanWorker;
    private ElapsedTimer timer;

    public CleanOverlayWindow(Context context) {
        super(context);
    }

    public JunkResultView getResultView(){
        return resultView;
    }

    @Override
    public View onCreateView() {
        // Passing true makes the result animation last at least its minimum length whenever list
        // rows are visible.
        resultView = new JunkResultView(getContext(), true);
        return resultView.getRoot();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.up_arrow:
                close();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart(Object startData) {
        // Resets the root to fully opaque at each start, before the enter animation plays.
        rootView.setAlpha(1.0f);
        resultView.playEnterAnimation();
        resultView.setCloseClickListener(this);
        resultView.setOnCloseListener(this);
        cleanWorker = SafeWorkerAccessor.getCleanCleanCacheWorker();
        cleanWorker.clean();
        timer = new ElapsedTimer();
    }

    @Override
    public void onOverViewPressed() {
        // The worker's queued messages are removed before the default handling runs, so it does
        // not keep acting on them once the overlay reacts to the key.
        cleanWorker.removePendingMsg();
        super.onOverViewPressed();
    }

    @Override
    public void onHomePressed() {
        cleanWorker.removePendingMsg();
        super.onHomePressed();
    }

    @Override
    public void onCloseRequested() {
        close();
    }

    @Override
    public void close() {
        // The elapsed time is logged after the base close runs. It is measured from the moment
        // onStart created the timer.
        super.close();
        LogUtils.d("clean time:" + timer.getElapsedText());
    }
}
