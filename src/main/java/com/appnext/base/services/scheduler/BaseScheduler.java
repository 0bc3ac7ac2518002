package com.appnext.base.services.scheduler;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.appnext.base.data.model.ConfigDataObject;
import com.appnext.base.operations.OperationsManager;
import com.appnext.base.utils.Prefs;
import com.appnext.base.utils.TimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * this is the base class for the schedulers.
 */
public abstract class BaseScheduler {

    /**
     * Key under which the moreData bundle is stored, in both the alarm intent and the job extras.
     */
    public final static String MORE_DATA_KEY = "more_data";

    /**
     * the times, in millis, it worth holding.
     */
    public static final long SECOND_MILLIS = DateUtils.SECOND_IN_MILLIS;
    public static final long MINUTE_MILLIS = DateUtils.MINUTE_IN_MILLIS;
    public static final long HOUR_MILLIS = DateUtils.HOUR_IN_MILLIS;
    public static final long ONE_DAY_MILLIS = DateUtils.DAY_IN_MILLIS;

    /**
     * parse string to long that represent he time.
     * <p>
     * used by the schedulers to parse string value like "0234" to date.
     *
     * @param parseTime the string to parse to long time
     */
    public static long parseTime(String parseTime) {
        // -1 means the value could not be parsed, and callers skip scheduling.
        long result = -1;
        try {
            // Only exactly four characters in HHmm form are accepted. Any other length returns -1,
            // and a non-number throws and also returns -1.
            if (parseTime.length() == 4) {
                final int hours = Integer.parseInt(parseTime.substring(0, 2));
                final int minutes = Integer.parseInt(parseTime.substring(2, 4));
                final Calendar now = Calendar.getInstance();
                now.set(Calendar.HOUR_OF_DAY, hours);
                now.set(Calendar.MINUTE, minutes);
                now.set(Calendar.SECOND, 0);
                final Date start = now.getTime();
                // If today's time has already passed, move to tomorrow. At 14:00, "0130" gives
                // 01:30 tomorrow and "2000" gives 20:00 today.
                if (new Date().after(start)) {
                    now.add(Calendar.DAY_OF_MONTH, 1);
                }
                result = now.getTimeInMillis();
            }
        } catch (Throwable t) {
        }
        return result;
    }

    /**
     * randomizing the delay within the given range.
     *
     * @param randomLowEndDelay the low random delay offset
     * @param randomHighEndDelay the high random delay offset
     */
    public static long randomizeDelay(long randomLowEndDelay, long randomHighEndDelay) {
        // The bound is |low| + high, and the result is high minus a value in [0, bound). For ±30
        // min the bound is 3,600,000, giving an offset in (-1,800,000, 1,800,000]. A bound of 0 or
        // less makes nextInt throw, and then the low value is returned.
        final int random;
        try {
            random = new Random().nextInt((int) (Math.abs(randomLowEndDelay) + randomHighEndDelay));
        } catch (Throwable t) {
            return randomLowEndDelay;
        }
        return randomHighEndDelay - random;
    }

    /**
     * @param operation the operation data object needed to schedule the job
     * @param delay     time to schedule at
     * @param period    frequency of the alarm
     */
    public abstract void scheduleRepeating(ConfigDataObject operation, long delay, long period);

    /**
     * @param operation the operation data object needed to schedule the job
     * @param delay     time to schedule at
     * @param moreData  bundle of data to hold so it can be pass forward to the operation it self
     */
    public abstract void scheduleOnce(ConfigDataObject operation, long delay, Bundle moreData);

    /**
     * receives provider, parse its settings and create the correct task for it.
     * possible settings:
     * time: "0100"
     *
     * @param operation    the operation data object needed to schedule the job
     * @param force        must be true if it is first time and need to ignore the if there is a value defined of time
     *                     range for the operation to start on or periodically.
     * @param moreData     bundle of data to hold so it can be pass forward to the operation it self
     */
    public final void schedule(ConfigDataObject operation, boolean force, Bundle moreData) {
        // check if null
        if (operation == null) {
            return;
        }
        try {
            // A null, empty or "off" mode disables the operation.
            if (TextUtils.isEmpty(operation.getMode()) || operation.getMode().equals("off")) {
                return;
            }
            // A null type throws here and is swallowed, so nothing is scheduled.
            if (operation.getValue() != null && operation.getType().equals("time")) {
                // parse the time to handle
                long time = 0;
                // With force, time stays 0, so the result is near the epoch and already past. The
                // daily job or alarm then starts immediately.
                if (!force) {
                    time = parseTime(operation.getValue());
                }
                if (time == -1) {
                    return;
                }
                // Spreads the start over ±30 minutes, so "0300" lands between 02:30 and 03:30.
                time = time + randomizeDelay(-30 * MINUTE_MILLIS, 30 * MINUTE_MILLIS);
                // schedule the operation only at the start time.
                scheduleDaily(operation, time, DateUtils.DAY_IN_MILLIS);
            } else if (operation.getScheduleType() != null && operation.getScheduleType().equals("interval")) {
                // get delta value in millis
                final long inter = TimeUtils.parseIntervalMillis(operation.getValue(), operation.getType());
                if (inter == -1) {
                    return;
                }
                // calculate the next schedule based on last schedule
                long sched = Prefs.getInstance().getLong(operation.getKey() + "_lastupdate", 0);
                // if this is new provider or forced, start now.
                if (sched == 0 || force) {
                    // schedule the operation to run immediately.
                    scheduleRepeating(operation, System.currentTimeMillis(), inter);
                    return;
                }
                // The next run is the last timestamp plus the interval, so 10:00 with a 6 h
                // interval gives 16:00. If that time is already past, the job scheduler starts the
                // periodic job without a delay.
                sched = inter + sched;
                // schedule the operation only at the start time.
                scheduleRepeating(operation, sched, inter);
            } else if (operation.getScheduleType() != null && operation.getScheduleType().equals("once")) {
                // The value is not used here, and the operation is queued to run now.
                scheduleOnce(operation, System.currentTimeMillis(), null);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * canceling task - cancel the task if its exising.
     */
    public abstract void cancel(ConfigDataObject operation);

    /**
     * used to schedule the operation only if according to time range.
     *
     * @param operation the operation data object needed to schedule the job
     * @param delay     time to schedule at
     * @param frequency frequency of the alarm
     */
    public abstract void scheduleDaily(ConfigDataObject operation, long delay, long frequency);

    /**
     * used to cancel task and remove it from the operations manager.
     *
     * @param operation the operation data object needed to schedule the job
     */
    public final void removeTask(ConfigDataObject operation) {
        if (operation == null) {
            return;
        }
        try {
            // remove the operation from the operations manager
            OperationsManager.getInstance().removeOperation(operation.getKey(), operation, null, null);
            // cancel the scheduled operation
            cancel(operation);
        } catch (Throwable t) {
        }
    }

    public abstract void cancelAll(List<ConfigDataObject> operations);

    /**
     * A null list is ignored. All removals run before any cancel, and a throw during removal skips
     * canceling entirely.
     */
    public final void removeAll(List<ConfigDataObject> operations) {
        if (operations == null) {
            return;
        }
        try {
            for (ConfigDataObject operation : operations) {
                // remove the operation from the operations manager
                OperationsManager.getInstance().removeOperation(operation.getKey(), operation, null, null);
            }
            // cancel all the scheduled operations
            cancelAll(operations);
        } catch (Throwable t) {
        }
    }
}
