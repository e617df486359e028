package com.cyleto.security.cooler.system;

import android.app.ActivityManager;
import android.content.Context;

import com.cyleto.security.security.util.DensityUtil;

/**
 * Ends a named process in two ways: a direct kill signal to its pid, then a request through
 * ActivityManager for background processes.
 */
public class ProcessKiller {

    /**
     * Kill a single process, by sending it signal 9 and through
     * ActivityManager.
     *
     * @param context     Context
     * @param processName Name of process to kill
     */
    public static void killProcess(Context context, String processName) {
        if (context == null) {
            return;
        }

        int pid = DensityUtil.getPidByProcessName(context, processName);

        // Minus one means no pid was found for the name; the ActivityManager call below still
        // runs.
        if (pid != -1) {
            android.os.Process.sendSignal(pid, 9);
        }
        // Exceptions here are printed and swallowed, so a failed kill is never reported to the
        // caller.
        try {
            ActivityManager m = (ActivityManager) context.getSystemService
                    (Context.ACTIVITY_SERVICE);
            m.killBackgroundProcesses(processName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
