/*
 * Shared life cycle for an ad: load registers a receiver for broadcasts whose action is the
 * container id, and destroy unregisters it and cancels the jobs still queued under the ad's tag.
 * Subclasses start work through fetchAd, which puts the container id and both tokens into the job
 * parameters, and they handle the replies in onReceiveMessage. The state flags are set by
 * subclasses, which also give the refresh intervals, the container type and the job name.
 */
package ir.talriza.ad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import ir.talriza.core.CacheManager;
import ir.talriza.core.JobScheduler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Base for ads. Jobs report by broadcasts whose action is the adContainerId; between load and
 * destroy they reach onReceiveMessage.
 */
public abstract class AbstractAd {

    protected final Context context;
    protected AdadAdListener adListener;
    protected final String adContainerId;
    protected final String adContainerToken;
    protected final String appToken;
    protected final JobScheduler jobScheduler;
    protected final CacheManager cacheManager;

    /**
     * Progress flags the subclass keeps; destroy clears initialized, isFetching and isDownloading
     * but leaves ready and visible as they were.
     */
    protected boolean initialized;
    protected boolean ready;
    protected boolean visible;
    protected boolean isFetching;
    protected boolean isDownloading;
    /**
     * Wall-clock milliseconds of the last setLastReadyTimestamp call, zero until the first.
     */
    protected long lastReadyTimestamp;

    /**
     * Queue token for fetchAd and destroy; the same stored object must be used both times, as
     * JobScheduler cancels by token identity.
     */
    private final String jobTag;

    /**
     * Registered without a Handler, so onReceive runs on the main thread and passes each intent
     * straight to the subclass.
     */
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onReceiveMessage(intent);
        }
    };

    public AbstractAd(Context context,
                      AdadAdListener adListener,
                      String adContainerId,
                      String adContainerToken,
                      String appToken,
                      JobScheduler jobScheduler,
                      String jobTag,
                      CacheManager cacheManager,
                      boolean pullAsap) {
        this.context = context;
        this.adListener = adListener;
        this.adContainerId = adContainerId;
        this.adContainerToken = adContainerToken;
        this.appToken = appToken;
        this.jobScheduler = jobScheduler;
        this.jobTag = jobTag;
        this.cacheManager = cacheManager;
    }

    public void load() {
        // The container id is the action that RunnableJob.message and the player's events put on
        // their intents, so each ad hears only its own container's messages.
        IntentFilter filter = new IntentFilter(adContainerId);
        // From Android 13 a receiver registered at run time has to say whether other apps may
        // reach it; the jobs' messages come from this app only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            context.registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            context.registerReceiver(messageReceiver, filter);
    }

    public abstract void show(Activity activity);

    public abstract void hide();

    /**
     * Stops the messages and the ad's jobs; load works again afterwards.
     */
    public void destroy() {
        // unregisterReceiver throws IllegalArgumentException when load has not registered the
        // receiver. Cancelling removes only queued jobs; one already running still finishes, but
        // its broadcast now reaches no receiver.
        context.unregisterReceiver(messageReceiver);
        jobScheduler.cancelJobs(jobTag);
        isFetching = false;
        isDownloading = false;
        initialized = false;
    }

    public abstract void setAdListener(AdadAdListener adListener);

    public abstract void onReceiveMessage(Intent intent);

    public boolean isReady() {
        return ready;
    }

    /**
     * Schedules getJobName()'s job after the delay, for this container and its tokens.
     */
    protected void fetchAd(int delay, TimeUnit timeUnit) {
        isFetching = true;
        Map<String, Object> params = new HashMap<>();
        // RunnableJob.message uses j_l_i as the action, which is what routes the job's replies
        // back to this ad's receiver.
        params.put("j_l_i", adContainerId);
        params.put("a_c_t", adContainerToken);
        params.put("a_t", appToken);
        // Example: fetchAd(30, TimeUnit.SECONDS) posts the job to run at the scheduler thread's
        // uptime plus 30000 ms.
        jobScheduler.oneTimeJob(jobTag, getJobName(), params, delay, timeUnit);
    }

    protected boolean isValidAdType(AdType adType) {
        // False for null, which AdType.fromCode gives for an unknown code, and for a type shown in
        // another container.
        return adType != null && adType.getContainerType() == getAdContainerType();
    }

    protected void setLastReadyTimestamp() {
        lastReadyTimestamp = System.currentTimeMillis();
    }

    protected String getJobTag() {
        return jobTag;
    }

    protected abstract AdContainerType getAdContainerType();

    protected abstract int getRefreshInterval();

    protected abstract int getNoContentRefreshInterval();

    protected abstract int getErrorRefreshInterval();

    protected abstract String getJobName();
}
