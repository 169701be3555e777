/*
 * Factory for the jobs every ad kind shares; JobScheduler takes the first non-null job its
 * factories return.
 */
package ir.talriza.ad.scheduler;

import android.content.Context;

import ir.talriza.ad.job.DownloadFileJob;
import ir.talriza.core.scheduler.JobFactory;
import ir.talriza.core.scheduler.RunnableJob;

import java.util.Map;

/**
 * Builds the jobs every ad shares from a job key. Any other key returns null.
 */
public final class AdadJobFactory implements JobFactory {
    @Override
    public final RunnableJob getJob(Context context, String jobKey, Map<String, Object> parameters) {
        RunnableJob runnableJob = null;

        // Only DOWNLOAD_FILE is known; a null jobKey throws NullPointerException, as a string
        // switch on null does.
        switch (jobKey) {

            case "DOWNLOAD_FILE":
                runnableJob = new DownloadFileJob(context, parameters);
                break;
        }

        return runnableJob;
    }
}
