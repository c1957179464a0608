/*
 * Shows a feed of posts from followed users in an XRecyclerView with a fixed horizontal header of
 * reward users, acting as the view side of an attention presenter that loads data and calls back
 * into the show and refresh methods. Data loads on the first time the fragment is shown through
 * onHiddenChanged, which creates a presenter if none was injected. EventBus events from the music
 * service and other screens become presenter calls that update play state or single items, and the
 * subscription lasts from onCreateView to onDestroyView. The music-service listener is registered
 * on resume after a background wait for application readiness and removed on pause. Both popup
 * windows route their child clicks through getChildView to presenter share and forward actions or
 * to the share SDK.
 */
package com.jalvevel.yiting.mainmenu;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;
import com.jalvevel.yiting.R;
import com.jalvevel.yiting.YitingApplication;
import com.jalvevel.yiting.MusicPlayerInterface;
import com.jalvevel.yiting.MusicPlayerListener;
import com.jalvevel.yiting.base.BaseFragment;
import com.jalvevel.yiting.databinding.FragmentAttentionSimilarToWeiboBinding;
import com.jalvevel.yiting.eda.data.bean.EDADetailResDto;
import com.jalvevel.yiting.eda.main.EDADetailActivity;
import com.jalvevel.yiting.information.InformationDetailActivity;
import com.jalvevel.yiting.information.data.bean.RewardUser;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.mainmenu.data.MainMenuRepository;
import com.jalvevel.yiting.mainmenu.data.bean.AttentionSimilarToWeiboResDto;
import com.jalvevel.yiting.mainmenu.data.bean.CourseShareBean;
import com.jalvevel.yiting.mainmenu.data.bean.ForwardTxtSuccessEvent;
import com.jalvevel.yiting.mainmenu.data.bean.MusicServiceBean;
import com.jalvevel.yiting.mainmenu.data.bean.PlayableAttrsDto;
import com.jalvevel.yiting.mainmenu.data.bean.RefreshAttentionHomePageItemEvent;
import com.jalvevel.yiting.mainmenu.data.bean.RefreshTagEvent;
import com.jalvevel.yiting.mainmenu.data.bean.ShareEdaAndInfoBean;
import com.jalvevel.yiting.mainmenu.live.CourseShareActivity;
import com.jalvevel.yiting.service.MusicService;
import com.jalvevel.yiting.service.MusicServicePauseEvent;
import com.jalvevel.yiting.service.MusicServicePlayEvent;
import com.jalvevel.yiting.service.MusicServiceStopEvent;
import com.jalvevel.yiting.utils.DensityUtil;
import com.jalvevel.yiting.utils.LogUtils;
import com.jalvevel.yiting.utils.PreferenceUtils;
import com.jalvevel.yiting.utils.ToastUtils;
import com.jalvevel.yiting.utils.ViewUtils;
import com.jalvevel.yiting.view.CustomPopupWindow;
import com.jalvevel.yiting.view.SynExceptionLayout;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AttentionSimilarToWeiboFragment extends BaseFragment implements AttentionContract.AttentionView,
        CustomPopupWindow.PopupChildViewListener {

    /**
     * Feed adapter; both showData (load more) and refreshData (pull to refresh) hand it a full
     * list through setData.
     */
    private AttentionSimilarToWeiboAdapter mAdapter;

    private FragmentAttentionSimilarToWeiboBinding mBinding;

    private AttentionContract.AttentionPresenterContract mPresenter;

    // 是否首次进入页面
    private boolean isFirstIn = true;

    /**
     * Feed index of the item whose share popup was opened last; the share and forward buttons in
     * getChildView pass it to the presenter.
     */
    private int position;

    /**
     * Set by showEdaAndInfoShareWindow before its popup opens; shareInWechat, getTextObj and
     * getImageObj read it, so those run only after that call.
     */
    private ShareEdaAndInfoBean shareEdaAndInfoBean;

    private RecyclerView mHeaderRv;

    private HeaderAdapter mHeaderAdapter;

    /**
     * Bottom share sheet, rebuilt each time it is requested while not showing.
     */
    private CustomPopupWindow sharePopupWindow;

    /**
     * Small share-or-forward popup under a feed item, rebuilt each time it is requested while not
     * showing.
     */
    private CustomPopupWindow hintPopupWindow;

    private MusicPlayerInterface mMusicPlayerService;

    /**
     * msgId of the last play, pause or stop event received.
     */
    private String currentMsgId = "";

    //100表示在页面   200表示在其他页面
    private int flag = -1;
    private RelativeLayout mHeaderRootLayout;
    /**
     * Read once from preferences in onViewCreated; the type 2 unread event uses it to decide
     * whether the stored flag needs clearing.
     */
    private boolean haveUnreadMsg;
    /**
     * Single worker thread for the readiness wait in onResume; created in onCreate and shut down
     * in onDestroy, so it outlives view recreation.
     */
    private ExecutorService mExecutorService;
    /**
     * Callback handed to the music service; when the service reports NEXT it sends NEXT straight
     * back with empty params.
     */
    MusicPlayerListener mPlayerListener = new MusicPlayerListener.MusicPlayerListenerStub() {
        @Override
        public void onCallback(int type, Message message) throws RemoteException {
            if (type == MusicService.NEXT) {
                mMusicPlayerService.sendCommand(MusicService.NEXT, "");
            }
        }
    };

    public static AttentionSimilarToWeiboFragment newInstance() {
        return new AttentionSimilarToWeiboFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than with the view so it pairs with the shutdown in onDestroy.
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as a fragment view must be; the binding
        // gives typed access to the list, dot and error layout.
        mBinding = DataBindingUtil.bind(inflater.inflate(R.layout.fragment_attention_similar_to_weibo, container, false));
        // Registered here and unregistered in onDestroyView, so events reach only a fragment that
        // has a view.
        EventBus.getDefault().register(this);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The preference defaults to false, so the dot stays hidden when nothing was stored.
        haveUnreadMsg = (boolean) PreferenceUtils.get(mActivity, "HAVE_UNREAD_MSG", false);
        if (haveUnreadMsg) {
            mBinding.unreadMsgDot.setVisibility(View.VISIBLE);
        }
        // May still be null this early; onResume fetches the service again once the application
        // reports ready.
        mMusicPlayerService = YitingApplication.getInstance().getMusicService();
        final LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        mBinding.attentionRv.setHasFixedSize(true);
        mBinding.attentionRv.setLayoutManager(manager);
        mAdapter = new AttentionSimilarToWeiboAdapter(mPresenter, mActivity);
        mBinding.attentionRv.setAdapter(mAdapter);
        ((SimpleItemAnimator) mBinding.attentionRv.getItemAnimator()).setSupportsChangeAnimations(false);
        // 在页头添加view
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_attention_similar_header_layout,
                (ViewGroup) view.findViewById(android.R.id.content), false);
        // The click lambda reads mPresenter when tapped, so a presenter created later by iniData
        // is the one used.
        LinearLayout discoverLayout = headerView.findViewById(R.id.discover_more_interested_anchor_layout);
        discoverLayout.setOnClickListener(v -> mPresenter.openMoreInterest());
        mHeaderRootLayout = headerView.findViewById(R.id.open_more_interest_layout);
        mHeaderRv = headerView.findViewById(R.id.attention_similar_to_weibo_header_rv);
        // Horizontal scrolling is turned off, so the header row shows only the avatars that fit
        // and cannot be swiped.
        LinearLayoutManager headerLayoutmanager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mHeaderRv.setLayoutManager(headerLayoutmanager);
        mHeaderRv.setHasFixedSize(true);
        mHeaderAdapter = new HeaderAdapter(mPresenter);
        mHeaderRv.setAdapter(mHeaderAdapter);
        // Every item after the first gets a negative left offset of 5 dp in pixels, so each one
        // slides under its left neighbour; with three items, items 1 and 2 shift and item 0 stays
        // put.
        mHeaderRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildPosition(view);
                if (itemPosition != 0) {
                    outRect.left = -DensityUtil.dip2px(mActivity, 5.0F);
                }
            }
        });
        // The header becomes a row ahead of the data in the list, which is why partial refreshes
        // offset the data index.
        mBinding.attentionRv.addHeaderView(headerView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden == false) {
            if (isFirstIn) {
                isFirstIn = false;
                iniData();
            }
            // flag is -1 before any show, 100 while shown and 200 after a hide, so each
            // onPageStart is matched by one onPageEnd: show, hide, show gives start, end, start.
            if (flag == -1 || flag == 200) {
                flag = 100;
                MobclickAgent.onPageStart("attention_page");
            }
        } else {
            if (flag == 100) {
                flag = 200;
                MobclickAgent.onPageEnd("attention_page");
            }
        }
    }

    // 初始化数据
    public void iniData() {
        if (mPresenter != null) {
            mPresenter.loadData();
        } else {
            mPresenter = new AttentionPresenter(this, MainMenuRepository.getInstance(), mActivity);
            mPresenter.loadData();
        }
    }

    @Override
    public void setPresenter(AttentionContract.AttentionPresenterContract presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showMsgPage() {
        Intent intent = new Intent(mActivity, MainMsgActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    public void showHeaderData(List<RewardUser> datas) {
        mHeaderAdapter.setData(datas);
        mHeaderRootLayout.setVisibility(datas.size() == 0 ? View.GONE : View.VISIBLE);
        mHeaderRv.setVisibility(datas.size() == 0 ? View.GONE : View.VISIBLE);
        // While a track is playing or paused, passes the service's current play info (the bean in
        // obj and arg1) to the presenter so the list can mark the playing item.
        if (MusicService.playState == MusicService.PLAY
                || MusicService.playState == MusicService.PAUSE) {
            try {
                if (mPresenter != null && mMusicPlayerService != null) {
                    mPresenter.updatePlayInfo((MusicServiceBean) mMusicPlayerService.getPlayInfo().obj,
                            mMusicPlayerService.getPlayInfo().arg1);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刷新首页列表
     *
     * @param event
     */
    @Subscribe
    public void onEvent(RefreshAttentionHomePageItemEvent event) {
        mPresenter.refreshItem(event.getFlag(), event.getFeedId(), event.getLikeStatus(), event.getLikeCount(), event.getCommentCount(), event.getRelayCount());
    }

    @Subscribe
    public void onEvent(ForwardTxtSuccessEvent event) {
    }

    /**
     * 展示或隐藏未读消息提示
     *
     * @param unreadEvent
     */
    @Subscribe
    public void onEvent(UnreadMsgEvent unreadEvent) {
        switch (unreadEvent.type) {
            case 1:
                mBinding.unreadMsgDot.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (haveUnreadMsg) PreferenceUtils.put(mActivity, "HAVE_UNREAD_MSG", false);
                mBinding.unreadMsgDot.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    @Subscribe
    public void onEvent(RefreshTagEvent event) {
    }

    @Subscribe
    public void onEvent(MusicServicePlayEvent playEvent) {
        LogUtils.d("tag", "MusicServicePlayEventIn" + mActivity);
        if (playEvent != null) {
            currentMsgId = playEvent.msgId;
            LogUtils.d("tag", "MusicServicePlayEvent In" + mActivity + "MSGID = " + playEvent.msgId);
            // The update is posted to the list, so it runs on the UI thread after any pending
            // layout. The lambda uses the event's own id, so back-to-back events each mark their
            // own track.
            mBinding.attentionRv.post(() -> {
                        if (mPresenter != null) {
                            mPresenter.updatePlayState(playEvent.msgId, 1);
                        }
                    }
            );
        }
    }

    @Subscribe
    public void onEvent(MusicServicePauseEvent pauseEvent) {
        if (pauseEvent != null) {
            currentMsgId = pauseEvent.msgId;
            mBinding.attentionRv.post(() -> {
                        if (mPresenter != null) {
                            mPresenter.updatePlayState(pauseEvent.msgId, 2);
                        }
                    }
            );
            LogUtils.d("tag", "MusicServicePauseEvent");

        }
    }

    @Subscribe
    public void onEvent(MusicServiceStopEvent stopEvent) {
        if (stopEvent != null) {
            currentMsgId = stopEvent.msgId;
            mBinding.attentionRv.post(() -> {
                        if (mPresenter != null) {
                            mPresenter.updatePlayState(stopEvent.msgId, 3);
                        }
                    }
            );
            LogUtils.d("tag", "MusicServiceStopEvent");

        }
    }

    @Override
    public void showData(List<AttentionSimilarToWeiboResDto> datas) {
        mAdapter.setData(datas);
        mBinding.attentionRv.loadMoreComplete();
    }

    @Override
    public void showUserHomePage(Long userId, Class formUserRole) {
        Intent intent = new Intent(mActivity, formUserRole);
        intent.putExtra("USER_ID", userId);
        mActivity.startActivity(intent);
    }

    @Override
    public void showPartialRefresh(Integer position, AttentionSimilarToWeiboResDto attentionSimilarToWeiboRespDto) {
        mAdapter.updateItem(position, attentionSimilarToWeiboRespDto);
        mAdapter.notifyItemChanged(position + 2);
    }

    @Override
    public void showCommentPage(String feedId) {
        Intent intent = new Intent(mActivity, CommentDetailsActivity.class);
        intent.putExtra("FEED_ID", feedId);
        mActivity.startActivity(intent);
    }

    @Override
    public void showSharePage(View parent, int[] location, int position) {
        // popupwindow的单击事件中要记录下单击的position
        this.position = position;
        if (hintPopupWindow == null || !hintPopupWindow.isShowing()) {
            View contentView = LayoutInflater.from(mActivity).inflate(R.layout.comment_share_layout, null);
            ViewUtils.measureView(contentView);
            hintPopupWindow = new CustomPopupWindow.PopupWindowBuilder(mActivity)
                    .setView(R.layout.comment_share_layout)
                    .setSize(DensityUtil.dip2px(mActivity, 220.0F), DensityUtil.dip2px(mActivity, 84.0F))
                    .setChildViewListener(this)
                    .create();
            //默认在view基础左下角位置显示的，这里我们可以手动更改他的展示位置
            hintPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY,
                    (location[0] + DensityUtil.dip2px(mActivity, 10.0F)), location[1] + parent.getHeight());
        }
    }

    @Override
    public void showEdaAndInfoShareWindow(ShareEdaAndInfoBean shareEdaAndInfoBean) {
        this.shareEdaAndInfoBean = shareEdaAndInfoBean;
        if (sharePopupWindow == null || !sharePopupWindow.isShowing()) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.popup_window_share_anchor, null);
            ViewUtils.measureView(view);
            sharePopupWindow = new CustomPopupWindow.PopupWindowBuilder(mActivity)
                    .setView(R.layout.popup_window_share_anchor)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, view.getMeasuredHeight())
                    .setBackgroundAlpha(0.5f)
                    .setAnimationStyle(R.style.AnimUp)
                    .setChildViewListener(this)
                    .create();
            sharePopupWindow.showAtLocation(mBinding.attentionRv, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void showDynamicTxtPage(String feedId) {
        Intent intent = new Intent(mActivity, DynamicTxtActivity.class);
        intent.putExtra("FEED_ID", feedId);
        mActivity.startActivity(intent);
    }

    @Override
    public void showInfoDetailPage(Long userId, String infoId) {
        Intent intent = new Intent(mActivity, InformationDetailActivity.class);
        intent.putExtra("USER_ID", userId);
        intent.putExtra("INFORMATION_ID", infoId);
        mActivity.startActivity(intent);
    }

    @Override
    public void showCourseDetailPage(Class formUser, Long user, Long liveId) {
        Intent intent = new Intent(mActivity, formUser);
        intent.putExtra("LIVE_ID", liveId);
        intent.putExtra("USER_ID", user);
        mActivity.startActivity(intent);
    }

    @Override
    public void showPublishItemPage(EDADetailResDto edadetialResDto, Integer officialFlag, Integer collectStates) {
        Intent intent = new Intent(mActivity, EDADetailActivity.class);
        intent.putExtra("OFFICIAL_FLAG", officialFlag);
        intent.putExtra("COLLECT_STATUS", collectStates);
        intent.putExtra("EDA_DETAIL", edadetialResDto);
        mActivity.startActivity(intent);
    }

    @Override
    public void showErrorMsg(String errorMes) {
    }

    @Override
    public void showLoginPage() {
        Intent intent = new Intent(mActivity, LoginWithVerifyCodeActivity.class);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    @Override
    public void showShareCoursePage(CourseShareBean courseShareBean) {
        Intent intent = new Intent(mActivity, CourseShareActivity.class);
        intent.putExtra("COURSE_SHARE_BEAN", courseShareBean);
        mActivity.startActivity(intent);
    }

    @Override
    public void showNullDataPage() {
        mBinding.netErrorLayout.showEmpty(true);
    }

    @Override
    public void showErrorPage() {
        mBinding.netErrorLayout.showError(true);
    }

    @Override
    public void showPlayBarPage(int controlMode, String params) {
        try {
            if (mMusicPlayerService != null) {
                mMusicPlayerService.sendCommand(controlMode, params);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getCurrentPlayerInfo(String itemId, Long eDAId, Integer officialFlag, Integer collectStatus, String lessonsName, String topicName, List<PlayableAttrsDto> attrsDto, String courseTableId) {
        try {
            if (mPresenter != null && mMusicPlayerService != null) {
                mPresenter.updatePlayInfoWithTrack((MusicServiceBean) mMusicPlayerService.getPlayInfo().obj,
                        mMusicPlayerService.getPlayInfo().arg1, itemId, eDAId, officialFlag, collectStatus, lessonsName, topicName, attrsDto, courseTableId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showForwardDetailPage(AttentionSimilarToWeiboResDto data) {
        Intent intent = new Intent(mActivity, DynamicTxtForwardDetailActivity.class);
        intent.putExtra("FORWARD_CONTENT", data);
        mActivity.startActivity(intent);
    }

    @Override
    public void refreshHeaderData(List<RewardUser> datas) {
        mHeaderRootLayout.setVisibility(datas.size() == 0 ? View.GONE : View.VISIBLE);
        mHeaderRv.setVisibility(datas.size() == 0 ? View.GONE : View.VISIBLE);
        mHeaderAdapter.setData(datas);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the presenter every resume, since iniData may have created it after the view was
        // built.
        mBinding.setPresenter(mPresenter);
        // The single-thread executor keeps these waits in order. It polls every 300 ms until the
        // application is ready and only then, on the UI thread and while the page is still
        // resumed, reads the service and registers the listener, so the main thread never blocks.
        mExecutorService.execute(() -> {
            while (!YitingApplication.ready) {
                SystemClock.sleep(300);
            }
            mActivity.runOnUiThread(() -> {
                mMusicPlayerService = YitingApplication.getInstance().getMusicService();
                try {
                    if (isResumed() && mMusicPlayerService != null && mPlayerListener != null) {
                        mMusicPlayerService.registerListener(mPlayerListener);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            });
        });
        // Back and retry both reset the error layout and reload the feed from the start.
        mBinding.netErrorLayout.setOnSynExceptionListaner(errorState -> {
            switch (errorState) {
                case SynExceptionLayout.TYPE_BACK:
                case SynExceptionLayout.TYPE_RETRY:
                    mBinding.netErrorLayout.reset();
                    mPresenter.loadData();
                    break;
                default:
                    break;
            }
        });
        mBinding.attentionRv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                mPresenter.loadMore();
            }

            // Asks the presenter to reload and ends any load-more state at once; the refresh
            // spinner ends when refreshData arrives.
            @Override
            public void onRefresh() {
                mPresenter.refresh();
                mBinding.attentionRv.loadMoreComplete();
            }
        });
        mBinding.attentionRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The scroll indicator shows only while the content moves down (dy above 0) and
                // hides on any upward or zero movement.
                if (dy > 0) {
                    mBinding.scrollIndicator.setVisibility(View.VISIBLE);
                } else {
                    mBinding.scrollIndicator.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (mMusicPlayerService != null && mPlayerListener != null) {
                mMusicPlayerService.unregisterListener(mPlayerListener);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown accepts no new tasks but lets a queued readiness wait run to its end.
        mExecutorService.shutdown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        if (layoutResId == R.layout.comment_share_layout) {
            LinearLayout share_layout = view.findViewById(R.id.share_layout);
            LinearLayout forward_layout = view.findViewById(R.id.forward_layout);
            // Each button closes the popup before handing the stored position to the presenter.
            share_layout.setOnClickListener(view1 -> {
                if (hintPopupWindow != null && hintPopupWindow.isShowing())
                    hintPopupWindow.dismiss();
                mPresenter.shareDynamic(position);
            });
            forward_layout.setOnClickListener(v -> {
                if (hintPopupWindow != null && hintPopupWindow.isShowing())
                    hintPopupWindow.dismiss();
                mPresenter.forwardDynamic(position);
            });
        } else if (layoutResId == R.layout.popup_window_share_anchor) {
            LinearLayout shareWechatFriendLayout = view.findViewById(R.id.ll_share_wechat_friend);
            LinearLayout shareWeChatCommunity = view.findViewById(R.id.ll_share_wechat_community);
            LinearLayout shareWB = view.findViewById(R.id.ll_share_weibo);
            LinearLayout cancel = view.findViewById(R.id.ll_share_cancel);

            //分享到微信朋友
            shareWechatFriendLayout.setOnClickListener(v -> {
                shareInWechat(1);
                if (sharePopupWindow != null)
                    sharePopupWindow.dismiss();
            });
            //分享到微信朋友圈
            shareWeChatCommunity.setOnClickListener(v -> {
                shareInWechat(2);
                if (sharePopupWindow != null)
                    sharePopupWindow.dismiss();
            });
            //分享到微博
            shareWB.setOnClickListener(v -> {
                if (UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.SINA)) {
                    new ShareAction(mActivity)
                            .setPlatform(SHARE_MEDIA.SINA)
                            .withText(getTextObj())
                            .withMedia(getImageObj())
                            .share();
                } else {
                    this.showErrorMsg(getString(R.string.install_wb_hint));
                }
                if (sharePopupWindow != null)
                    sharePopupWindow.dismiss();
            });
            //取消
            cancel.setOnClickListener(v -> {
                if (sharePopupWindow != null)
                    sharePopupWindow.dismiss();
            });
        }
    }

    /**
     * Type 2 items share as a music card with the audio URL and a link target; every other type
     * shares as a web link. The install check looks only at WeChat for both friends and moments,
     * and when it fails a toast shows and nothing is shared.
     */
    private void shareInWechat(int location) {
        ShareAction shareAction;
        if (shareEdaAndInfoBean.getType() == 2) {
            UMusic uMusic = new UMusic(shareEdaAndInfoBean.getMusicUrl());
            uMusic.setTitle(shareEdaAndInfoBean.getTitle());
            uMusic.setThumb(new UMImage(mActivity, shareEdaAndInfoBean.getThumb()));
            uMusic.setDescription(getString(R.string.share_description_platform_hint));
            uMusic.setmTargetUrl(shareEdaAndInfoBean.getContentUrl());
            shareAction = new ShareAction(mActivity)
                    .withMedia(uMusic)
                    .setPlatform(location == 1 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE);
        } else {
            UMWeb uMWeb = new UMWeb(shareEdaAndInfoBean.getContentUrl());
            uMWeb.setTitle(shareEdaAndInfoBean.getTitle());
            uMWeb.setThumb(new UMImage(mActivity, shareEdaAndInfoBean.getThumb()));
            uMWeb.setDescription(getString(R.string.share_description_platform_hint));
            shareAction = new ShareAction(mActivity)
                    .withMedia(uMWeb)
                    .setPlatform(location == 1 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        if (UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
            shareAction.share();
            return;
        } else {
            ToastUtils.show(mActivity, getString(R.string.install_we_chat_hint));
        }
    }

    /**
     * Builds "推荐 <title> | <nickname>", a line break, the at-mention string resource and the
     * content URL; title A, nickname B and URL u give "推荐 A | B\n" followed by the resource text
     * and u.
     */
    private String getTextObj() {
        return new StringBuilder().append("推荐").append(" ")
                .append(shareEdaAndInfoBean.getTitle()).append(" | ")
                .append(shareEdaAndInfoBean.getCtNickName()).append("\n")
                .append(getString(R.string.share_to_wei_bo_plus_at)).append(shareEdaAndInfoBean.getContentUrl()).toString();
    }

    /**
     * Thumbnail from the bean's thumb value, used as the Weibo image.
     */
    private UMImage getImageObj() {
        return new UMImage(mActivity, shareEdaAndInfoBean.getThumb());
    }

    @Override
    public void showReportPage(AttentionSimilarToWeiboResDto data) {
        Intent intent = new Intent(mActivity, AttentionSimilarToWeiboReportActivity.class);
        intent.putExtra("ATTENTION_SIMILAR_TO_WEIBO_DTO", data);
        mActivity.startActivity(intent);
    }

    @Override
    public void showPossibleInterestUserPage() {
        Intent intent = new Intent(mActivity, PossibleInterestedUserActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    public void showScrollToTop() {
        mBinding.attentionRv.smoothScrollToPosition(0);
    }

    @Override
    public void refreshData(List<AttentionSimilarToWeiboResDto> data) {
        mAdapter.setData(data);
        mBinding.attentionRv.refreshComplete();
    }
}
