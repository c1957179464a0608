/*
 * Loads the user's profile through MyDataRepository and passes only its nickname to
 * RevisedMyMainFragment, or the error text to its toast. The constructor registers itself with the
 * fragment. Each loadNickname call adds a new subscription to the composite, and onDestroy clears
 * them all while the composite stays usable.
 */
package com.jalvevel.yiting.my.main;

import android.content.Context;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.my.data.MyDataRepository;
import com.jalvevel.yiting.my.data.UserInfoRepositoryCallback;
import com.jalvevel.yiting.my.data.bean.MyProfileResDto;

import rx.subscriptions.CompositeSubscription;

/** The "my" tab: the user's nickname from the profile. */
public class MyMainPresenter implements BasePresenter {
    private final RevisedMyMainFragment view;
    private final MyDataRepository repository;
    private final Context context;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public MyMainPresenter(RevisedMyMainFragment view, MyDataRepository repository, Context context) {
        this.view = view;
        this.repository = repository;
        this.context = context;
        view.setPresenter(this);
    }

    public void loadNickname() {
        subscriptions.add(repository.getUserInfo(context, new UserInfoRepositoryCallback.ProfileCallback() {
            @Override
            public void onSuccess(MyProfileResDto response) {
                view.showNickname(response.getNickname());
            }

            // Nothing to do on completion; the success and error callbacks already update the
            // view.
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String tips) {
                view.showErrorMsg(tips);
            }
        }));
    }

    @Override
    public void onDestroy() {
        subscriptions.clear();
    }
}
