/*
 * Estimates battery energy in mAh. On Lollipop and later, getRemainingEnergy scales the current
 * charge counter up to a full battery. Otherwise, or on failure, it falls back to the design
 * capacity from the hidden PowerProfile class. estimateDrain then takes a percentage of that
 * figure.
 */
package com.cyleto.security.battery.util;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

public class BatteryPowerUtil {

    private static double scaleFactor = 1.00;
    private static double nominalVoltage = 1.8;

    // Reads the design capacity through the hidden PowerProfile API; -1 when unavailable.
    public static int getDesignCapacity(Context context) {

        // If the constructor lookup fails, this stays null, so the invoke below throws and the
        // method returns -1.
        Object mPowerProfile_ = null;
        int mBatteryCapacity = 0;

        try {
            mPowerProfile_ = Class.forName(
                    "com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The boxed Double is unwrapped and truncated, e.g. 3000.0 gives 3000.
            mBatteryCapacity = (int) (double) (Double) Class
                    .forName("com.android.internal.os.PowerProfile")
                    .getMethod("getAveragePower", java.lang.String.class)
                    .invoke(mPowerProfile_, "battery.capacity");
        } catch (Exception e) {
            mBatteryCapacity = -1;
            e.printStackTrace();
        }

        return mBatteryCapacity;
    }

    public static long getRemainingEnergy(Context context){
        long fullCapacity = 0L;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            try
            {
                BatteryManager mBatteryManager = (BatteryManager)context.getSystemService(Context.BATTERY_SERVICE);

                Long chargeCounter = mBatteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
                Long capacity = mBatteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);

                // The charge counter is in µAh. For example, 1,500,000 at 50% gives 3,000,000 µAh
                // for a full battery, which is 3000 mAh after dividing by 1000. A non-positive
                // counter or a zero percentage falls back to the design capacity.
                if(	chargeCounter > 0 && capacity != 0 )
                {
                    // charge counter scaled up from the current percentage to a full battery
                    float temp = (1.0f * chargeCounter / capacity);
                    temp = temp * 100;
                    fullCapacity = (long) temp;
                    fullCapacity = fullCapacity / 1000;
                }else
                {
                    fullCapacity = getDesignCapacity(context);
                }
            }catch(Exception e)
            {
                fullCapacity = getDesignCapacity(context);
            }
        }else{
            fullCapacity = getDesignCapacity(context);
        }
        return fullCapacity;
    }

    public static double estimateDrain(Context context, int percent)
    {
        // For example, 3000 mAh with percent 20 gives 3000 * 1.0 / 100 * 20 = 600.
        return (getRemainingEnergy(context) * scaleFactor) / (double)(100) * percent;
    }

}
