/*
 * Presenter lifecycle hooks, all default no-ops, so implementations override only the ones they
 * need.
 */
package com.jalvevel.yiting.base;

public interface BasePresenter {
    default void start() {
    }

    default void stop() {
    }

    default void destroy() {
    }

    default void onStart() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }

    default void subscribe() {
    }

    default void unsubscribe() {
    }
}
