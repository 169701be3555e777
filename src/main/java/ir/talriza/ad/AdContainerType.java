/*
 * The player finishes at once unless its intent carries VIDEO.
 */
package ir.talriza.ad;

/**
 * The kind of container an ad is shown in. It travels as an intent extra.
 */
public enum AdContainerType {
    VIDEO
}
