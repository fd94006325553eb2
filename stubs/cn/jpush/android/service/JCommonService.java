// Stand-in for JPush 3.x / JCore (cn.jpush.android), not served by any registry: the SDK's common service; nothing runs in it here.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
