package android.com.chargeprotect;

import android.com.chargeprotect.receiver.PowerReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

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
     * From Android 8 on, power connected/disconnected reach only receivers registered in code, so
     * PowerReceiver is registered here for as long as the application lives.
     */
    public void iniData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            context.registerReceiver(new PowerReceiver(), filter);
        }
    }
}
