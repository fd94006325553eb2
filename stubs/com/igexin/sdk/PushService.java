// Stand-in for the Getui SDK (com.igexin.sdk), not served by any registry: the push core service; there is no Getui server here, so it stays idle.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
