/*
 * Concrete video ad an app constructs: it passes AbstractVideoAd the shared JobScheduler, a
 * per-container job tag, a new CacheManager and a VideoModelMapper.
 */
package ir.talriza.video;

import android.content.Context;

import com.anetwork.anlogger.AnLogger;

import ir.talriza.ad.AdContainerType;
import ir.talriza.ad.AdadAdListener;
import ir.talriza.core.CacheManager;
import ir.talriza.core.JobScheduler;

/**
 * The video ad an app creates: load() fetches and downloads an ad, show(activity) plays it.
 */
public final class AdadVideoAd extends AbstractVideoAd {

    public AdadVideoAd(Context context,
                       AdadAdListener adListener,
                       String adContainerId,
                       String adContainerToken,
                       String appToken) {
        // The tag is per container id, so ads with different ids cancel only their own jobs.
        super(context, adListener, adContainerId, adContainerToken, appToken,
                JobScheduler.getInstance(context), "VIDEO_AD_" + adContainerId,
                new CacheManager(context), true, new VideoModelMapper());
        // Runs on every construction; each new factory replaces the last under the key video.
        jobScheduler.registerJobFactory("video", new VideoJobFactory());
    }

    @Override
    protected void handleException(Exception exception) {
        // Job failures are only logged, falling back to toString when the exception has no
        // message.
        AnLogger.error("ADAD_SDK_VIDEO", "Video ad job failed, " + (exception.getMessage() != null ? exception.getMessage() : exception.toString()));
    }

    @Override
    protected AdContainerType getAdContainerType() {
        return AdContainerType.VIDEO;
    }
}
