/*
 * Runs posted Runnables in order on one shared background HandlerThread. The first post creates
 * and starts that thread, and later posts reuse it.
 */
package com.cyleto.security.security.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class AsyncTaskThread extends HandlerThread {

    private static Handler handler;

    private static AsyncTaskThread instance = null;

    private static void ensureStarted()
    {
        if(instance == null)
        {
            instance = new AsyncTaskThread();
            instance.start();
            // getLooper blocks until the started thread has prepared its looper, so start must run
            // first.
            handler = new Handler(instance.getLooper());
        }
    }

    private AsyncTaskThread()
    {
        super("optimAsyncTask", Process.THREAD_PRIORITY_DEFAULT);
    }

    public static void post(Runnable r)
    {
        try{
            ensureStarted();
            handler.post(r);
        }catch(Exception e)
        {	e.printStackTrace();}
    }

}
