/*
 * Callbacks telling a view whether the next and review actions are available.
 */
package com.ef.core.engage.listeners;

public interface NavigationActionListener {
    void onNext(boolean actionAvailable);

    void onReview(boolean actionAvailable);
}
