/*
 * Runs the lifecycle of a full-screen video ad: load schedules a fetch, and broadcasts reaching
 * onReceiveMessage carry the fetch result, the downloaded file path, exceptions and player events.
 * show then opens AdadVideoAdActivity with a built VideoAd once a local file path is known. The
 * inherited flags ready, visible, initialized, isFetching and isDownloading are shared state that
 * these handlers set and clear. A fetch result either reuses a file path kept in the cache manager
 * or schedules a DOWNLOAD_FILE job, and the resulting path comes back as a later message. Failures
 * and closes schedule the next fetch with delays from the interval getters, and subclasses supply
 * handleException.
 */
package ir.talriza.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.anetwork.anlogger.AnLogger;

import ir.talriza.ad.AbstractAd;
import ir.talriza.ad.AdEvent;
import ir.talriza.ad.AdadAdListener;
import ir.talriza.ad.scheduler.AdadJobFactory;
import ir.talriza.core.CacheManager;
import ir.talriza.core.JobScheduler;
import ir.talriza.core.entity.response.ErrorResponseEntity;
import ir.talriza.core.entity.response.NoContentResponse;
import ir.talriza.core.entity.response.ResponseEntity;
import ir.talriza.core.model.mapper.IMapepr;
import ir.talriza.video.response.VideoResponseEntity;
import ir.talriza.video.model.VideoAd;
import ir.talriza.video.model.VideoAdBuilder;
import ir.talriza.video.model.VideoModel;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class AbstractVideoAd extends AbstractAd{

    /**
     * Turns the raw VideoResponseEntity of a successful fetch into the VideoModel kept in videoAd;
     * it is used only in the "m_f_a" branch.
     */
    private final IMapepr<VideoModel, VideoResponseEntity> adMapper;

    /**
     * Local path of the cached or downloaded video. It is set only by onVideoPathReady with a
     * non-empty value and is handed to the player as the video URL.
     */
    private String videoFilePath;
    /**
     * Last mapped fetch result, null until the first successful fetch; show and the three interval
     * getters read it.
     */
    private VideoModel videoAd;

    public AbstractVideoAd(Context context,
                           AdadAdListener adListener,
                           String adContainerId,
                           String adContainerToken,
                           String appToken,
                           JobScheduler jobScheduler,
                           String jobTag,
                           CacheManager cacheManager,
                           boolean pullAsap,
                           IMapepr<VideoModel, VideoResponseEntity> adMapper){

        super(context, adListener, adContainerId, adContainerToken, appToken, jobScheduler, jobTag, cacheManager, pullAsap);
        this.adMapper = adMapper;
        // Registers an AdadJobFactory under the key "default" with the job scheduler on every
        // construction.
        jobScheduler.registerJobFactory("default", new AdadJobFactory());


    }

    @Override
    public void load() {
        // The initialized guard makes load run once; later calls only log until the flag changes.
        if(!initialized) {
            super.load();
            // Fetches at once (zero delay) only when no ad is ready and none is on screen.
            if (!ready && !visible)
                fetchAd(0, TimeUnit.SECONDS);

            // Set after the first load so that destroy has something to tear down.
            initialized = true;
            AnLogger.debug("ADAD_SDK_VIDEO", "Video ad initialized");
        } else{
            AnLogger.debug("ADAD_SDK_VIDEO", "Video ad has already initialized");
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public void show(Activity activity) {
        // check if activity is not null
        if(activity != null){
            // Both checks are needed: ready becomes true only once a file path is known, and
            // videoAd is set when a fetch is mapped.
            if(isReady()){
                if(videoAd != null){
                    // Title and click URL come from the server response, the markup is the
                    // container id, and the video URL is the local file path rather than the
                    // remote one.
                    VideoAd videoAdModel = new VideoAdBuilder()
                            .setVideo(videoAd)
                            .setTitle(videoAd.getResponse().getName())
                            .setContainerType(getAdContainerType())
                            .setMarkup(adContainerId)
                            .setVideoUrl(videoFilePath)
                            .setClickUrl(videoAd.getResponse().getClickUrl())
                            .create();

                    Intent intent = new Intent(activity, AdadVideoAdActivity.class);
                    intent.putExtra("i_v_p_m", videoAdModel);
                    intent.putExtra("i_a_a_t", getAdContainerType());

                    try{
                        activity.startActivity(intent);
                        // Once the activity starts, ready is cleared, so a second show call does
                        // nothing until a new file path arrives.
                        visible = true;
                        ready = false;

                        // invoke onShowed listener
                        if(adListener != null)
                            adListener.onShowed();
                    }
                    catch (Exception ex){
                        AnLogger.error("ADAD_SDK_VIDEO", "Can't open AdadActivity to show video ad, " + (ex.getMessage() != null ? ex.getMessage() : ""));
                        // ready is left true here, so a later show call can try again with the
                        // same file.
                        visible = false;
                    }

                } else{
                    AnLogger.info("ADAD_SDK_VIDEO", "Video ad is not ready to show");
                }

            } else{
                AnLogger.info("ADAD_SDK_VIDEO", "Video ad is not ready to show");
            }

        } else{
            AnLogger.info("ADAD_SDK_VIDEO", "Can't show video, because activity is null");
        }
    }

    @Override
    public void hide() {
        // Hiding is not supported for video ads; every call throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void destroy() {
        // destroy acts only after load has run; before that it is a no-op.
        if(initialized){
            super.destroy();
            AnLogger.debug("ADAD_SDK_VIDEO", "video ad destroyed");
        }
    }

    @Override
    public void setAdListener(AdadAdListener adListener) {
        // Null is allowed, since every callback site checks the listener for null first.
        this.adListener = adListener;
    }

    //region private methods
    private void onVideoPathReady(String videoPath){
        // A usable path marks the ad ready, records the ready time and reports onLoaded. A null or
        // empty path schedules a refetch after the error interval, which is 60 seconds when no
        // model value is set.
        if(videoPath != null && !videoPath.isEmpty()){
            this.videoFilePath = videoPath;
            ready = true;
            setLastReadyTimestamp();

            AnLogger.debug("ADAD_SDK_VIDEO", "Video file path is valid and ad is ready to show");

            if(adListener != null)
                this.adListener.onLoaded();
        }
        else{
            AnLogger.debug("ADAD_SDK_VIDEO", "Video file path is null or empty, a new task will be scheduled to fetch a new ad");

            // fetch new ad
            fetchAd(getErrorRefreshInterval(), TimeUnit.SECONDS);
        }
    }
    //endregion

    @SuppressWarnings("unchecked")
    @Override
    public void onReceiveMessage(Intent intent) {
        String intentAction;
        Bundle intentBundle;
        String adMessage;

        // Only broadcasts whose action equals this ad's container id are handled. Missing extras
        // or a missing "m" message are ignored.
        if((intentAction = intent.getAction()) != null && intentAction.equals(adContainerId)){
            if((intentBundle = intent.getExtras()) != null)
                if((adMessage = intentBundle.getString("m")) != null){

                    switch (adMessage){

                        // job
                        case "m_f_a":

                            // Cleared for every fetch result, whether it is a video, no content,
                            // an error or something else.
                            isFetching = false;

                            ResponseEntity adResponse = intentBundle.getParcelable("data");
                            if(adResponse instanceof VideoResponseEntity){
                                AnLogger.debug("ADAD_SDK_VIDEO", "video ad fetched successfully");

                                VideoResponseEntity rawVideoAd = (VideoResponseEntity) adResponse;
                                videoAd = adMapper.transform(rawVideoAd);

                                // An invalid ad type leads to a refetch after the error interval.
                                // A valid type with the SDK disabled schedules neither a fetch nor
                                // a download, so the ad stays not ready.
                                if(isValidAdType(videoAd.getAdType())){

                                    if(!videoAd.isDisableSdk()){
                                        // The cache key is the last URL segment. For example,
                                        // ".../v/clip.mp4" gives "clip.mp4". A later ad with the
                                        // same file name reuses the cached path and skips the
                                        // download while the file is still there.
                                        String adFileName = videoAd.getResponse().getVideoUrl().substring(videoAd.getResponse().getVideoUrl().lastIndexOf("/") + 1);
                                        // check if file path is the same with cached file path
                                        String cachedVideoPath = cacheManager.getString(adFileName, null);
                                        // The cached path is used only when it is non-empty and
                                        // the file still exists on disk; otherwise the video is
                                        // downloaded again.
                                        if(cachedVideoPath != null && !cachedVideoPath.isEmpty() && new File(cachedVideoPath).exists()){
                                            AnLogger.debug("ADAD_SDK_VIDEO", "Video is the same as cached video, the cached video will be used");
                                            onVideoPathReady(cachedVideoPath);
                                        }
                                        else{
                                            // download video file
                                            isDownloading = true;
                                            AnLogger.debug("ADAD_SDK_VIDEO", "A task will be scheduled to download video file");
                                            // Job parameters are the remote URL ("ru"), the file
                                            // name ("f_n"), its extension ("f_e") and the
                                            // container id ("j_l_i").
                                            Map<String, Object> params = new HashMap<>();
                                            params.put("ru", videoAd.getResponse().getVideoUrl());
                                            params.put("f_n", adFileName);

                                            String[] fileNameParts = adFileName.split("\\.");
                                            // The extension is the piece after the last dot of
                                            // the file name. For example, "clip.mp4" gives ".mp4";
                                            // a name without a dot has none.
                                            params.put("f_e", fileNameParts.length > 1 ? "." + fileNameParts[fileNameParts.length - 1] : "");

                                            params.put("j_l_i", adContainerId);
                                            // The downloaded path is expected back in an "m_f_d"
                                            // message, which clears isDownloading.
                                            jobScheduler.oneTimeJob(getJobTag(), "DOWNLOAD_FILE", params);
                                        }
                                    } else{
                                        AnLogger.info("ADAD_SDK_VIDEO", "Adad sdk disabled for video ads");
                                    }

                                } else{
                                    AnLogger.debug("ADAD_SDK_VIDEO", "video ad type is not valid, the new task will be scheduled for fetching ad");
                                    // fetch new ad
                                    fetchAd(getErrorRefreshInterval(), TimeUnit.SECONDS);
                                }

                            }
                            else if(adResponse instanceof NoContentResponse){
                                // A no-content (204) reply waits the no-content interval before
                                // fetching again.
                                AnLogger.debug("ADAD_SDK_VIDEO", "There is no video ad available right now - 204");
                                // fetch new ad
                                fetchAd(getNoContentRefreshInterval(), TimeUnit.SECONDS);
                            }
                            else if(adResponse instanceof ErrorResponseEntity){
                                AnLogger.debug("ADAD_SDK_VIDEO", "Video ad response is error, a new task will be rescheduled to fetch new ad");

                                ErrorResponseEntity errorResponse = (ErrorResponseEntity) adResponse;

                                // fetch new ad
                                fetchAd(getErrorRefreshInterval(), TimeUnit.SECONDS);

                                // invoke on error listener
                                if(adListener != null)
                                    adListener.onError(errorResponse.getCode(), errorResponse.getMessage());
                            }
                            // Any other response, including a null one, only clears isFetching and
                            // schedules no new fetch.
                            break;

                        case "m_f_d":

                            isDownloading = false;
                            // A null or empty path here sends onVideoPathReady down its refetch
                            // branch.
                            String adDataPath = intentBundle.getString("data");
                            onVideoPathReady(adDataPath);

                            break;

                        // exceptions
                        case "m_e":

                            Object messageData = intentBundle.get("data");
                            // A payload that is not an Exception is ignored, with no refetch.
                            if(messageData instanceof Exception){

                                // The subclass handles the exception first, then a new fetch is
                                // scheduled after the error interval.
                                handleException((Exception) messageData);

                                // fetch new ad
                                fetchAd(getErrorRefreshInterval(), TimeUnit.SECONDS);
                            }

                            break;

                        // ad events
                        case "m_a_e":

                            Serializable adEvent = intentBundle.getSerializable("a_e");
                            // Ad events reach the listener only when one is set; closing and
                            // clicking fetch the next ad either way.
                            if(adEvent instanceof AdEvent){

                                // These are the generic ad events; video-only events are handled
                                // in the branch below.
                                switch ((AdEvent) adEvent){

                                    case ON_SHOW:
                                        if(adListener != null)
                                            adListener.onShowed();
                                        break;

                                    case ON_CLOSE:
                                        AnLogger.debug("ADAD_SDK_VIDEO", "Video player has closed, a new task will be scheduled to fetch new ad");

                                        // fetch new ad
                                        visible = false;
                                        // Closing and clicking both clear visible and fetch again
                                        // at once, so the next video starts loading while the app
                                        // continues.
                                        fetchAd(0, TimeUnit.SECONDS);

                                        if(adListener != null)
                                            adListener.onClosed();
                                        break;

                                    case ON_ACTION:
                                        AnLogger.debug("ADAD_SDK_VIDEO", "Video player has been clicked, a new task will be scheduled to fetch new ad");
                                        // The action type is read from the intent extras and is -1
                                        // when absent.
                                        int actionType = intent.getIntExtra("a_e_a_t_c", -1);
                                        // fetch new ad
                                        visible = false;
                                        fetchAd(0, TimeUnit.SECONDS);

                                        // invoke listener
                                        if(adListener != null)
                                            adListener.onActionOccurred(actionType);
                                        break;

                                    case ON_ERROR:
                                        // invoke listener
                                        int errorCode = intent.getIntExtra("a_e_e_c", -1);
                                        // The error code defaults to -1 when absent. An error
                                        // event only notifies the listener and schedules no
                                        // refetch.
                                        String errorMessage = intent.getStringExtra("a_e_e_m");
                                        if(adListener != null)
                                            adListener.onError(errorCode, errorMessage);
                                        break;

                                    default:
                                        AnLogger.debug("ADAD_SDK_VIDEO", "An unknown event has sent to video ad");
                                        break;
                                }
                            }
                            else if(adEvent instanceof VideoAdEvent){
                                // Start and complete events reach only an AdadVideoAdListener;
                                // with any other listener, or none, they are dropped without
                                // logging.
                                if(adListener instanceof AdadVideoAdListener){
                                    AdadVideoAdListener videoAdListener = (AdadVideoAdListener) adListener;
                                    switch ((VideoAdEvent) adEvent){
                                        case START:
                                            videoAdListener.onVideoAdStart();
                                            break;

                                        case COMPLETE:
                                            videoAdListener.onVideoAdComplete();
                                            break;

                                        default:
                                            AnLogger.debug("ADAD_SDK_VIDEO", "An unknown event has sent to video ad");
                                            break;

                                    }
                                }
                            }
                            break;
                    }
                }
        }
    }

    // region abstract and override methods
    protected abstract void handleException(Exception exception);

    @Override
    protected int getRefreshInterval() {
        // Uses the model's value when it is positive, else 60 seconds. For example, a model
        // interval of 0 gives 60, while 30 gives 30.
        if(videoAd != null)
            if(videoAd.getRefreshInterval() > 0)
                return videoAd.getRefreshInterval();

        return 60;
    }

    @Override
    protected int getNoContentRefreshInterval() {
        // Same rule as the refresh interval: a positive model value wins, otherwise 60 seconds. It
        // is used after a 204 reply.
        if(videoAd != null)
            if(videoAd.getNoContentRefreshInterval() > 0)
                return videoAd.getNoContentRefreshInterval();

        return 60;
    }

    @Override
    protected int getErrorRefreshInterval() {
        // A positive model value wins, otherwise 60 seconds. It is used after errors, invalid ad
        // types, empty paths and exceptions.
        if(videoAd != null)
            if(videoAd.getErrorRefreshInterval() > 0)
                return videoAd.getErrorRefreshInterval();

        return 60;
    }

    @Override
    protected String getJobName() {
        // VideoJobFactory maps this key to a VideoFetchJob.
        return "FETCH_VIDEO_AD";
    }
    //endregion
}
