package android.com.chargeprotect;

import android.com.chargeprotect.receiver.PowerReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Entry point of the charge protect package for the application: iniData registers what the
 * package needs at run time.
 */
public class ChargeProtect {

    private Context context;

    private ChargeProtect(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ChargeProtect getApplication(Context context) {
        return new ChargeProtect(context);
    }

    /**
     * Battery changed, and from Android 8 on power connected/disconnected, reach only receivers
     * registered in code, so PowerReceiver is registered here (and only here) for as long as the
     * application lives.
     */
    public void iniData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(new PowerReceiver(), filter);
    }
}
