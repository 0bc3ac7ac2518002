// Stand-in for the Appnext SDK's OperationService (not served): the service AlarmScheduler's alarms start.
package com.appnext.base.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class OperationService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
