/*
 * Put in the player's a_e extra; VideoAdEvent values share that extra.
 */
package ir.talriza.ad;

/**
 * Events the ad's screen sends back to the ad.
 */
public enum AdEvent {
    ON_SHOW,
    ON_CLOSE,
    ON_ACTION,
    ON_ERROR
}
