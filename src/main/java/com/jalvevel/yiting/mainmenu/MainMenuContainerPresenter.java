/*
 * Loads course labels through MainMenuRepository and hands them to the home fragment. The
 * constructor registers itself with the fragment, so it must be built before the fragment's
 * onCreateView calls loadTags. Each request's subscription is kept so that onDestroy can
 * unsubscribe it.
 */
package com.jalvevel.yiting.mainmenu;

import android.content.Context;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.mainmenu.data.MainMenuRepository;
import com.jalvevel.yiting.mainmenu.data.bean.CourseLabelResDto;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/** The home tab: its tags are the course labels from the server. */
public class MainMenuContainerPresenter implements BasePresenter {
    private final MainMenuContainerFragment view;
    private final Context context;
    private final MainMenuRepository repository;
    /**
     * clear, unlike unsubscribe, leaves this composite usable, so loadTags still works if the
     * fragment's view is created again.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public MainMenuContainerPresenter(MainMenuContainerFragment view, Context context, MainMenuRepository repository) {
        this.view = view;
        this.context = context;
        this.repository = repository;
        view.setPresenter(this);
    }

    public void loadTags() {
        subscriptions.add(repository.getCourseLabels(context, new MainMenuRepository.Callback<List<CourseLabelResDto>>() {
            @Override
            public void onSuccess(List<CourseLabelResDto> data) {
                // A null result becomes an empty list, so showTags loops over nothing and opens no
                // tag.
                view.showTags(data == null ? new ArrayList<>() : data);
            }

            @Override
            public void onFailure(String errorMsg) {
                view.showErrorMsg(errorMsg);
            }
        }));
    }

    @Override
    public void onDestroy() {
        subscriptions.clear();
    }
}
