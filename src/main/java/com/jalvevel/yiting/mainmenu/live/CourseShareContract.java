/*
 * Defines the two sides of the course share page. The presenter turns user actions into view calls
 * and passes the currently chosen background index with every share request, so the view can build
 * the share from that background. The view renders the background list, the share screens, errors
 * and the return to the previous page.
 */
package com.jalvevel.yiting.mainmenu.live;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.base.BaseView;
import com.jalvevel.yiting.mainmenu.data.bean.CourseShareBean;
import com.jalvevel.yiting.mainmenu.data.bean.CourseShareBgDto;

import java.util.List;

public interface CourseShareContract {
    interface View extends BaseView<Presenter> {
        /**
         * bgUrl is the URL of the item at bgCurrentPos, given so the view need not index the list
         * itself.
         */
        void showBgData(List<CourseShareBgDto> courseShareBgList, int bgCurrentPos, String bgUrl);

        void showShareWeiBoPage(int bgCurrentPos);

        /** shareTypeIndex 1 = a WeChat friend, otherwise Moments; the same for the picture and audio. */
        void showShareWeChatLink(int shareTypeIndex, int bgCurrentPos);

        void showShareWeChatPic(int shareTypeIndex, int bgCurrentPos);

        void showShareWeChatAudio(int shareTypeIndex, int bgCurrentPos);

        void showErrorMsg(String errorMsg);

        void showLastPage();
    }

    interface Presenter extends BasePresenter {
        void setShareBean(CourseShareBean shareBean);

        void choseBg(int position);

        void shareWeiBo();

        void shareWeChatLink(int shareTypeIndex);

        void shareWeChatPic(int shareTypeIndex);

        void shareWeChatAudio(int shareTypeIndex);

        /**
         * Reports a share for the given course id; only a failure reaches the view, as an error
         * message.
         */
        void recordShare(Long liveId);

        void close();
    }
}
