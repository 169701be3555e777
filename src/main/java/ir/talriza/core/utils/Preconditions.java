/*
 * Static argument checks; checkNotNull throws a NullPointerException without a message.
 */
package ir.talriza.core.utils;

public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Throws NullPointerException when the reference is null.
     */
    public static void checkNotNull(Object reference) {
        if (reference == null)
            throw new NullPointerException();
    }
}
