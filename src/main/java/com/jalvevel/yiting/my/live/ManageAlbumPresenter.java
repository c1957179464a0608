/*
 * Links ManageAlbumFragment and DataManager: loadAlbums starts a fetch and adds its subscription
 * to a CompositeSubscription, and the results come back through onSuccess and onFailure, which
 * forward to the fragment. The constructor registers itself with the fragment, so creating it is
 * what connects the pair. unsubscribe clears pending subscriptions; CompositeSubscription.clear
 * leaves the composite usable, so loadAlbums can still add to it afterwards.
 */
package com.jalvevel.yiting.my.live;

import android.content.Context;

import com.jalvevel.yiting.mainmenu.data.MainMenuRepository;
import com.jalvevel.yiting.my.data.DataManager;
import com.jalvevel.yiting.my.data.bean.SelfHomeAlbumResDto;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class ManageAlbumPresenter implements MainMenuRepository.Callback<List<SelfHomeAlbumResDto>> {
    private final ManageAlbumFragment view;
    private final DataManager dataManager;
    private final Context context;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public ManageAlbumPresenter(ManageAlbumFragment view, DataManager dataManager, Context context) {
        this.view = view;
        this.dataManager = dataManager;
        this.context = context;
        view.setPresenter(this);
    }

    public void loadAlbums() {
        subscriptions.add(dataManager.getMyAlbums(context, this));
    }

    @Override
    public void onSuccess(List<SelfHomeAlbumResDto> albums) {
        view.showAlbums(albums);
    }

    @Override
    public void onFailure(String errorMsg) {
        view.showErrorMsg(errorMsg);
    }

    public void unsubscribe() {
        subscriptions.clear();
    }
}
