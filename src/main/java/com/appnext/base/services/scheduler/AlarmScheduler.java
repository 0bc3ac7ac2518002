package com.appnext.base.services.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.appnext.base.data.model.ConfigDataObject;
import com.appnext.base.services.OperationService;

import java.util.List;

/**
 * the scheduler using alarm manager to schedule operations. this is necessary for androids bellow visson 5.0.
 */
public final class AlarmScheduler extends BaseScheduler {

    /**
     * the alarm manager android object.
     */
    public AlarmManager alarmManager;
    /**
     * the main app context.
     */
    public Context mContext;

    /**
     * the public ctor.
     *
     * @param context used to init context and alarm manager
     */
    public AlarmScheduler(Context context) {
        // If this fails, the fields stay null and every later call ends in that method's catch
        // block without doing anything.
        try {
            // set context
            mContext = context.getApplicationContext();
            // set the alarm manager
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        } catch (Throwable t) {
        }
    }

    /**
     * schedules alarm
     *
     * @param tag       the operation tag to schedule
     * @param key       the operation key to schedule
     * @param delay     time to schedule at
     * @param frequency frequency of the alarm
     * @param moreData  hold data to pass it forward to the operation
     */
    private void scheduleAlarm(String tag, String key, long delay, long frequency, Bundle moreData) {
        try {
            // build the service data and add the data we want to present in the service
            final Intent intent = new Intent(mContext, OperationService.class);
            // Only the operation key is put in the intent, not the whole config object.
            intent.putExtra("config_data_obj", key);
            if (moreData != null) {
                intent.putExtra(MORE_DATA_KEY, moreData);
            }
            // build pending intent
            final int requestCode = tag.hashCode();
            // RTC takes an absolute wall-clock trigger time and does not wake the device. The
            // delay is an epoch time, not an offset from now. The inexact repeating alarm may be
            // batched by the system.
            final PendingIntent pendingIntent = PendingIntent.getService(mContext, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // check if need to repeat or not
            if (frequency > 0) {
                // set the repeating alarm
                alarmManager.setInexactRepeating(AlarmManager.RTC, delay, frequency, pendingIntent);
            } else {
                // set the not repeating alarm
                alarmManager.set(AlarmManager.RTC, delay, pendingIntent);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * @param operation the operation data object needed to schedule the job
     * @param delay     time to schedule at
     * @param period    frequency of the alarm
     */
    @Override
    public final void scheduleRepeating(ConfigDataObject operation, long delay, long period) {
        scheduleAlarm(operation.getTag(), operation.getKey(), delay, period, null);
    }

    /**
     * @param operation the operation data object needed to schedule the job
     * @param delay     time to schedule at
     * @param moreData  bundle of data to hold so it can be pass forward to the operation it self
     */
    @Override
    public final void scheduleOnce(ConfigDataObject operation, long delay, Bundle moreData) {
        // schedule the alarm
        scheduleAlarm(operation.getTag(), operation.getKey(), delay, 0, moreData);
    }

    /**
     * canceling task - cancel the alarm and the matching service if exists
     */
    @Override
    public final void cancel(ConfigDataObject operation) {
        try {
            // get the intent to match with the current service running if exists
            Intent intent = new Intent(mContext, OperationService.class);
            // PendingIntent matching ignores extras, so this plain intent with the same request
            // code matches the alarm that was set with extras.
            PendingIntent pendingIntent = PendingIntent.getService(mContext, operation.getTag().hashCode(), intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            // cancel the alarm
            alarmManager.cancel(pendingIntent);
            // stop the service
            intent = new Intent(mContext, OperationService.class);
            // This stops the whole OperationService, including work started for other tags.
            mContext.stopService(intent);
        } catch (Throwable t) {
        }
    }

    /**
     * used to schedule the operation only if according to time range.
     * <p>
     * SETTING VALUE: can be a time range: "0100" or empty
     *
     * @param operation    the operation data object needed to schedule the job
     * @param parseTime    the start time
     * @param randomOffset not used, the alarm always repeats once a day
     */
    @Override
    public final void scheduleDaily(ConfigDataObject operation, long parseTime, long randomOffset) {
        // schedule the alarm to repeat once a day
        scheduleAlarm(operation.getTag(), operation.getKey(), parseTime, ONE_DAY_MILLIS, null);
    }

    /**
     * used to remove all tasks in this scheduler by canceling it.
     *
     * @param operations the operations to cancel from the scheduler
     */
    @Override
    public final void cancelAll(List<ConfigDataObject> operations) {
        // A null list is a no-op. The cancel method catches its own failures, so one bad operation
        // does not stop the loop.
        if (operations == null) {
            return;
        }
        try {
            for (ConfigDataObject operation : operations) {
                cancel(operation);
            }
        } catch (Throwable t) {
        }
    }
}
