/*
 * Builder contract: build returns the assembled instance.
 */
package ir.talriza.core;

/**
 * Builds an instance of T.
 */
public interface IBuilder<T> {
    T build();
}
