/*
 * A single-method predicate that decides whether a value matches.
 */
package com.ef.efekta.services.download.filter;

public interface TaskFilter<T> {

    boolean applyTo(T value);
}
