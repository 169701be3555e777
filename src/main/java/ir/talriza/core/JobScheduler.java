/*
 * One HandlerThread runs every job in order of its due time, so jobs never overlap and a long job
 * delays the rest. oneTimeJob asks each registered factory for the key's job and posts the first
 * one it gets. The ad's tag is the message token, and cancelJobs later removes jobs by that token.
 */
package ir.talriza.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.anetwork.anlogger.AnLogger;

import ir.talriza.core.scheduler.JobFactory;
import ir.talriza.core.scheduler.RunnableJob;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * The one shared scheduler. Jobs run one at a time on a background thread with a Looper, and
 * are tagged so that an ad can cancel its own.
 */
public final class JobScheduler {

    private static JobScheduler instance;

    private final Context context;
    private final Handler handler;
    /**
     * Factories are tried in this map's iteration order, not registration order, so two factories
     * must not answer the same job key.
     */
    private final Map<String, JobFactory> jobFactories = new ConcurrentHashMap<>();

    private JobScheduler(Context context) {
        this.context = context;
        HandlerThread thread = new HandlerThread("talriza-jobs");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized JobScheduler getInstance(Context context) {
        if (instance == null)
            instance = new JobScheduler(context.getApplicationContext());
        return instance;
    }

    /**
     * A later factory under the same key replaces the earlier one.
     */
    public void registerJobFactory(String key, JobFactory jobFactory) {
        jobFactories.put(key, jobFactory);
    }

    public void oneTimeJob(String jobTag, String jobKey, Map<String, Object> parameters) {
        oneTimeJob(jobTag, jobKey, parameters, 0, TimeUnit.SECONDS);
    }

    /**
     * Runs once, after the delay, the job that a registered factory gives for jobKey.
     */
    public void oneTimeJob(String jobTag, String jobKey, Map<String, Object> parameters, long delay, TimeUnit timeUnit) {
        for (JobFactory jobFactory : jobFactories.values()) {
            RunnableJob job = jobFactory.getJob(context, jobKey, parameters);
            if (job != null) {
                // uptimeMillis stops in deep sleep, so the delay counts only awake time. The token
                // is matched by identity, so cancelJobs must get the same String object.
                handler.postAtTime(job, jobTag, SystemClock.uptimeMillis() + timeUnit.toMillis(delay));
                return;
            }
        }
        // For an unknown key nothing is posted and no message goes back to the ad.
        AnLogger.error("ADAD_SDK", "No job factory gives a job for " + jobKey);
    }

    /**
     * Drops the jobs of this tag that haven't started.
     */
    public void cancelJobs(String jobTag) {
        handler.removeCallbacksAndMessages(jobTag);
    }
}
