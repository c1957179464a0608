/*
 * View side of a view–presenter pair, which receives its presenter through setPresenter.
 */
package com.jalvevel.yiting.base;

public interface BaseView<P> {
    void setPresenter(P presenter);
}
