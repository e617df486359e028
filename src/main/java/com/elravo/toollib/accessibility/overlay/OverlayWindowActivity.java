package com.elravo.toollib.accessibility.overlay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity that owns one OverlayWindowController, made by createOverlayWindowController in
 * onCreate. onWindowClose runs when the controller's window closes; the activity then comes back
 * to the front if the settings screens opened by the workers cover it.
 */
public abstract class OverlayWindowActivity extends AppCompatActivity implements OverlayWindowController.OnWindowCloseListener {

    private OverlayWindowController overlayWindowController;
    private boolean resumed;

    protected abstract OverlayWindowController createOverlayWindowController();

    public OverlayWindowController getOverlayWindowController() {
        return overlayWindowController;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overlayWindowController = createOverlayWindowController();
        overlayWindowController.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onWindowClose() {
        if (!resumed && !isFinishing()) {
            Intent intent = new Intent(this, getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the window must not outlive its activity; the activity is gone, so it is not told
        if (overlayWindowController != null && overlayWindowController.isShowing()) {
            overlayWindowController.detach();
            overlayWindowController.close();
        }
    }
}
