/*
 * Window and view rendering helpers that act only on API levels where the feature exists and
 * otherwise return silently.
 */
package com.cyleto.security.security.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;

public class WindowUtil {
    public static void enableHardwareAcceleration(Activity activity) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            return;
        }

        // Any exception while setting the hardware-accelerated window flag is swallowed, which
        // leaves the window unchanged.
        try {
            Window win = activity.getWindow();
            win.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception obj){

        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void setLayerTypeCompat(View v, int type){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
            return;
        }

        try {
            // setLayerType is called by reflection with a null Paint. Lookup or invocation
            // failures are printed, not thrown.
            View.class.getMethod("setLayerType", int.class, Paint.class).invoke(v, type, null);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static void enableSoftwareLayer(View v){
        // Forces the view to draw into a software layer through setLayerTypeCompat.
        setLayerTypeCompat( v, View.LAYER_TYPE_SOFTWARE );
    }

}
