package com.cyleto.security.boost;

/**
 * home key and recent apps are handled alike: stop as by home button, then onKill; controller must
 * be set before either callback fires
 */
class BoostController$1  implements  SystemDialogWatcher.Callback  {
    BoostController controller;

    @Override
    public void onRecentApps() {
        controller.stopByHomeButton();
        if (controller.listener != null) {
            controller.listener.onKill();
        }
    }

    @Override
    public void onHomeKey() {
        controller.stopByHomeButton();
        if (controller.listener != null) {
            controller.listener.onKill();
        }
    }

}
