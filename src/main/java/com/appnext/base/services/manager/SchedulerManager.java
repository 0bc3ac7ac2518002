package com.appnext.base.services.manager;

import android.content.Context;
import android.os.Build;

import com.appnext.base.data.model.ConfigDataObject;
import com.appnext.base.services.scheduler.AlarmScheduler;
import com.appnext.base.services.scheduler.BaseScheduler;
import com.appnext.base.services.scheduler.JobBasedScheduler;

import java.util.List;

/**
 * the manager used to schedule all the operation tasks that the service need to run.
 */
public class SchedulerManager {

    /**
     * volatile instance of this object.
     */
    public volatile static SchedulerManager instance;

    /**
     * the scheduler the will handle all the operations scheduling.
     */
    public BaseScheduler scheduler;

    /**
     * init SchedulerManager with context
     * @param context the context
     */
    public SchedulerManager(Context context) {
        // Any failure while building the scheduler is swallowed, and the scheduler field stays
        // null.
        try {
            // JobScheduler exists only from API 21 (Lollipop), so older devices fall back to
            // AlarmManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scheduler = new JobBasedScheduler(context);
            } else {
                scheduler = new AlarmScheduler(context);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * returns single instance of SchedulerManager
     *
     * @param context pass a context
     * @return SchedulerManager instance
     */
    public static SchedulerManager getInstance(Context context) {
        // Double-checked locking. The volatile field makes other threads see a fully built
        // instance. Only the first caller's context is used, and later contexts are ignored.
        if (instance == null) {
            synchronized (SchedulerManager.class) {
                if (instance == null) {
                    instance = new SchedulerManager(context);
                }
            }
        }
        return instance;
    }

    public final void schedule(ConfigDataObject data, boolean force) {
        // This path never passes an extra bundle. A moreData bundle reaches an operation only when
        // the scheduler is called directly.
        scheduler.schedule(data, force, null);
    }

    public final void removeTask(ConfigDataObject data) {
        scheduler.removeTask(data);
    }

    public final void removeAll(List<ConfigDataObject> data) {
        scheduler.removeAll(data);
    }
}
