package com.appnext.base.services.scheduler;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.format.DateUtils;

import androidx.annotation.RequiresApi;

import com.appnext.base.data.model.ConfigDataObject;
import com.appnext.base.services.OperationJobService;
import com.appnext.base.utils.BundleUtils;
import com.appnext.base.utils.ConfigDataUtils;

import java.util.List;

/**
 * the scheduler using the job scheduler to schedule operations, used from android 5.0.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public final class JobBasedScheduler extends BaseScheduler {

    /**
     * this is the min job period millis, because we can not have job duration less then 15 min
     */
    public final static int MIN_PERIOD_MILLIS = 15 * 60 * 1000;
    /**
     * the main app context.
     */
    public Context mContext;
    /**
     * the job scheduler android object.
     */
    public JobScheduler jobScheduler;

    /**
     * the public ctor.
     *
     * @param context used to init context and job scheduler
     */
    public JobBasedScheduler(Context context) {
        try {
            // set context
            mContext = context.getApplicationContext();
            // set the job scheduler
            jobScheduler = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        } catch (Throwable t) {
        }
    }

    /**
     * The job id is the tag's hash, so scheduling the same tag again replaces the pending job. The
     * cancel method uses the same id.
     */
    private void scheduleJob(ConfigDataObject configDataObj, long delay, long period, Bundle moreData) {
        try {
            // build the job and set that it will survive reboot
            final JobInfo.Builder builder = new JobInfo.Builder(configDataObj.getTag().hashCode(), new ComponentName(mContext, OperationJobService.class))
                    .setPersisted(true) // the job should survive device reboots.
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY); // job will run only if one of the available networks will be found.
            // the operation data passed to the job
            final PersistableBundle extras = ConfigDataUtils.toPersistableBundle(configDataObj);
            // Unlike the alarm path, the job extras carry the whole config object, and the extra
            // bundle is added only if it converts.
            if (moreData != null) {
                final PersistableBundle bundle = BundleUtils.toPersistableBundle(moreData);
                if (bundle != null) {
                    extras.putPersistableBundle(MORE_DATA_KEY, bundle);
                }
            }
            // Periods below 15 minutes are raised to 900,000 ms, and 0 (one-shot) is left as it
            // is. This makes the SDK check below always pass for positive periods.
            if (period > 0 && period < MIN_PERIOD_MILLIS) {
                period = MIN_PERIOD_MILLIS;
            }

            // A future absolute time becomes a relative latency of at least one minute, so a time
            // 30 s away waits 60 s. Such a job runs once, because JobInfo rejects a minimum
            // latency on a periodic job.
            if (delay > System.currentTimeMillis()) {
                builder.setMinimumLatency(Math.max(delay - System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
                extras.putString("schedule", "true");
            } else {
                // A current or past time with a period gives a periodic job. Without a period, the
                // job runs once with only the network constraint.
                if (period > 0) {
                    // cannot set the period to less than 15 min from nougat.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || period >= MIN_PERIOD_MILLIS) {
                        builder.setPeriodic(period);
                    }
                }
            }
            builder.setExtras(extras);
            jobScheduler.schedule(builder.build());
        } catch (Throwable t) {
        }
    }

    /**
     * @param operation the operation data object needed to schedule the job
     * @param delay     time to schedule at
     * @param period    frequency of the job
     */
    @Override
    public final void scheduleRepeating(ConfigDataObject operation, long delay, long period) {
        scheduleJob(operation, delay, period, null);
    }

    /**
     * @param operation the operation data object needed to schedule the job
     * @param delay     time to schedule at
     * @param moreData  bundle of data to hold so it can be pass forward to the operation it self
     */
    @Override
    public final void scheduleOnce(ConfigDataObject operation, long delay, Bundle moreData) {
        // schedule the job one time
        scheduleJob(operation, delay, 0, moreData);
    }

    /**
     * canceling task
     */
    @Override
    public final void cancel(ConfigDataObject operation) {
        try {
            // canceling the operation
            jobScheduler.cancel(operation.getTag().hashCode());
        } catch (Throwable t) {
        }
    }

    /**
     * used to schedule the operation only if according to time range.
     * <p>
     * SETTING VALUE: can be a time range: "0100" or empty
     *
     * @param operation the operation data object needed to schedule the job
     * @param parseTime the start time
     * @param frequency not used, the job always repeats once a day
     */
    @Override
    public final void scheduleDaily(ConfigDataObject operation, long parseTime, long frequency) {
        // handle the start at time option
        scheduleJob(operation, parseTime, ONE_DAY_MILLIS, null);
    }

    /**
     * used to remove all tasks in this scheduler by canceling it.
     *
     * @param operations the operations to cancel from the scheduler
     */
    @Override
    public final void cancelAll(List<ConfigDataObject> operations) {
        // A null list throws here and is swallowed, so nothing is canceled.
        try {
            // canceling the jobs of the given operations only
            for (ConfigDataObject operation : operations) {
                cancel(operation);
            }
        } catch (Throwable t) {
        }
    }
}
