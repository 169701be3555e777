/*
 * Names the two playback moments a video ad reports: start and completion.
 */
package ir.talriza.video;

/**
 * Playback events of a video ad.
 */
public enum VideoAdEvent {
    START,
    COMPLETE
}
