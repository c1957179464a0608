/*
 * Loads the share backgrounds from the repository, remembers which one is chosen, and forwards
 * each share action to the view together with that index. setShareBean starts the load; on success
 * the first background is chosen, on failure the error is shown. Every request's subscription goes
 * into one composite, and unsubscribe clears it so pending replies are dropped. recordShare sends
 * a share record separately, ignoring its success.
 */
package com.jalvevel.yiting.mainmenu.live;

import android.content.Context;

import com.jalvevel.yiting.mainmenu.data.MainMenuRepository;
import com.jalvevel.yiting.mainmenu.data.bean.CourseShareBean;
import com.jalvevel.yiting.mainmenu.data.bean.CourseShareBgDto;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class CourseSharePresenter implements CourseShareContract.Presenter, MainMenuRepository.Callback<List<CourseShareBgDto>> {
    private final CourseShareContract.View view;
    private final MainMenuRepository repository;
    private final Context context;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private List<CourseShareBgDto> backgrounds = new ArrayList<>();
    /**
     * Index into backgrounds of the chosen item; it stays 0 until a choice succeeds, so a share
     * made before the load finishes sends 0.
     */
    private int bgCurrentPos;

    public CourseSharePresenter(CourseShareContract.View view, MainMenuRepository repository, Context context) {
        this.view = view;
        this.repository = repository;
        this.context = context;
        view.setPresenter(this);
    }

    @Override
    public void setShareBean(CourseShareBean shareBean) {
        subscriptions.add(repository.getCourseBackgrounds(context, this));
    }

    @Override
    public void onSuccess(List<CourseShareBgDto> data) {
        backgrounds = data;
        // Picks the first background so the view gets an initial URL; with an empty list choseBg
        // ignores position 0 and the view is not updated.
        choseBg(0);
    }

    @Override
    public void onFailure(String errorMsg) {
        view.showErrorMsg(errorMsg);
    }

    @Override
    public void choseBg(int position) {
        // Positions at or past the end are ignored: with 3 backgrounds, 2 is shown and 3 leaves
        // the choice unchanged.
        if (position < backgrounds.size()) {
            bgCurrentPos = position;
            view.showBgData(backgrounds, position, backgrounds.get(position).getBgUrl());
        }
    }

    @Override
    public void shareWeiBo() {
        view.showShareWeiBoPage(bgCurrentPos);
    }

    @Override
    public void shareWeChatLink(int shareTypeIndex) {
        view.showShareWeChatLink(shareTypeIndex, bgCurrentPos);
    }

    @Override
    public void shareWeChatPic(int shareTypeIndex) {
        view.showShareWeChatPic(shareTypeIndex, bgCurrentPos);
    }

    @Override
    public void shareWeChatAudio(int shareTypeIndex) {
        view.showShareWeChatAudio(shareTypeIndex, bgCurrentPos);
    }

    @Override
    public void recordShare(Long liveId) {
        // The record request shares the composite, so unsubscribe also drops its pending reply.
        subscriptions.add(repository.recordShare(context, liveId, new MainMenuRepository.Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(String errorMsg) {
                view.showErrorMsg(errorMsg);
            }
        }));
    }

    @Override
    public void close() {
        view.showLastPage();
    }

    @Override
    public void unsubscribe() {
        // clear unsubscribes everything but keeps the composite usable, so a later load can still
        // be added to it.
        subscriptions.clear();
    }
}
