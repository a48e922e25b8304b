package com.fensavex.biblia.library.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Esta clase inicia el servicio rebootinicio para mantener viva la notificacion diaria
 *
 */

public class RebootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Alarms do not survive a reboot, so the daily notification alarm is registered again
        // through RebootServicesClass.
        Log.d("SERVICEBOOT", "Entro al RebootReceiver");
        context.startService(new Intent(context, RebootServicesClass.class));
    }
}
