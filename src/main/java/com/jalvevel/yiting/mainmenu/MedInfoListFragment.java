/*
 * Med-info list whose rows come from its presenter and whose play labels follow the music service.
 * The presenter calls showData, which stores the rows and then passes the service's current track
 * to onSongPlaying. Play, pause and stop events from EventBus go to markPlaying, markPaused and
 * markStopped. Commands reach the service through showPlayBarPage, and getCurrentPlayerInfo hands
 * the service's track to onSongChanged. EventBus registration lasts exactly as long as the view.
 */
package com.jalvevel.yiting.mainmenu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvevel.yiting.MusicPlayerInterface;
import com.jalvevel.yiting.R;
import com.jalvevel.yiting.YitingApplication;
import com.jalvevel.yiting.information.data.bean.InformationSingleClassificationResDto;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.mainmenu.data.MainMenuRepository;
import com.jalvevel.yiting.mainmenu.data.bean.MusicServiceBean;
import com.jalvevel.yiting.service.MusicServicePauseEvent;
import com.jalvevel.yiting.service.MusicServicePlayEvent;
import com.jalvevel.yiting.service.MusicServiceStopEvent;
import com.jalvevel.yiting.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/** The med-info list: a row opens its detail, its play button plays, pauses and resumes its audio. */
public class MedInfoListFragment extends PlainListFragment implements MedInfoListContract.MedInfoView {
    private MedInfoListContract.MedInfoPresenter mPresenter;
    /**
     * refreshPlayStatus replaces this list rather than changing it. The inline adapter reads it at
     * bind time.
     */
    private List<InformationSingleClassificationResDto> items = new ArrayList<>();

    public static MedInfoListFragment newInstance() {
        return new MedInfoListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The adapter reads the items field instead of keeping its own list, so a new list shows
        // from the next bind.
        listRv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // inflater is the one passed to onCreateView, captured by this anonymous adapter.
                // The empty subclass exists because ViewHolder is abstract.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.med_info_list_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                InformationSingleClassificationResDto item = items.get(position);
                TextView title = holder.itemView.findViewById(R.id.med_info_title_tv);
                TextView play = holder.itemView.findViewById(R.id.med_info_play_tv);
                title.setText(item.getTitle());
                title.setOnClickListener(v -> mPresenter.openDetail(item));
                // A playStatus of 1 shows the pause label, and any other value shows play.
                play.setText(item.getPlayStatus() == 1 ? R.string.attention_pause_txt : R.string.attention_play_txt);
                // onPlayClick receives both the bound position and the item.
                play.setOnClickListener(v -> mPresenter.onPlayClick(position, item));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        // Registered here and unregistered in onDestroyView. Registering twice without that would
        // make EventBus reject the second call.
        EventBus.getDefault().register(this);
        // The constructor sets mPresenter through setPresenter, so the presenter is built once per
        // fragment and kept when the view is recreated.
        if (mPresenter == null) new MedInfoListPresenter(this, MainMenuRepository.getInstance(), mActivity);
        mPresenter.refreshData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        mPresenter.onDestroy();
    }

    @Override
    public void onRefresh() {
        mPresenter.refreshData();
    }

    @Override
    public void onLoadMore() {
        mPresenter.loadMore();
    }

    /**
     * No thread mode is given, so EventBus delivers on the posting thread. The mark methods run on
     * whichever thread posted the event.
     */
    @Subscribe
    public void onEvent(MusicServicePlayEvent event) {
        mPresenter.markPlaying(event.msgId);
    }

    @Subscribe
    public void onEvent(MusicServicePauseEvent event) {
        mPresenter.markPaused(event.msgId);
    }

    @Subscribe
    public void onEvent(MusicServiceStopEvent event) {
        mPresenter.markStopped(event.msgId);
    }

    @Override
    public void setPresenter(MedInfoListContract.MedInfoPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showData(List<InformationSingleClassificationResDto> dataList) {
        refreshPlayStatus(dataList);
        // After the rows are stored, the service's track is read and passed on. With no service or
        // a failed call, playInfo is null and onSongPlaying is skipped.
        Message message = playInfo();
        if (message != null) mPresenter.onSongPlaying((MusicServiceBean) message.obj, message.arg1);
    }

    @Override
    public void showMoreData(List<InformationSingleClassificationResDto> dataList) {
        showData(dataList);
    }

    @Override
    public void refreshPlayStatus(List<InformationSingleClassificationResDto> dataList) {
        // Copied, so later changes to the list the presenter passed do not reach the adapter until
        // it is passed in again.
        items = new ArrayList<>(dataList);
        showList();
    }

    @Override
    public void showEmptyPage() {
        showEmpty();
    }

    @Override
    public void showErrorMsg(String errorCode) {
        ToastUtils.show(mActivity, errorCode);
        // The list stays visible after an error message instead of switching to the error page
        // that showErrorPage uses.
        showList();
    }

    @Override
    public void showErrorPage() {
        showError();
    }

    @Override
    public void showInformationDetailPage(InformationSingleClassificationResDto item) {
        // The detail activity is named by a string, so this class needs no import of it. A wrong
        // name fails only at startActivity.
        Intent intent = new Intent().setClassName(mActivity, "com.jalvevel.yiting.information.InformationDetailActivity");
        intent.putExtra("INFORMATION_ID", item.getUniqueId());
        intent.putExtra("USER_ID", item.getUserId());
        startActivity(intent);
    }

    @Override
    public void showPlayBarPage(int serviceStatus, String data) {
        try {
            MusicPlayerInterface service = YitingApplication.getInstance().getMusicService();
            // With no bound service, the command is dropped without notice.
            if (service != null) service.sendCommand(serviceStatus, data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getCurrentPlayerInfo(Integer pos) {
        Message message = playInfo();
        // pos goes back unchanged. arg1 carries the service's current song index.
        if (message != null) mPresenter.onSongChanged((MusicServiceBean) message.obj, pos, message.arg1);
    }

    private Message playInfo() {
        // getPlayInfo is a remote call. A RemoteException is printed and treated like having no
        // service: the method returns null.
        try {
            MusicPlayerInterface service = YitingApplication.getInstance().getMusicService();
            return service == null ? null : service.getPlayInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void showLoginPage() {
        // Unlike the anchor list, this screen is not finished, so going back returns here.
        startActivity(new Intent(mActivity, LoginWithVerifyCodeActivity.class));
    }

    @Override
    public void showBackToTopPage() {
        listRv.scrollToPosition(0);
    }
}
