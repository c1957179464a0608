/*
 * Shows one information item's detail page: an embedded web view of its content, an audio play bar
 * driven by the background music service, lists of related items and courses, and reward and share
 * popups. A presenter set through setPresenter starts the loads and calls back into the show and
 * get methods, which fill the data binding and adapters, while taps on the bound layout go back to
 * the presenter. Playback state arrives in two ways. EventBus events are filtered to this page's
 * id and applied on the UI thread with post. A listener is also registered with the service's
 * remote interface between onResume and onPause. The presenter must be set before onViewCreated,
 * EventBus registration spans onCreateView to onDestroyView, and a single-thread executor created
 * in onCreate waits for the service binding and is shut down in onDestroy.
 */
package com.jalvevel.yiting.information;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMusic;
import com.jalvevel.yiting.R;
import com.jalvevel.yiting.YitingApplication;
import com.jalvevel.yiting.databinding.InformationDetailBinding;
import com.jalvevel.yiting.MusicPlayerInterface;
import com.jalvevel.yiting.MusicPlayerListener;
import com.jalvevel.yiting.base.BaseFragment;
import com.jalvevel.yiting.information.data.bean.ChangeCollectStatusEvent;
import com.jalvevel.yiting.information.data.bean.InformationDetailHisRelativeInfoResDto;
import com.jalvevel.yiting.information.data.bean.InformationDetailHisRelativeLiveResDto;
import com.jalvevel.yiting.information.data.bean.InformationDetailResDto;
import com.jalvevel.yiting.information.data.bean.RewardUser;
import com.jalvevel.yiting.information.data.bean.SetInformationDetailTitleEvent;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.mainmenu.data.bean.MusicServiceBean;
import com.jalvevel.yiting.netcommon.constant.Config;
import com.jalvevel.yiting.service.MusicService;
import com.jalvevel.yiting.service.MusicServiceCompletedEvent;
import com.jalvevel.yiting.service.MusicServicePauseEvent;
import com.jalvevel.yiting.service.MusicServicePlayEvent;
import com.jalvevel.yiting.service.MusicServiceSeekEvent;
import com.jalvevel.yiting.service.MusicServiceStopEvent;
import com.jalvevel.yiting.utils.DecimalInputFilter;
import com.jalvevel.yiting.utils.DensityUtil;
import com.jalvevel.yiting.utils.ImageTransforms;
import com.jalvevel.yiting.utils.KeyboardUtils;
import com.jalvevel.yiting.utils.LogUtils;
import com.jalvevel.yiting.utils.StringUtils;
import com.jalvevel.yiting.utils.TimeUtils;
import com.jalvevel.yiting.utils.ToastUtils;
import com.jalvevel.yiting.utils.ViewUtils;
import com.jalvevel.yiting.view.CustomPopupWindow;
import com.jalvevel.yiting.view.SynExceptionLayout;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view half of the presenter contract, and also listens for radio-button checks in the
 * reward popup and for inflation callbacks from its custom popups.
 */
public class InformationDetailFragment extends BaseFragment 
            implements CompoundButton.OnCheckedChangeListener,InformationDetailContract.InformationDetailView, CustomPopupWindow.PopupChildViewListener{
    /**
     * Argument keys written by newInstance and read back in onCreate; the two must stay in step.
     */
    private static final String ARG_INFORMATION_DETAIL_ID = "ARG_INFORMATION_DETAIL_ID";
    private static final String ARG_USER_ID = "ARG_USER_ID";
    private static final String ARG_SELF_ID = "ARG_SELF_ID";

    private InformationDetailContract.InformationDetailPresenter mPresenter;
    private String mInformationDetailId;
    private Long mUserId;
    private Long mSelfId;
    private RelatedInfoAdapter mInfoAdapter;
    private RelatedLiveAdapter mLiveAdapter;
    private InformationDetailBinding mBinding;
    /**
     * Null until showInfoDetail builds it and again after onDestroyView; showBackPage relies on
     * this to fall back to finishing the activity.
     */
    private AgentWeb mAgentWeb;
    /**
     * Kept so that a request made while the window is still showing is ignored instead of stacking
     * a second window; sharePopupWindow follows the same rule.
     */
    private CustomPopupWindow popupWindow;
    private CustomPopupWindow sharePopupWindow;
    /**
     * These popup controls are assigned only in getChildView for the reward layout, so they stay
     * null until that popup has been inflated once.
     */
    private RadioGroup mGroupOne,mGroupTwo;
    private RelativeLayout mSettledPriceLayout,mEditablePriceLayout;
    private TextView mSwitchOtherPriceTv,mSwitchSettledPriceTv;
    private EditText mRewardEt;
    private Button mOpenRewardPageBtn;

    /**
     * Parallel to prices: the radio button with ids[i] stands for the amount prices[i], and
     * getChildView labels each button from that pairing.
     */
    private int[] ids = new int[]{R.id.information_appreciate_price_rb_1,R.id.information_appreciate_price_rb_2,
            R.id.information_appreciate_price_rb_3,R.id.information_appreciate_price_rb_4,
            R.id.information_appreciate_price_rb_5,R.id.information_appreciate_price_rb_6};
    /**
     * Default reward amounts as strings, overwritten slot by slot by setRewardPrice; a checked
     * button's index picks the string passed to the presenter's reward call.
     */
    private String[] prices = new String[]{"5","20","50","80","100","200"};

    /**
     * Volatile because the onResume executor task writes it on a background thread while
     * main-thread callbacks read it; it can be null until the service is bound.
     */
    private volatile MusicPlayerInterface mMusicPlayerService;
    private ExecutorService mExecutorService;
    /**
     * False while the user drags the seek bar, so seek events from the service do not move the
     * thumb out from under the finger.
     */
    private boolean canSeekPlay = true;
    /**
     * Empty until a play, pause, stop or seek event for this page's id arrives; the seek bar only
     * updates the time label and seeks while this equals mInformationDetailId.
     */
    private String curMsgId = "";

    /**
     * Packs the three values into the argument bundle so they survive fragment re-creation;
     * onCreate unpacks them.
     */
    public static InformationDetailFragment newInstance(String informationDetailId, Long userId, Long selfId) {
        InformationDetailFragment fragment = new InformationDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_INFORMATION_DETAIL_ID, informationDetailId);
        args.putLong(ARG_USER_ID, userId);
        args.putLong(ARG_SELF_ID, selfId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mInformationDetailId = getArguments().getString(ARG_INFORMATION_DETAIL_ID);
            // getLong gives 0 for an absent key, so once arguments exist mUserId and mSelfId are
            // never null.
            mUserId = getArguments().getLong(ARG_USER_ID);
            mSelfId = getArguments().getLong(ARG_SELF_ID);
        }
        // Created once per fragment instance rather than in onResume, so it outlives view
        // re-creation and is shut down only in onDestroy.
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the fragment manager attaches the
        // returned root itself.
        mBinding = DataBindingUtil.bind(inflater.inflate(R.layout.fragment_information_detail, container, false));
        // Registered here and unregistered in onDestroyView, so the onEvent handlers only run
        // while the binding and its views exist.
        EventBus.getDefault().register(this);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come before initData because it creates the adapters that the presenter's
        // callbacks fill. Both steps use mPresenter, so setPresenter has to be called before the
        // view is created.
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        // The scroll listener needs API 23; on older devices the play bar simply stays visible.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mBinding.scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // hide the play bar while scrolling down
                    if (scrollY - oldScrollY > ViewConfiguration.get(mActivity).getScaledTouchSlop()) {
                        // A downward move larger than the touch slop hides the bar. With a slop of
                        // 8 px, going from scrollY 100 to 120 (delta 20) hides it, while any
                        // upward move, or a move of 8 px or less, shows it again.
                        mBinding.playBarLayout.setVisibility(View.GONE);
                    } else {
                        mBinding.playBarLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        mBinding.progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only this page's audio drives the time label, so moving the bar before this item
                // has played changes nothing else.
                if (curMsgId.equals(mInformationDetailId)) {
                    mBinding.progressTimeTv.setText(TimeUtils.formatDuration(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                canSeekPlay = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Re-enables service-driven thumb updates, then asks the presenter to seek to the
                // released position, again only when this page's audio is the one playing.
                canSeekPlay = true;
                if (curMsgId.equals(mInformationDetailId)) {
                    mPresenter.seekTo(seekBar.getProgress());
                }
            }
        });
    }

    private void initData() {
        // Starts the chain: the presenter loads the detail and answers through showInfoDetail,
        // showHisMedInfo, showHotCourse or the error and empty pages; retry in onResume calls this
        // again.
        mPresenter.loadInformationDetail(mInformationDetailId, mUserId);
    }

    private void initView() {
        LinearLayoutManager infoHisLayoutManager = new LinearLayoutManager(mActivity);
        mBinding.relatedInfoRv.setLayoutManager(infoHisLayoutManager);
        mInfoAdapter = new RelatedInfoAdapter(mPresenter, mActivity);
        mBinding.relatedInfoRv.setAdapter(mInfoAdapter);
        // Nested scrolling is turned off so the list moves with the outer scroll view instead of
        // scrolling on its own; the course list gets the same setting.
        mBinding.relatedInfoRv.setNestedScrollingEnabled(false);

        LinearLayoutManager llm = new LinearLayoutManager(mActivity);
        mBinding.hotCourseRv.setLayoutManager(llm);
        mLiveAdapter = new RelatedLiveAdapter(mPresenter);
        mBinding.hotCourseRv.setAdapter(mLiveAdapter);
        mBinding.hotCourseRv.setNestedScrollingEnabled(false);

        // May still be null here if the service is not yet bound; onResume fetches it again once
        // YitingApplication.ready is set.
        mMusicPlayerService = YitingApplication.getInstance().getMusicService();
    }

    @Override
    public void setPresenter(InformationDetailContract.InformationDetailPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showEmptyPage() {
        mBinding.errorPageView.showEmpty(false);
    }

    /**
     * Fills the related list without making it visible, unlike showHisMedInfo, which also reveals
     * the list, its title and its divider.
     */
    public void showData(List<InformationDetailHisRelativeInfoResDto> bean) {
        mInfoAdapter.setData(bean);
    }

    @Override
    public void showBackPage() {
        // Back first walks the web view's own history. The activity finishes only when AgentWeb
        // reports nothing to go back to, or when no page was ever loaded.
        if (mAgentWeb != null) {
            if (!mAgentWeb.back()) {
                mActivity.finish();
            }
        } else {
            mActivity.finish();
        }
    }

    @Override
    public void showInfoDetail(InformationDetailResDto bean) {
        // The bean is bound first so the layout's binding expressions show the detail fields
        // before the web content loads.
        mBinding.setBean(bean);
        // Builds a new AgentWeb that fills webContainer and loads the item's URL; opening other
        // pages is disallowed and the chrome client supplies the video poster.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mBinding.webContainer,// 传入AgentWeb的父控件。
                        new LinearLayout.LayoutParams(// 传入AgentWeb 的父控件的布局参数。
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(-1, 3)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .setWebChromeClient(new DefaultPosterChromeClient())
                .createAgentWeb()//创建AentWeb。
                .ready()// WebSettings
                .go(bean.getUrl());
        // Drops any offscreen layer so the web view draws directly.
        mAgentWeb.getWebCreator().getWebView().setLayerType(View.LAYER_TYPE_NONE, null);

        // Collect status only matters when viewing someone else's item, so the event is skipped
        // when the owner id equals the signed-in id.
        if (!mUserId.equals(mSelfId)) {
            EventBus.getDefault().post(new ChangeCollectStatusEvent(bean.getCollectStatus()));
        }

        // The title is published as an event rather than set on a view here.
        EventBus.getDefault().post(new SetInformationDetailTitleEvent(bean.getTitle()));
        // The total duration label is set now, before any seek event arrives to update it.
        mBinding.durationTv.setText(TimeUtils.formatDuration(bean.getDuration()));

        // Shows up to three reward avatars: one user fills only the first slot, two fill the first
        // two, and three or more fill three, so a list of five still fills just three slots. Each
        // image is circle-cropped, sized to 30 dp square and shown with a placeholder while
        // loading.
        if (bean.getRewardUsers() != null && bean.getRewardUsers().size() > 0) {
            List<RewardUser> rewardUsers = bean.getRewardUsers();
            if (rewardUsers.size() == 1) {
                Glide.with(mActivity).load(rewardUsers.get(0).getAvatar())
                        .bitmapTransform(new Transformation[]{new ImageTransforms.CircleTransformation(mActivity)})
                        .override(DensityUtil.dip2px(mActivity, 30.0F), DensityUtil.dip2px(mActivity, 30.0F))
                        .placeholder(R.drawable.discover_home_item_avatar)
                        .into(mBinding.rewardAvatarOne);
            } else if (rewardUsers.size() == 2) {
                Glide.with(mActivity).load(rewardUsers.get(0).getAvatar())
                        .bitmapTransform(new Transformation[]{new ImageTransforms.CircleTransformation(mActivity)})
                        .override(DensityUtil.dip2px(mActivity, 30.0F), DensityUtil.dip2px(mActivity, 30.0F))
                        .placeholder(R.drawable.discover_home_item_avatar)
                        .into(mBinding.rewardAvatarOne);

                Glide.with(mActivity).load(rewardUsers.get(1).getAvatar())
                        .bitmapTransform(new Transformation[]{new ImageTransforms.CircleTransformation(mActivity)})
                        .override(DensityUtil.dip2px(mActivity, 30.0F), DensityUtil.dip2px(mActivity, 30.0F))
                        .placeholder(R.drawable.discover_home_item_avatar)
                        .into(mBinding.rewardAvatarTwo);
            } else if (rewardUsers.size() >= 3) {
                Glide.with(mActivity).load(rewardUsers.get(0).getAvatar())
                        .bitmapTransform(new Transformation[]{new ImageTransforms.CircleTransformation(mActivity)})
                        .override(DensityUtil.dip2px(mActivity, 30.0F), DensityUtil.dip2px(mActivity, 30.0F))
                        .placeholder(R.drawable.discover_home_item_avatar)
                        .into(mBinding.rewardAvatarOne);

                Glide.with(mActivity).load(rewardUsers.get(1).getAvatar())
                        .bitmapTransform(new Transformation[]{new ImageTransforms.CircleTransformation(mActivity)})
                        .override(DensityUtil.dip2px(mActivity, 30.0F), DensityUtil.dip2px(mActivity, 30.0F))
                        .placeholder(R.drawable.discover_home_item_avatar)
                        .into(mBinding.rewardAvatarTwo);

                Glide.with(mActivity).load(rewardUsers.get(2).getAvatar())
                        .bitmapTransform(new Transformation[]{new ImageTransforms.CircleTransformation(mActivity)})
                        .override(DensityUtil.dip2px(mActivity, 30.0F), DensityUtil.dip2px(mActivity, 30.0F))
                        .placeholder(R.drawable.discover_home_item_avatar)
                        .into(mBinding.rewardAvatarThree);
            }
        }
    }

    @Override
    public void showErrorPage() {
        mBinding.errorPageView.showError(false);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(mActivity, msg);
    }

    @Override
    public void showTopPage() {
        mBinding.scrollView.scrollTo(0, 0);
    }

    @Override
    public void showHisMedInfo(List<InformationDetailHisRelativeInfoResDto> bean) {
        mInfoAdapter.setData(bean);
        mBinding.relatedInfoRv.setVisibility(View.VISIBLE);
        mBinding.relatedInfoTitle.setVisibility(View.VISIBLE);
        mBinding.relatedInfoDivider.setVisibility(View.VISIBLE);
    }

    @Override
    public void showHotCourse(List<InformationDetailHisRelativeLiveResDto> bean) {
        // The course list and its title stay hidden until the presenter delivers data here.
        mLiveAdapter.setData(bean);
        mBinding.hotCourseTitle.setVisibility(View.VISIBLE);
        mBinding.hotCourseRv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoginPage() {
        // Opens the verify-code login screen and finishes this activity, so pressing back on the
        // login screen does not return to this page.
        mActivity.startActivity(new Intent(mActivity, LoginWithVerifyCodeActivity.class));
        mActivity.finish();
    }

    @Override
    public void showFocusStatus(Integer focusStatus) {
        // How the status appears is left to the layout's binding expressions.
        mBinding.setFocusStatus(focusStatus);
    }

    @Override
    public void showUserHomePage(Long userId,Class pageClass) {
        Intent intent = new Intent(mActivity, pageClass);
        intent.putExtra("USER_ID", userId);
        mActivity.startActivity(intent);
    }

    @Override
    public void showInfoDetailPage(String title, String informationId, long userId) {
        // Opens the other detail item as a new activity instead of reusing this fragment, so back
        // returns here.
        Intent intent = new Intent(mActivity, InformationDetailActivity.class);
        intent.putExtra("INFORMATION_DETAIL_TITLE", title);
        intent.putExtra("INFORMATION_ID", informationId);
        intent.putExtra("USER_ID",userId);
        mActivity.startActivity(intent);
    }

    @Override
    public void showCourseDetailPage(Class liveActivityPage,Long liveId,long userId) {
        Intent intent = new Intent(mActivity,liveActivityPage);
        intent.putExtra("LIVE_ID",liveId);
        intent.putExtra("USER_ID",userId);
        mActivity.startActivity(intent);
    }

    @Override
    public void getCurrentPlayerInfo() {
        try {
            if (mPresenter != null && mMusicPlayerService != null) {
                // Reads the service's current play-info message and hands its arg1 and its
                // MusicServiceBean payload to the presenter. Nothing happens before the service is
                // bound, and a failed remote call is only printed.
                mPresenter.handleCurrentPlayerInfo(mMusicPlayerService.getPlayInfo().arg1,(MusicServiceBean) mMusicPlayerService.getPlayInfo().obj);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPlayBarPage(int status, String data) {
        try {
            if (mMusicPlayerService != null) {
                // Forwards the presenter's status and data straight to the service as a command.
                mMusicPlayerService.sendCommand(status,data);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getPlayerInfo(int speedLevel) {
        try {
            if (mPresenter != null && mMusicPlayerService != null) {
                // Same lookup as getCurrentPlayerInfo, but the speed level goes first and arg1
                // last in the presenter call.
                mPresenter.handlePlayerInfo(speedLevel,(MusicServiceBean) mMusicPlayerService.getPlayInfo().obj,mMusicPlayerService.getPlayInfo().arg1);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showSetSpeedPage(String speed, int speedIv, int speedTv) {
        // Updates the icon and label first, then tells the service the speed; an empty speed is
        // sent as 1.0.
        mBinding.speedIv.setImageResource(speedIv);
        mBinding.setSpeedTv(speedTv);
        try {
            if (mMusicPlayerService != null) {
                mMusicPlayerService.sendCommand(MusicService.SPEED,TextUtils.isEmpty(speed)?"1.0":speed);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAppreciatedPage() {
        // Builds a new window only when none is showing, so taps while it is open do nothing.
        if (popupWindow == null || ! popupWindow.isShowing()) {
            // The layout is inflated here only to measure its natural size. The builder inflates
            // its own copy from the resource id, and getChildView, set as the child listener,
            // wires that copy.
            View analysisView = LayoutInflater.from(mActivity).inflate(R.layout.popup_window_appreciated_layout, null);
            ViewUtils.measureView(analysisView);
            popupWindow = new CustomPopupWindow.PopupWindowBuilder(mActivity)
                    .setView(R.layout.popup_window_appreciated_layout)
                    .setSize(analysisView.getMeasuredWidth(), analysisView.getMeasuredHeight())
                    .setBackgroundAlpha(0.5f)
                    .setAnimationStyle(R.style.AnimUp)
                    .setChildViewListener(this)
                    .create();
            popupWindow.showAtLocation(mBinding.rootLayout, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void showPlayIvRes(int playIv, int speedIv, int speedTv) {
        mBinding.playIv.setImageResource(playIv);
        mBinding.speedIv.setImageResource(speedIv);
        mBinding.setSpeedTv(speedTv);
    }

    @Override
    public void showSharePage() {
        // The share text, image and link all come from the bound bean, so a share request before
        // the detail has loaded is ignored.
        if (mBinding.getBean() == null) return;
        if (sharePopupWindow == null || ! sharePopupWindow.isShowing()) {
            View analysisView = LayoutInflater.from(mActivity).inflate(R.layout.popup_window_share_anchor, null);
            ViewUtils.measureView(analysisView);
            // Width matches the parent while height is the measured one, and the window appears at
            // the bottom.
            sharePopupWindow = new CustomPopupWindow.PopupWindowBuilder(mActivity)
                    .setView(R.layout.popup_window_share_anchor)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, analysisView.getMeasuredHeight())
                    .setBackgroundAlpha(0.5f)
                    .setAnimationStyle(R.style.AnimUp)
                    .setChildViewListener(this)
                    .create();
            sharePopupWindow.showAtLocation(mBinding.playBarLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page start pairs with onPageEnd in onPause, which uses the same page name.
        MobclickAgent.onPageStart("mebroadcast_detailspage");
        // Presenter and self id are rebound on every resume, and the speed label value is reset to
        // 0 each time.
        mBinding.setPresenter(mPresenter);
        mBinding.setSpeedTv(0);
        mBinding.setSelfId(mSelfId);
        // Runs on the single-thread executor, so the 300 ms polling loop never blocks the main
        // thread. Repeated resumes queue their waits one after another. The listener is registered
        // on the main thread once the service reports it is bound, if the page is still resumed,
        // and onPause removes it again.
        mExecutorService.execute(()->{
            // wait until the music service is bound
            while (! YitingApplication.ready) {
                SystemClock.sleep(300);
            }
            // Fetched again after the wait, so the field holds the bound service even if initView
            // ran too early.
            mMusicPlayerService = YitingApplication.getInstance().getMusicService();

            mActivity.runOnUiThread(()->{
                try {
                    // isResumed guards against registering after onPause has already run, which
                    // would leave the listener attached while the page is paused.
                    if (isResumed() && mPlayerListener != null && mMusicPlayerService != null) {
                        mMusicPlayerService.registerListener(mPlayerListener);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            });
        });
        // Back from the error page finishes the activity; retry shows the loading state and
        // repeats the detail load.
        mBinding.errorPageView.setOnSynExceptionListaner(errorType->{
            switch (errorType) {
                case SynExceptionLayout.TYPE_BACK:
                    mActivity.finish();
                    break;
                case SynExceptionLayout.TYPE_RETRY:
                    mBinding.errorPageView.showLoading();
                    initData();
                    break;
                default:
                    break;
            }
        });

        // One second after resume, the player state is refreshed from the service's current
        // message when MusicService.playState is 255 or 259. The Handler posts to the main
        // looper, because onResume runs on the main thread.
        new Handler().postDelayed(()->{
            if (MusicService.playState == MusicService.PLAY
                    || MusicService.playState == MusicService.PAUSE) {
                try {
                    if (mPresenter != null && mMusicPlayerService != null) {
                        // Uses the service's current bean and arg1, so the play bar reflects audio
                        // that is already playing or paused when the page opens.
                        mPresenter.refreshPlayerStatus((MusicServiceBean) mMusicPlayerService.getPlayInfo().obj,mMusicPlayerService.getPlayInfo().arg1);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        },1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("mebroadcast_detailspage");
        try {
            // Removes the listener added in onResume so the service stops calling back into a
            // paused page; if the service was never bound, nothing is sent.
            if (mPlayerListener != null && mMusicPlayerService != null) {
                mMusicPlayerService.unregisterListener(mPlayerListener);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // Runs for each popup's inflated view; the layout id decides which popup's controls get
        // wired.
        if (layoutResId == R.layout.popup_window_appreciated_layout) {
            RadioButton[] rbs = new RadioButton[ids.length];
            // Each of the six buttons gets this fragment as its check listener and a label made of
            // its price plus the currency suffix, taken from prices as it stands at inflation
            // time.
            for (int i = 0;i < ids.length;i++) {
                rbs[i] = view.findViewById(ids[i]);
                rbs[i].setOnCheckedChangeListener(this);
                rbs[i].setText(prices[i]+"元");
            }
            mGroupOne = view.findViewById(R.id.information_appreciate_price_line_one_rg);
            mGroupTwo = view.findViewById(R.id.information_appreciate_price_line_two_rg);
            mEditablePriceLayout = view.findViewById(R.id.editable_price_layout);
            mSettledPriceLayout = view.findViewById(R.id.settled_price_layout);
            mSwitchOtherPriceTv = view.findViewById(R.id.switch_other_price_tv);
            mSwitchSettledPriceTv = view.findViewById(R.id.switch_settled_price_tv);
            mRewardEt = view.findViewById(R.id.information_appreciate_price_et);
            mRewardEt.setFilters(new InputFilter[]{new DecimalInputFilter().setDigits(5)});
            // Switching back to the preset amounts hides the custom field and closes the keyboard
            // if it is open.
            mSwitchSettledPriceTv.setOnClickListener(o->{
                mSettledPriceLayout.setVisibility(View.VISIBLE);
                mEditablePriceLayout.setVisibility(View.GONE);
                if(KeyboardUtils.isKeyboardShown(mRewardEt)){
                    KeyboardUtils.hideKeyboard(mRewardEt);
                }
            });
            mSwitchOtherPriceTv.setOnClickListener(o->{
                mSettledPriceLayout.setVisibility(View.GONE);
                mEditablePriceLayout.setVisibility(View.VISIBLE);
            });

            mOpenRewardPageBtn = view.findViewById(R.id.open_reward_page_btn);
            // The popup is dismissed first, so the validation messages below appear as toasts
            // after it has closed.
            mOpenRewardPageBtn.setOnClickListener(o -> {
                if(popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }

                // The visible layout decides whether a preset amount or a typed amount is used.
                int checkedIndex = -1;
                if (mSettledPriceLayout.getVisibility() == View.VISIBLE) {
                    // Neither group checked means no amount was chosen, so a hint is shown and
                    // nothing is sent.
                    if (mGroupOne.getCheckedRadioButtonId() == -1 && mGroupTwo.getCheckedRadioButtonId() == -1) {
                        showErrorMsg(getString(R.string.chose_reward_hint));
                        return;
                    }
                    // Finds the index of the checked id in ids and sends the matching price. For
                    // example, checking the third button gives index 2 and, with the default
                    // prices, sends 50. If no id matches, an empty string is sent.
                    if (mGroupOne.getCheckedRadioButtonId() != -1) {
                        for (int i = 0;i < ids.length;i++) {
                            if (mGroupOne.getCheckedRadioButtonId() == ids[i]) {
                                checkedIndex = i;
                                break;
                            }
                        }
                        String checkedPrice = "";
                        if (checkedIndex != -1) {
                            checkedPrice = prices[checkedIndex];
                        }
                        mPresenter.reward(checkedPrice);
                        if(popupWindow != null){
                            popupWindow.dismiss();
                        }
                        return;
                    }
                    // Same lookup for the second group, reached only when the first group has
                    // nothing checked; with the default prices, the fourth button gives index 3
                    // and sends 80.
                    if (mGroupTwo.getCheckedRadioButtonId() != -1) {
                        for (int i = 0;i < ids.length;i++) {
                            if (mGroupTwo.getCheckedRadioButtonId() == ids[i]) {
                                checkedIndex = i;
                                break;
                            }
                        }
                        String checkedPrice = "";
                        if (checkedIndex != -1) {
                            checkedPrice = prices[checkedIndex];
                        }
                        mPresenter.reward(checkedPrice);
                        if(popupWindow != null){
                            popupWindow.dismiss();
                        }
                        return;
                    }
                } else if (mEditablePriceLayout.getVisibility() == View.VISIBLE) {
                    // A typed amount must be above 0 and at most 200. 12.5 is sent as typed, 0 or
                    // an empty field shows the correct-number hint, and 250 shows the limit hint.
                    String priceInput = mRewardEt.getText().toString();
                    if(! TextUtils.isEmpty(priceInput) && !(Double.parseDouble(priceInput) <= 0)) {
                        if (Double.parseDouble(priceInput) > 200) {
                            showErrorMsg(getString(R.string.exceeding_reward_limit_hint));
                            return;
                        }
                        mPresenter.reward(mRewardEt.getText().toString());
                    } else {
                        showErrorMsg(getString(R.string.input_correct_num_hint));
                    }

                }
            });
        } else if (layoutResId == R.layout.popup_window_share_anchor) {
            LinearLayout shareToWcF, shareToWcC, shareToWb, shareToCancel;
            shareToWcF = view.findViewById(R.id.ll_share_wechat_friend);
            shareToWcC = view.findViewById(R.id.ll_share_wechat_community);
            shareToWb = view.findViewById(R.id.ll_share_weibo);
            shareToCancel = view.findViewById(R.id.ll_share_cancel);
            // Friend and circle shares both log an analytics event and go through shareInWechat,
            // with 1 for friends and 2 for the circle. The popup is dismissed whether or not the
            // share started.
            shareToWcF.setOnClickListener(o -> {
                MobclickAgent.onEvent(mActivity,"mebroadcast_share_wechatfriends");
                shareInWechat(1);
                if(sharePopupWindow != null){
                    sharePopupWindow.dismiss();
                }
            });

            shareToWcC.setOnClickListener(o -> {
                MobclickAgent.onEvent(mActivity,"mebroadcast_share_wechatcircle");
                shareInWechat(2);
                if(sharePopupWindow != null){
                    sharePopupWindow.dismiss();
                }
            });
            shareToWb.setOnClickListener(o -> {
                MobclickAgent.onEvent(mActivity,"mebroadcast_share_weibo");
                // Shares to SHARE_MEDIA.SINA only when that app is installed, sending the text
                // from getTextObj with the thumbnail image; otherwise a hint is shown.
                if (UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.SINA)) {
                    new ShareAction(mActivity).setPlatform(SHARE_MEDIA.SINA)
                            .withText(getTextObj())
                            .withMedia(getImageObj())
                            .share();
                } else {
                    showErrorMsg(getString(R.string.install_wb_hint));
                }
                if(sharePopupWindow != null){
                    sharePopupWindow.dismiss();
                }
            });
            shareToCancel.setOnClickListener(o -> {
                if(sharePopupWindow != null){
                    sharePopupWindow.dismiss();
                }
            });
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Keeps a single choice across the two radio groups: checking rb_1 to rb_3 clears
        // mGroupTwo, and checking rb_4 to rb_6 clears mGroupOne. The clear runs on any check
        // change, whatever isChecked is.
        switch (compoundButton.getId()) {
            case R.id.information_appreciate_price_rb_1:
                mGroupTwo.clearCheck();
                break;
            case R.id.information_appreciate_price_rb_2:
                mGroupTwo.clearCheck();
                break;
            case R.id.information_appreciate_price_rb_3:
                mGroupTwo.clearCheck();
                break;
            case R.id.information_appreciate_price_rb_4:
                mGroupOne.clearCheck();
                break;
            case R.id.information_appreciate_price_rb_5:
                mGroupOne.clearCheck();
                break;
            case R.id.information_appreciate_price_rb_6:
                mGroupOne.clearCheck();
                break;
        }
    }

    @Override
    public void setRewardPrice(int[] rewardUnitPrices) {
        // Copies the given amounts into prices from index 0 onward. Slots past the given length
        // keep their earlier values, and labels already set on an inflated popup do not change.
        for (int i = 0;i < rewardUnitPrices.length;i++) {
            prices[i] = rewardUnitPrices[i] + "";
        }
    }

    @Override
    public void showMoreRewardPages(String informationId) {
        Intent intent = new Intent(mActivity,InformationRewardListActivity.class);
        intent.putExtra("INFORMATION_ID",informationId);
        mActivity.startActivity(intent);
    }

    @Subscribe
    public void onEvent(MusicServicePlayEvent event) {
        if (event == null) return;
        // Only events with source type AUDIO_SOURCE_MED_INFO and this page's id count; storing the
        // id in curMsgId unlocks the seek bar handlers.
        if (event.sourceType.equals("AUDIO_SOURCE_MED_INFO")
                && StringUtils.valueOf(event.msgId).equals(mInformationDetailId)) {
            curMsgId = StringUtils.valueOf(event.msgId);
            mBinding.playBarLayout.post(()->{
                mBinding.playIv.setImageResource(R.drawable.information_detail_pause_icon);
            });
            LogUtils.d("tag","MusicServicePlayEvent");
        }
    }

    @Subscribe
    public void onEvent(MusicServicePauseEvent event) {
        if (event == null) return;
        // Same filter as the play event; the icon switches back to the play image.
        if (event.sourceType.equals("AUDIO_SOURCE_MED_INFO")
                && StringUtils.valueOf(event.msgId).equals(mInformationDetailId)) {
            curMsgId = StringUtils.valueOf(event.msgId);
            mBinding.playBarLayout.post(()->{
                mBinding.playIv.setImageResource(R.drawable.information_detail_play_icon);
            });
            LogUtils.d("tag","MusicServicePauseEvent");
        }
    }

    @Subscribe
    public void onEvent(MusicServiceStopEvent event) {
        if (event == null) return;
        if (event.sourceType.equals("AUDIO_SOURCE_MED_INFO")
                && StringUtils.valueOf(event.msgId).equals(mInformationDetailId)) {
            curMsgId = StringUtils.valueOf(event.msgId);
            mBinding.playBarLayout.post(()->{
                // A stop resets the bar to the start: thumb at 0, time 00:00 and the play icon.
                mBinding.progressSeekBar.setProgress(0);
                mBinding.playIv.setImageResource(R.drawable.information_detail_play_icon);
                mBinding.progressTimeTv.setText("00:00");
            });
            LogUtils.d("tag","MusicServiceStopEvent");
        }
    }

    @Subscribe
    public void onEvent(MusicServiceCompletedEvent event) {
        if (event == null) return;
        // Completion is not filtered by source or id, so any completed track resets this page's
        // bar.
        mBinding.playBarLayout.post(()->{
            mBinding.progressSeekBar.setProgress(0);
            mBinding.progressTimeTv.setText("00:00");
            mBinding.playIv.setImageResource(R.drawable.information_detail_play_icon);
        });
    }

    @Subscribe
    public void onEvent(MusicServiceSeekEvent event) {
        if (event == null) return;
        // Seek events act as progress ticks. The max and the duration label follow the service's
        // duration, the thumb follows progress unless the user is dragging, and the time label
        // always shows the service's progress.
        if (event.sourceType.equals("AUDIO_SOURCE_MED_INFO")
                && StringUtils.valueOf(event.playInfo.getMsgId()).equals(mInformationDetailId)) {
            LogUtils.d("tag","MusicServiceSeekPlayEvent");
            curMsgId = StringUtils.valueOf(event.playInfo.getMsgId());
            mBinding.playBarLayout.post(()->{
                mBinding.durationTv.setText(TimeUtils.formatDuration(event.playInfo.getDuration()));
                mBinding.progressSeekBar.setMax(event.playInfo.getDuration());
                if (canSeekPlay) {
                    mBinding.progressSeekBar.setProgress(event.playInfo.getProgeress());
                }
                mBinding.progressTimeTv.setText(TimeUtils.formatDuration(event.playInfo.getProgeress()));
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown mirrors creation. Presenter subscriptions end, the EventBus registration from
        // onCreateView is removed, and the web view is destroyed and its reference cleared so
        // showBackPage falls back to finishing.
        mPresenter.unsubscribe();
        EventBus.getDefault().unregister(this);
        if (mAgentWeb != null) {
            mAgentWeb.getWebCreator().getWebView().destroy();
            mAgentWeb = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown blocks new tasks but does not interrupt a task already in its sleep loop, which
        // keeps running until YitingApplication.ready is set.
        mExecutorService.shutdown();
    }

    /**
     * Supplies the poster a video element shows before it plays. It decodes the app's
     * default_user_bg drawable and falls back to the WebChromeClient default if decoding throws.
     */
    class DefaultPosterChromeClient extends WebChromeClient {

        @Nullable
        @Override
        public Bitmap getDefaultVideoPoster() {
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeResource(YitingApplication.getInstance().getResources(), R.drawable.default_user_bg);
            } catch (Exception e) {
                bitmap = super.getDefaultVideoPoster();
            }
            return bitmap;
        }
    }

    private String getTextObj() {
        // Builds the SINA share text from a fixed prefix, the title, a bar, the nickname, a
        // newline, the share mention string, and finally the share URL with the item id and
        // ?platform=2. A null bean turns the title and nickname into empty text.
        StringBuilder sb = new StringBuilder();
        sb.append("推荐 ")
                .append(mBinding.getBean() == null ? "" : mBinding.getBean().getTitle())
                .append(" | ")
                .append(mBinding.getBean() == null ? "" : mBinding.getBean().getNickname())
                .append("\n")
                .append(getString(R.string.share_to_wei_bo_plus_at))
                .append(Config.getShareMedinfoUrl())
                .append(mBinding.getBean().getMedinfoId())
                .append("?")
                .append("platform=2");
        return sb.toString();
    }

    private UMImage getImageObj() {
        // Uses the item's thumbnail as the shared image.
        return new UMImage(mActivity,mBinding.getBean().getThumb());
    }

    private void shareInWechat(int toType) {
        //toType 表示，1为微信好友，2为朋友圈
        UMusic music = new UMusic(mBinding.getBean().getAudio());
        music.setTitle(mBinding.getBean().getTitle());
        music.setThumb(new UMImage(mActivity, mBinding.getBean().getThumb()));
        music.setDescription(getString(R.string.share_description_platform_hint));
        music.setmTargetUrl(Config.getShareMedinfoUrl() + mBinding.getBean().getMedinfoId()+"?platform=2");
        // Any toType other than 1 goes to WEIXIN_CIRCLE; when the app is not installed, only a
        // toast is shown.
        if (UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
            new ShareAction(mActivity).withMedia(music)
                    .setPlatform(toType == 1 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE)
                    .share();
        } else {
            ToastUtils.show(mActivity, getString(R.string.install_we_chat_hint));
        }
    }

    /**
     * Remote callback stub registered with the service in onResume and removed in onPause; when
     * the service reports NEXT, it answers by sending the NEXT command back with empty data.
     */
    MusicPlayerListener mPlayerListener = new MusicPlayerListener.MusicPlayerListenerStub() {
        @Override
        public void onCallback(int status, Message msg) throws RemoteException {
            if (status == MusicService.NEXT) {
                mMusicPlayerService.sendCommand(MusicService.NEXT,"");
            }
        }
    };
}
