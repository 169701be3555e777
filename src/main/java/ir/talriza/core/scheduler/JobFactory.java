/*
 * JobScheduler tries each registered factory until one returns a non-null job.
 */
package ir.talriza.core.scheduler;

import android.content.Context;

import java.util.Map;

/**
 * Gives the job for a key, or null for a key it doesn't know.
 */
public interface JobFactory {
    RunnableJob getJob(Context context, String jobKey, Map<String, Object> parameters);
}
