/*
 * Keeps one in-memory copy of the blacklist and drives the view from repository results.
 * loadFirstPage fills the copy or shows the empty page, refreshBlacklist replaces it,
 * loadMoreBlacklist appends the next page, and removeFromBlacklist drops an entry once the server
 * accepts the change. Paging is keyed on the create time of the last entry held. Every request's
 * subscription goes into one composite so unsubscribe can cancel them together. The constructor
 * hands itself to the view, so the view has no presenter until this object exists.
 */
package com.jalvevel.yiting.my.privacy;

import android.content.Context;

import com.jalvevel.yiting.my.data.BlacklistRepository;
import com.jalvevel.yiting.my.data.bean.MyBlackListReqDto;
import com.jalvevel.yiting.my.data.bean.MyBlacklistBean;
import com.jalvevel.yiting.my.data.bean.MyBlacklistCheckReqDto;
import com.jalvevel.yiting.my.data.BlacklistDataSource.BlacklistActionCallback;
import com.jalvevel.yiting.my.data.BlacklistDataSource.BlacklistListCallback;

import java.util.ArrayList;
import java.util.List;

public class BlacklistPresenterImpl implements BlacklistContract.BlacklistPresenter {

    private final BlacklistContract.BlacklistView view;
    private final BlacklistRepository repository;
    private rx.subscriptions.CompositeSubscription subscriptions;

    /**
     * This same object is passed to every show method, so the adapter displays this instance
     * directly. It is mutated in place and never reassigned.
     */
    private List<MyBlacklistBean> blacklist = new ArrayList<>();

    /**
     * Create time of the last entry held, updated by each successful non-empty load. It is null
     * until one arrives, so an earlier load-more sends a null lastTime.
     */
    private Long lastCreateTime;

    public BlacklistPresenterImpl(BlacklistContract.BlacklistView view,
                                  BlacklistRepository repository) {
        this.view = view;
        this.repository = repository;

        subscriptions = new rx.subscriptions.CompositeSubscription();

        view.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // RxJava's clear() unsubscribes pending requests but leaves the composite usable, so
        // requests made after the screen resumes can still be added.
        subscriptions.clear();
    }

    @Override
    public void loadFirstPage(Context context) {
        MyBlackListReqDto reqDto = new MyBlackListReqDto();
        // true is passed only from here; refresh and load-more pass false.
        subscriptions.add(repository.fetchBlacklist(context, reqDto, true, new BlacklistListCallback() {
            @Override
            public void onSuccess(List<MyBlacklistBean> data) {
                if (data != null && data.size() > 0) {
                    blacklist.clear();
                    blacklist.addAll(data);
                    // For example, if a page's last entry was created at time T, the next
                    // loadMoreBlacklist sends T as lastTime.
                    lastCreateTime = blacklist.get(blacklist.size() - 1).getCreateTime();
                    view.showData(blacklist);
                } else {
                    view.showEmptyPage();
                }
            }

            @Override
            public void onFailure(String errorMsg, int code) {
                // Code 1001 is shown as the empty page rather than as an error message.
                if (code == 1001){
                    view.showEmptyPage();
                }else {
                    view.showError(errorMsg);
                }
            }

            @Override
            public void onLoginRequired() {
                view.showLoginPage();
            }

            @Override
            public void onError() {
                view.showErrorPage();
            }
        }));
    }

    @Override
    public void refreshBlacklist(Context context) {
        MyBlackListReqDto reqDto = new MyBlackListReqDto();
        subscriptions.add(repository.fetchBlacklist(context, reqDto, false, new BlacklistListCallback() {
            @Override
            public void onSuccess(List<MyBlacklistBean> data) {
                // An empty refresh keeps the old entries and still redraws them, so the list is
                // not cleared.
                if (data != null && data.size() > 0) {
                    blacklist.clear();
                    blacklist.addAll(data);
                    lastCreateTime = blacklist.get(blacklist.size() - 1).getCreateTime();
                }
                view.showRefreshData(blacklist);
            }

            @Override
            public void onFailure(String errorMsg, int code) {
                if (code == 1001){
                    view.showEmptyPage();
                }else {
                    view.showError(errorMsg);
                }
            }

            @Override
            public void onLoginRequired() {
                view.showLoginPage();
            }

            @Override
            public void onError() {
                view.showErrorPage();
            }
        }));
    }

    @Override
    public void loadMoreBlacklist(Context context) {
        MyBlackListReqDto reqDto = new MyBlackListReqDto();
        reqDto.setLastTime(lastCreateTime);
        subscriptions.add(repository.fetchBlacklist(context, reqDto, false, new BlacklistListCallback() {
            @Override
            public void onSuccess(List<MyBlacklistBean> data) {
                if (data != null && data.size() > 0) {
                    // Entries are appended, not replaced, so they accumulate across pages. An
                    // empty page leaves both the list and the cursor unchanged.
                    blacklist.addAll(data);
                    lastCreateTime = blacklist.get(blacklist.size() - 1).getCreateTime();
                }
                view.showLoadMoreData(blacklist);
            }

            @Override
            public void onFailure(String errorMsg, int code) {
                // Unlike the first-page and refresh loads, every failure code, 1001 included, is
                // shown as a message.
                view.showError(errorMsg);
            }

            @Override
            public void onLoginRequired() {
                view.showLoginPage();
            }

            @Override
            public void onError() {
                view.showErrorPage();
            }
        }));
    }

    @Override
    public void removeFromBlacklist(Context context, final int position) {
        MyBlacklistCheckReqDto reqDto = new MyBlacklistCheckReqDto();
        reqDto.setStatus(0);
        // The id is read before the request, so removal later matches by id, not by a position
        // that may have shifted. position must be a valid index, or ArrayList.get throws.
        final long userId = blacklist.get(position).getUserId();
        reqDto.setUserId(userId);
        subscriptions.add(repository.updateBlacklistStatus(context, reqDto, new BlacklistActionCallback() {
            @Override
            public void onSuccess() {

                // Removes that user's entry, wherever it stands now, after the server accepts it,
                // then redraws the whole list.
                for (int i = blacklist.size() - 1; i >= 0; i--) {
                    // Walking from the end means remove(i) never shifts an entry still to be
                    // checked. For example, with ids [A, B, A] and A removed, i=2 and i=0 go,
                    // leaving [B].
                    if (blacklist.get(i).getUserId() == userId) {
                        blacklist.remove(i);
                    }
                }
                // showData also resets the exception layout. A list emptied this way shows no rows
                // but does not switch to the empty page.
                view.showData(blacklist);
            }

            @Override
            public void onFailure(String errorMsg) {
                view.showError(errorMsg);
            }

            @Override
            public void onLoginRequired() {
                view.showLoginPage();
            }
        }));
    }

    @Override
    public void scrollToTop() {
        view.showTopItem();
    }
}
