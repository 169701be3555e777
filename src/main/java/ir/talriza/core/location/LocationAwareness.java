/*
 * Three levels of location detail, from the fix as read to none.
 */
package ir.talriza.core.location;

/**
 * NORMAL keeps a fix as it is, TRUNCATED rounds it, DISABLED reads none.
 */
public enum LocationAwareness {
    NORMAL,
    TRUNCATED,
    DISABLED
}
