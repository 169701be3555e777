/*
 * Single-method mapping contract: transform takes an E and returns a T.
 */
package ir.talriza.core.model.mapper;

/**
 * Maps an E into a T.
 */
public interface IMapepr<T, E> {
    T transform(E entity);
}
