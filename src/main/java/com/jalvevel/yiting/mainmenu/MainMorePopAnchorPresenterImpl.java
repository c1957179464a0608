/*
 * Loads the anchor list from MainMenuRepository and turns each callback outcome into a view call:
 * data, an error message, a network hint, or the login page. The viewer's stored user id goes with
 * an anchor's ids to AttentionPresenter.courseClass, which picks the screen a tap opens. The
 * constructor hands this presenter to the view, and unsubscribe clears pending loads.
 */
package com.jalvevel.yiting.mainmenu;

import android.content.Context;
import android.view.View;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.mainmenu.data.BailCallback;
import com.jalvevel.yiting.mainmenu.data.MainMenuRepository;
import com.jalvevel.yiting.mainmenu.data.bean.MainMorePopAnchorResDto;
import com.jalvevel.yiting.utils.PreferenceUtils;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

/** init reads who is looking, subscribe loads the anchors. */
public class MainMorePopAnchorPresenterImpl implements MainMorePopAnchorContract.MainMorePopAnchorPresenter {
    private final MainMorePopAnchorContract.MainMorePopAnchorView view;
    private final MainMenuRepository model;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * 0L until init runs. It is also the default that init reads when no USER_ID preference
     * exists.
     */
    private Long userId = 0L;

    public MainMorePopAnchorPresenterImpl(MainMorePopAnchorContract.MainMorePopAnchorView view, MainMenuRepository model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    @Override
    public void init(Context context) {
        userId = (Long) PreferenceUtils.get(context, "USER_ID", 0L);
    }

    @Override
    public void subscribe(Context context) {
        // Each call adds a new subscription, so calling subscribe twice runs two loads.
        subscriptions.add(model.getMoreAnchors(context, new BailCallback.Result<List<MainMorePopAnchorResDto>>() {
            @Override
            public void onSuccess(List<MainMorePopAnchorResDto> data) {
                view.showData(data);
            }

            @Override
            public void onFail(String errorCode) {
                view.showErrorMsg(errorCode);
            }

            @Override
            public void onError() {
                // onError has no message of its own, so the generic network hint string is shown.
                view.showErrorMsg(context.getString(R.string.net_error_hint));
            }

            @Override
            public void onNeedLogin(String hint) {
                view.showLoginPage();
            }
        }));
    }

    @Override
    public void onAnchorClick(View v, MainMorePopAnchorResDto item) {
        // courseClass gets the constant 1 with the anchor and viewer ids and returns the activity
        // class. liveId and anchorId go to the view for the extras.
        view.showLiveRoom(AttentionPresenter.courseClass(1, item.anchorId, userId), item.liveId, item.anchorId);
    }

    @Override
    public void backToTop() {
        view.showScrollToTop();
    }

    @Override
    public void unsubscribe() {
        // clear keeps the composite usable, so a later subscribe still works.
        subscriptions.clear();
    }
}
