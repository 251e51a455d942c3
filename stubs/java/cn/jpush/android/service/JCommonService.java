// Stand-in for JPush/JCore's JCommonService (push service, not served): the service the app's
// PushService extends. The stand-in has no long-lived connection, so it binds nothing.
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
