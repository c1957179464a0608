/*
 * Declares the more-anchors screen's pair. The presenter takes a Context to init and subscribe and
 * handles an anchor tap together with its View; the view shows the first or a further page of
 * anchor DTOs, scrolls to top, or opens login or a live room.
 */
package com.jalvevel.yiting.mainmenu;

import android.content.Context;
import android.view.View;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.base.BaseView;
import com.jalvevel.yiting.mainmenu.data.bean.MainMorePopAnchorResDto;

import java.util.List;

/**
 * 更多主播
 */

public interface MainMorePopAnchorContract {

    interface MainMorePopAnchorPresenter extends BasePresenter {

        void subscribe(Context context);

        void onAnchorClick(View v, MainMorePopAnchorResDto item);

        void init(Context context);

        void backToTop();
    }

    interface MainMorePopAnchorView extends BaseView<MainMorePopAnchorPresenter> {

        void showData(List<MainMorePopAnchorResDto> data);

        void showErrorMsg(String errorCode);

        void showMoreData(List<MainMorePopAnchorResDto> data);

        void showScrollToTop();

        void showLoginPage();

        /**
         * The screen type comes as a Class together with two ids, the room's and its anchor's.
         */
        void showLiveRoom(Class cls, Long id, Long anchorId);
    }

}
