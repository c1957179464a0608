/*
 * Pairs a presenter interface with a view interface for a screen that replays an ended live room's
 * messages and audio. The presenter takes loading requests and user actions, and the view exposes
 * the calls it answers with: showData and showMoreData for pages, unEnableLoad when nothing more
 * comes, showLoginPage when a request needs login, and showSetSpeedPage for the next playback
 * speed.
 */
package com.jalvevel.yiting.live;

import android.content.Context;
import android.view.View;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.base.BaseView;
import com.jalvevel.yiting.live.data.bean.EndedLiveRoomResBean;
import com.jalvevel.yiting.mainmenu.data.bean.MusicServiceBean;
import com.jalvevel.yiting.mainmenu.data.bean.PlayMusicBean;

import java.util.ArrayList;
import java.util.List;

public interface EndedLiveContract {
    interface EndedLivePresenter extends BasePresenter {

        /**
         * The userId given here is kept by the implementation and later copied into the playback
         * bean built by playMusic.
         */
        void loadData(Context context, String convId, String title, String startTime, Long liveId,Long userId);

        /**
         * Pages on from the last loaded message, so loadData must have run first.
         */
        void loadMore(Context context, String convId,  Long liveId);

        void playMusic(int position, int playIndex, ArrayList<PlayMusicBean> list, String backgroundUrl, Long liveId,String title);

        void onLiveDetailClick();

        void onUserHomeClick(Long userId);

        void updatePlayback(int index, int currentTime, int duration,String maxDuration);

        void onStopProgress();

        void onSpeedClick(View view,Integer speedLevel);

        void changeSpeed(Integer curPosition ,MusicServiceBean musicServiceBean,Long liveId,Context context);

    }

    interface EndedLiveView extends BaseView<EndedLivePresenter> {

        void showData(List<EndedLiveRoomResBean> data);

        void showMoreData(List<EndedLiveRoomResBean> data);

        void showErrorMsg(String errCode);

        void unEnableLoad(String content);

        void showLiveDetailPage();

        void showLoginPage();

        void showUserHomePage(Long userId);

        void showUpdate(int index, int currentTime, int duration,String maxDuration);

        void showStopProgress();

        void showPlayItem(int currentFile,MusicServiceBean musicServiceBean,String backgroundUrl);

        void getPlayerInfo(Integer speedLevel);

        void showSetSpeedPage(String speedLabel,int resourceId,int level);

        void setSpeed();
    }
}
