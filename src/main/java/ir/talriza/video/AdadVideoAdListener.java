/*
 * Adds callbacks for a video's playback start and completion to the general ad listener's
 * callbacks.
 */
package ir.talriza.video;

import ir.talriza.ad.AdadAdListener;

/**
 * A listener that also hears the video's playback start and end.
 */
public interface AdadVideoAdListener extends AdadAdListener {

    void onVideoAdStart();

    void onVideoAdComplete();
}
