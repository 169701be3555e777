/*
 * Maps job keys to runnable jobs: "FETCH_VIDEO_AD", the fetch job name used by AbstractVideoAd,
 * yields a VideoFetchJob built from the context and parameters, and any other key yields null.
 */
package ir.talriza.video;

import android.content.Context;

import ir.talriza.core.scheduler.JobFactory;
import ir.talriza.core.scheduler.RunnableJob;
import ir.talriza.video.job.VideoFetchJob;

import java.util.Map;

public final class VideoJobFactory implements JobFactory {
    @Override
    public final RunnableJob getJob(Context context, String jobKey, Map<String, Object> parameters) {
        RunnableJob runnableJob = null;

        switch (jobKey){

            case "FETCH_VIDEO_AD":
                runnableJob = new VideoFetchJob(context, parameters);
                break;
        }

        return runnableJob;
    }
}
