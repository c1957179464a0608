/*
 * Runs the app's home screen: four tab fragments share one container and are shown one at a time,
 * and a round button in the bottom bar controls the shared music service. onCreate builds the tab
 * views, then finds or adds the fragments and wires their presenters. It then loads the current
 * user's last-listened audio record from the local DAO, which also sets up push and opens the chat
 * client. Tab clicks go through switchTab, which hides every fragment before showing one. The
 * round button toggles play and pause or replays the saved audio, and a long press opens the
 * screen that audio came from. EventBus events from the player keep the button's icon and spin in
 * step, and a sticky share event opens a target screen after a short delay.
 */
package com.jalvevel.yiting.mainmenu;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.leancloud.chatkit.LCChatKit;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jalvevel.yiting.MusicPlayerInterface;
import com.jalvevel.yiting.R;
import com.jalvevel.yiting.YitingApplication;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.dao.ListenerLiveAudioBeanDao;
import com.jalvevel.yiting.databinding.ActivityMainMenuBinding;
import com.jalvevel.yiting.information.InformationDetailActivity;
import com.jalvevel.yiting.information.InformationMainFragment;
import com.jalvevel.yiting.information.InformationMainPresenter;
import com.jalvevel.yiting.information.data.InformationRepository;
import com.jalvevel.yiting.live.data.bean.ListenerLiveAudioBean;
import com.jalvevel.yiting.mainmenu.data.MainMenuRepository;
import com.jalvevel.yiting.mainmenu.data.bean.MusicServiceBean;
import com.jalvevel.yiting.mainmenu.data.bean.PlayMusicBean;
import com.jalvevel.yiting.mainmenu.data.bean.VideoBackEvent;
import com.jalvevel.yiting.mainmenu.data.bean.JalvevelShareEvent;
import com.jalvevel.yiting.mainmenu.live.AnchorPerspectiveAudioActivity;
import com.jalvevel.yiting.mainmenu.live.AnchorPerspectiveVideoActivity;
import com.jalvevel.yiting.mainmenu.live.LiveRoomAnchorPerspectiveActivity;
import com.jalvevel.yiting.mainmenu.live.LiveRoomListenerPerspectiveActivity;
import com.jalvevel.yiting.my.data.MyDataRepository;
import com.jalvevel.yiting.my.home.OthersHomeActivity;
import com.jalvevel.yiting.my.home.SelfHomeActivity;
import com.jalvevel.yiting.my.main.MyMainPresenter;
import com.jalvevel.yiting.my.main.RevisedMyMainFragment;
import com.jalvevel.yiting.netcommon.constant.Config;
import com.jalvevel.yiting.receiver.PushManager;
import com.jalvevel.yiting.service.MusicService;
import com.jalvevel.yiting.service.MusicServicePauseEvent;
import com.jalvevel.yiting.service.MusicServicePlayEvent;
import com.jalvevel.yiting.service.MusicStateEvent;
import com.jalvevel.yiting.utils.AppUtils;
import com.jalvevel.yiting.utils.FragmentUtils;
import com.jalvevel.yiting.utils.GsonUtil;
import com.jalvevel.yiting.utils.ImageUtils;
import com.jalvevel.yiting.utils.LogUtils;
import com.jalvevel.yiting.utils.PreferenceUtils;
import com.jalvevel.yiting.utils.ToastUtils;
import com.jalvevel.yiting.view.AutoSizeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tab index 0 to 3 is shared by fragments, fragmentTags, tabTextViews, tabIcons, normalIcons and
 * selectedIcons. Adding a tab means growing all six arrays together, because updateTabColors loops
 * over tabTextViews.length while switchTab indexes fragments directly.
 */
public class MainMenuActivity extends BaseActivity {

    @Override
    @Nullable
    protected AutoSizeConfig getAutoSize() {
        return new AutoSizeConfig(360.0F, true);
    }

    /**
     * Filled by initFragments; slot i is paired with the tag "fragment_i", which is how a fragment
     * the FragmentManager restored after recreation is found again.
     */
    Fragment[] fragments = new Fragment[4];
    String[] fragmentTags = new String[4];
    /**
     * Index of the visible tab. It is saved under KEY_CURRENT_TAG and read back in initFragments
     * before onCreate passes it to switchTab.
     */
    private int currentTab = 0;
    private TextView[] tabTextViews = new TextView[4];
    private ImageView[] tabIcons = new ImageView[4];
    /**
     * Each slot gets its own getDrawable call for the same resource as the selected icon, so the
     * gray and blue tints are applied to separate objects.
     */
    private Drawable[] normalIcons = new Drawable[4];
    private Drawable[] selectedIcons = new Drawable[4];
    private RotateAnimation rotateAnimation;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always fall more than 2000 ms after it.
     */
    private long lastBackPressTime = 0;
    private ActivityMainMenuBinding binding;
    /**
     * Can be null; the MusicPlayEvent handler checks for that before sending commands.
     */
    private MusicPlayerInterface musicService;
    /**
     * Together with the fields below it, this holds the last-listened audio record, refreshed by
     * every loadRecentAudio call. When a later query finds no record, the values from the earlier
     * call stay in place. liveLabel is also used as the URL of the round button's background.
     */
    private String liveLabel = null;
    private Long liveId = null;
    private Long ownerId;
    private List<PlayMusicBean> audioData = null;
    private Long userId;
    private Long courseId;
    private String medInfoId;
    private String audioOrigin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main_menu);

        // The call order matters: switchTab reads the tab arrays set by initTabViews, and it shows
        // fragments[currentTab], which initFragments fills and whose index it may restore from
        // saved state.
        initTabViews();
        initFragments(savedInstanceState);
        musicService = YitingApplication.getInstance().getMusicService();

        initRotateAnimation();
        setClickListeners();
        switchTab(currentTab);
        loadRecentAudio();

        // The play-event handler only reacts to events delivered after registration, so playback
        // that is already running is detected here through the static playState.
        if (MusicService.playState == MusicService.PLAY && rotateAnimation != null) {
            binding.bottomMenu.homeMenuLiveListBg.startAnimation(rotateAnimation);
        }
        PreferenceUtils.put(this, "CURRENT_VERSION", AppUtils.getVersion(this));
        // Registration comes last because EventBus hands sticky events to the subscriber during
        // register(), so the JalvevelShareEvent handler may run right here; it compares against
        // userId, which loadRecentAudio has already set by this point.
        EventBus.getDefault().register(this);
    }

    /**
     * Reads USER_ID from preferences (0 when unset) and asks the DAO for that user's single
     * ListenerLiveAudioBean; greenDAO's unique() yields null when nothing matches. It then sets
     * the button icon from playState, and when liveLabel is set it loads the background,
     * configures push and opens chat. It is called from onCreate, playRecentAudio and the
     * long-press handler, so the push and chat setup run again on each of those calls.
     */
    private void loadRecentAudio() {
        userId = (Long) PreferenceUtils.get(this, "USER_ID", 0L);
        ListenerLiveAudioBeanDao userDao = YitingApplication.getInstance().getDaoSession().getListenerLiveAudioBeanDao();
        ListenerLiveAudioBean bean = userDao.queryBuilder().where(ListenerLiveAudioBeanDao.Properties.UserId.eq(userId)).build().unique();
        if (bean != null) {
            liveLabel = bean.getLiveLabel();
            liveId = bean.getLiveId();
            ownerId = bean.getOwnerId();
            audioData = bean.getAudioData();
            medInfoId = bean.getMedInfoId();
            audioOrigin = bean.getAudioOrigin();
            courseId = bean.getCourseId();
            LogUtils.d("tag", "liveLabel = " + bean.getLiveLabel());
            LogUtils.d("tag", "liveId = " + bean.getLiveId());
            LogUtils.d("tag", "ownerId = " + bean.getOwnerId());
            LogUtils.d("tag", "medInfoId = " + bean.getMedInfoId());
            LogUtils.d("tag", "origin = " + bean.getAudioOrigin());
            LogUtils.d("tag", "courseId = " + bean.getCourseId());
            LogUtils.d("tag", "audioData = " + bean.getAudioData().size());
        }

        if (MusicService.playState == MusicService.PLAY) {
            binding.bottomMenu.homeMenuLiveListIv.setImageResource(R.drawable.home_menu_live_list_puase);
        } else {
            binding.bottomMenu.homeMenuLiveListIv.setImageResource(R.drawable.home_menu_live_list_play);
        }

        // Without a label the default drawable is used, and the push and chat setup are skipped
        // entirely.
        if (liveLabel == null) {
            binding.bottomMenu.homeMenuLiveListBg.setBackgroundResource(R.drawable.home_menu_live_list);
        } else {
            loadRoundedBackground(liveLabel);
            // JPUSH_ENABLE_FLAG defaults to true, so push is resumed and the alias is set to the
            // user id unless the preference was stored as false.
            if ((boolean) PreferenceUtils.get(this, "JPUSH_ENABLE_FLAG", true)){
                JPushInterface.resumePush(YitingApplication.getInstance());
                PushManager.PushMessage pushMessage = new PushManager.PushMessage();
                pushMessage.action = PushManager.ACTION_SET;
                // The shared static sequence is bumped before it is used, so each alias request
                // passes a new number to handleAction.
                PushManager.sequence++;
                pushMessage.aliasAction = true;
                pushMessage.alias = String.valueOf(userId);
                PushManager.getInstance().handleAction(this, PushManager.sequence, pushMessage);
            }else {
                JPushInterface.stopPush(YitingApplication.getInstance());
            }
            // Logs in to the chat service under the user id; the callback only logs whether it
            // succeeded or the error's app code.
            LCChatKit.getInstance().open(String.valueOf(userId), new AVIMClientCallback() {
                @Override
                public void done(AVIMClient avimClient, AVIMException e) {
                    if (e == null) {
                        LogUtils.d("TAG", "登录成功");
                    } else {
                        LogUtils.d("TAG", e.getAppCode() + "");
                    }
                }
            });


        }
    }

    /**
     * Because the subscription is sticky, an event posted before this activity registered still
     * arrives here. It is removed at once so a later registration doesn't get it again. Nothing
     * happens without both passUserId and shareOrigin, and an origin matching no case is ignored.
     * Every navigation is posted 500 ms later on a Handler created on the main thread, as
     * ThreadMode.MAIN ensures.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(JalvevelShareEvent event){
        LogUtils.d("MainMenuActivity", "JalvevelShareEvent = " + event.toString());
        EventBus.getDefault().removeStickyEvent(JalvevelShareEvent.class);
        Handler handler = new Handler();
        if (event.passUserId == null || TextUtils.isEmpty(event.shareOrigin)){
            return;
        }
        LogUtils.d("MainMenuActivity", "shareOrigin = " + event.shareOrigin);
        switch (event.shareOrigin){
            case "SHARE_ORIGIN_USER":
                Class toHomeClass = null;
                // A passUserId equal to the stored userId opens the user's own home; any other id
                // opens the home page for other users.
                if (event.passUserId.equals(userId)){
                    toHomeClass = SelfHomeActivity.class;
                }else {
                    toHomeClass = OthersHomeActivity.class;
                }
                final Class finalToHomeClass = toHomeClass;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainMenuActivity.this, finalToHomeClass);
                        intent.putExtra("USER_ID", event.passUserId);
                        startActivity(intent);
                    }
                }, 500);
                break;
            case "SHARE_ORIGIN_MED_INFO":
                LogUtils.d("MainMenuActivity", "passMedInfoId = " + event.passMedInfoId);
                // Information sharing needs a non-empty passMedInfoId, or no screen opens.
                if (TextUtils.isEmpty(event.passMedInfoId)){
                    return;
                }
                LogUtils.d("MainMenuActivity", "passMedInfoId = " + event.passMedInfoId);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent  = new Intent(MainMenuActivity.this, InformationDetailActivity.class);
                        intent.putExtra("INFORMATION_ID", event.passMedInfoId);
                        intent.putExtra("USER_ID", event.passUserId);
                        startActivity(intent);
                    }
                }, 500);
                break;
            case "SHARE_ORIGIN_LIVE":
                LogUtils.d("MainMenuActivity", "passLiveType = " + event.passLiveType);
                if (event.passLiveType == null){
                    return;
                }
                Class toLiveClass = null;
                // Type 3 maps to the video screen and type 2 to the audio screen. Type 1 picks the
                // anchor room when the shared user id equals the stored one and the listener room
                // otherwise. Any other value leaves toLiveClass null, so the check below returns
                // before anything is posted.
                switch (event.passLiveType) {
                    case 3:
                        toLiveClass = AnchorPerspectiveVideoActivity.class;
                        break;
                    case 2:
                        toLiveClass = AnchorPerspectiveAudioActivity.class;
                        break;
                    case 1:
                        if (Objects.equals(event.passUserId, userId)) {
                            toLiveClass = LiveRoomAnchorPerspectiveActivity.class;
                        } else {
                            toLiveClass = LiveRoomListenerPerspectiveActivity.class;
                        }
                        break;
                }
                LogUtils.d("MainMenuActivity", "passLiveId = " + event.passLiveId + " class = " + toLiveClass);
                if (toLiveClass == null || event.passLiveId == null){
                    return;
                }
                LogUtils.d("MainMenuActivity", "passLiveId = " + event.passLiveId);
                final Class finalToLiveClass = toLiveClass;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainMenuActivity.this, finalToLiveClass);
                        intent.putExtra("LIVE_ID", event.passLiveId);
                        intent.putExtra("USER_ID", event.passUserId);
                        intent.putExtra("SALER_ID", event.passSalerId);
                        startActivity(intent);
                    }
                }, 500);

                break;
        }

    }

    /**
     * Glide loads the URL as a bitmap, which ImageUtils turns into a rounded drawable before it
     * becomes the button background. The result arrives later in a callback, and setBackground
     * needs API 16, so devices below that keep their current background.
     */
    private void loadRoundedBackground(String bgUrl) {
        Glide.with(this).load(bgUrl).asBitmap().into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                RoundedBitmapDrawable drawable = ImageUtils.toRoundedDrawable(MainMenuActivity.this, bitmap);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    binding.bottomMenu.homeMenuLiveListBg.setBackground(drawable);
                }
            }
        });
    }

    /**
     * One full turn every 2000 ms around the view's own centre (0.5, 0.5 relative to itself),
     * restarting forever with a linear interpolator so the speed stays even. The play, pause and
     * stop handlers start and clear it.
     */
    private void initRotateAnimation() {
        rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    private void setClickListeners() {
        // The activity itself is the click listener, so these views are routed to the onClick
        // override below; the round button also gets the long-press handler that follows.
        binding.bottomMenu.homeMenuLiveLl.setOnClickListener(this);
        binding.bottomMenu.homeMenuDiscoverLl.setOnClickListener(this);
        binding.bottomMenu.homeMenuEdaLl.setOnClickListener(this);
        binding.bottomMenu.homeMenuMineLl.setOnClickListener(this);
        binding.bottomMenu.homeMenuLiveListIv.setOnClickListener(this);
        // While the service is playing or paused, the destination comes from its current play
        // info, where obj holds the MusicServiceBean and arg1 the index of the current track. In
        // any other state the saved record is reloaded and used instead. Returning true at the end
        // consumes the long press, so no click follows it.
        binding.bottomMenu.homeMenuLiveListIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                musicService = YitingApplication.getInstance().getMusicService();
                if (MusicService.playState == MusicService.PLAY || MusicService.playState == MusicService.PAUSE) {
                    try {
                        if (musicService != null) {
                            MusicServiceBean bean = (MusicServiceBean) musicService.getPlayInfo().obj;
                            if (bean != null) {
                                int musicPosition = musicService.getPlayInfo().arg1;
                                String audioOrigin = bean.origin;
                                Long courseId = bean.courseId;
                                Long userId = bean.userId;
                                // The local userId shadows the field, hence
                                // MainMenuActivity.this.userId in the check below. A live-room
                                // source opens the anchor view when the bean's owner is the
                                // current user and the listener view otherwise.
                                if (!TextUtils.isEmpty(audioOrigin) && (audioOrigin.equals("AUDIO_SOURCE_LIVE_ROOM")
                                        || audioOrigin.equals("AUDIO_SOURCE_ENDED_LIVE_ROOM")) && userId != null) {
                                    Long liveId = bean.liveId;
                                    if (!userId.equals(MainMenuActivity.this.userId)) {
                                        Intent intent = new Intent(MainMenuActivity.this, LiveRoomListenerPerspectiveActivity.class);
                                        intent.putExtra("LIVE_ID", liveId);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(MainMenuActivity.this, LiveRoomAnchorPerspectiveActivity.class);
                                        intent.putExtra("LIVE_ID", liveId);
                                        startActivity(intent);
                                    }
                                } else if (!TextUtils.isEmpty(audioOrigin) && audioOrigin.equals("AUDIO_SOURCE_COURSE_VIDEO") && userId != null) {
                                    Intent intent = new Intent(MainMenuActivity.this, AnchorPerspectiveVideoActivity.class);
                                    intent.putExtra("LIVE_ID", courseId);
                                    intent.putExtra("USER_ID", userId);
                                    startActivity(intent);
                                } else if (!TextUtils.isEmpty(audioOrigin) && audioOrigin.equals("AUDIO_SOURCE_COURSE_AUDIO") && userId != null) {
                                    Intent intent = new Intent(MainMenuActivity.this, AnchorPerspectiveAudioActivity.class);
                                    intent.putExtra("LIVE_ID", courseId);
                                    intent.putExtra("USER_ID", userId);
                                    startActivity(intent);
                                } else if (!TextUtils.isEmpty(audioOrigin) && audioOrigin.equals("AUDIO_SOURCE_MED_INFO") && userId != null
                                        && musicPosition < bean.song_list.size()) {
                                    PlayMusicBean musicBean = bean.song_list.get(musicPosition);
                                    if (musicBean != null) {
                                        String informadtionId = musicBean.msgId;
                                        Intent intent = new Intent(MainMenuActivity.this, InformationDetailActivity.class);
                                        intent.putExtra("INFORMATION_ID", informadtionId);
                                        intent.putExtra("USER_ID", userId);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The saved record is refreshed first. Every destination then needs a
                    // non-empty audioOrigin and an ownerId, plus that origin's own id (liveId,
                    // courseId or medInfoId); when one is missing, the switch breaks without
                    // opening anything.
                    loadRecentAudio();
                    if (!TextUtils.isEmpty(audioOrigin) && ownerId != null) {
                        switch (audioOrigin) {
                            case "AUDIO_SOURCE_LIVE_ROOM":
                            case "AUDIO_SOURCE_ENDED_LIVE_ROOM":
                                if (liveId == null){
                                    break;
                                }
                                // ownerId compared with the stored userId chooses between the
                                // listener and anchor view of the room.
                                if (!ownerId.equals(userId)) {
                                    Intent intent = new Intent(MainMenuActivity.this, LiveRoomListenerPerspectiveActivity.class);
                                    intent.putExtra("LIVE_ID", liveId);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(MainMenuActivity.this, LiveRoomAnchorPerspectiveActivity.class);
                                    intent.putExtra("LIVE_ID", liveId);
                                    startActivity(intent);
                                }
                                break;
                            case "AUDIO_SOURCE_COURSE_AUDIO":
                                if (courseId == null){
                                    break;
                                }
                                Intent intent = new Intent(MainMenuActivity.this, AnchorPerspectiveAudioActivity.class);
                                intent.putExtra("LIVE_ID", courseId);
                                // This branch passes ownerId as USER_ID, whereas the playing
                                // branch passes the bean's userId.
                                intent.putExtra("USER_ID", ownerId);
                                startActivity(intent);
                                break;
                            case "AUDIO_SOURCE_COURSE_VIDEO":
                                if (courseId == null){
                                    break;
                                }
                                Intent intent1 = new Intent(MainMenuActivity.this, AnchorPerspectiveVideoActivity.class);
                                intent1.putExtra("LIVE_ID", courseId);
                                intent1.putExtra("USER_ID", ownerId);
                                startActivity(intent1);
                                break;
                            case "AUDIO_SOURCE_MED_INFO":
                                if (TextUtils.isEmpty(medInfoId)){
                                    break;
                                }
                                Intent intent2 = new Intent(MainMenuActivity.this, InformationDetailActivity.class);
                                intent2.putExtra("INFORMATION_ID", medInfoId);
                                intent2.putExtra("USER_ID", ownerId);
                                startActivity(intent2);
                                break;
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * The order here (live, discover, EDA, mine) must match the fragment order in initFragments
     * and the tab numbers used in onClick.
     */
    private void initTabViews() {
        tabTextViews[0] = binding.bottomMenu.homeMenuLiveTv;
        tabTextViews[1] = binding.bottomMenu.homeMenuDiscoverTv;
        tabTextViews[2] = binding.bottomMenu.homeMenuEdaTv;
        tabTextViews[3] = binding.bottomMenu.homeMenuMineTv;
        tabIcons[0] = binding.bottomMenu.homeMenuLiveIv;
        tabIcons[1] = binding.bottomMenu.homeMenuDiscoverIv;
        tabIcons[2] = binding.bottomMenu.homeMenuEdaIv;
        tabIcons[3] = binding.bottomMenu.homeMenuMineIv;
        // 初始化图标颜色
        Drawable normalDrawable;
        Drawable selectedDrawable;
        // 直播
        normalDrawable = ContextCompat.getDrawable(this, R.drawable.home_menu_live);
        // Normal icons are tinted gray #c0c0c0 and selected ones blue #00A2EA; the same pair of
        // colours is repeated for each tab.
        DrawableCompat.setTint(normalDrawable, Color.parseColor("#c0c0c0"));
        normalIcons[0] = normalDrawable;
        selectedDrawable = ContextCompat.getDrawable(this, R.drawable.home_menu_live);
        DrawableCompat.setTint(selectedDrawable, Color.parseColor("#00A2EA"));
        selectedIcons[0] = selectedDrawable;
        // 发现
        normalDrawable = ContextCompat.getDrawable(this, R.drawable.home_menu_discover);
        DrawableCompat.setTint(normalDrawable, Color.parseColor("#c0c0c0"));
        normalIcons[1] = normalDrawable;
        selectedDrawable = ContextCompat.getDrawable(this, R.drawable.home_menu_discover);
        DrawableCompat.setTint(selectedDrawable, Color.parseColor("#00A2EA"));
        selectedIcons[1] = selectedDrawable;
        // EDA
        normalDrawable = ContextCompat.getDrawable(this, R.drawable.home_menu_eda);
        DrawableCompat.setTint(normalDrawable, Color.parseColor("#c0c0c0"));
        normalIcons[2] = normalDrawable;
        selectedDrawable = ContextCompat.getDrawable(this, R.drawable.home_menu_eda);
        DrawableCompat.setTint(selectedDrawable, Color.parseColor("#00A2EA"));
        selectedIcons[2] = selectedDrawable;
        // 我的
        normalDrawable = ContextCompat.getDrawable(this, R.drawable.home_menu_mine);
        DrawableCompat.setTint(normalDrawable, Color.parseColor("#c0c0c0"));
        normalIcons[3] = normalDrawable;
        selectedDrawable = ContextCompat.getDrawable(this, R.drawable.home_menu_mine);
        DrawableCompat.setTint(selectedDrawable, Color.parseColor("#00A2EA"));
        selectedIcons[3] = selectedDrawable;
    }

    /**
     * After recreation the FragmentManager restores the added fragments itself, so each is first
     * looked up by tag and only created and added when missing; adding them every time would stack
     * duplicates in the container. The presenters are built on every call for restored and new
     * fragments alike, and this class keeps no reference to them.
     */
    private void initFragments(Bundle savedInstanceState) {
        // 为Fragment添加TAG
        for (int i = 0; i < fragmentTags.length; i++) {
            fragmentTags[i] = "fragment_" + i;
        }
        // 获取Fragment
        MainMenuContainerFragment liveContainerFragment = (MainMenuContainerFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[0]);
        InformationMainFragment discoverMainFragment = (InformationMainFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[1]);
        AttentionSimilarToWeiboFragment attentionFragment = (AttentionSimilarToWeiboFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[2]);
        RevisedMyMainFragment myMainFragment = (RevisedMyMainFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[3]);
        // 检查是否需要初始化Fragment并添加到container中
        if (liveContainerFragment == null) {
            liveContainerFragment = MainMenuContainerFragment.newInstance();
            FragmentUtils.addFragment(getSupportFragmentManager(), R.id.home_menu_container, liveContainerFragment, fragmentTags[0]);
        }
        if (discoverMainFragment == null) {
            discoverMainFragment = InformationMainFragment.newInstance();
            FragmentUtils.addFragment(getSupportFragmentManager(), R.id.home_menu_container, discoverMainFragment, fragmentTags[1]);
        }
        if (attentionFragment == null) {
            attentionFragment = AttentionSimilarToWeiboFragment.newInstance();
            FragmentUtils.addFragment(getSupportFragmentManager(), R.id.home_menu_container, attentionFragment, fragmentTags[2]);
        }
        if (myMainFragment == null) {
            myMainFragment = RevisedMyMainFragment.newInstance();
            FragmentUtils.addFragment(getSupportFragmentManager(), R.id.home_menu_container, myMainFragment, fragmentTags[3]);
        }
        // 恢复保存的当前tab
        if (savedInstanceState != null) {
            // getInt returns 0 when the key is absent, which falls back to the first tab.
            currentTab = savedInstanceState.getInt("KEY_CURRENT_TAG");
        }
        // 初始化Fragment
        fragments[0] = liveContainerFragment;
        fragments[1] = discoverMainFragment;
        fragments[2] = attentionFragment;
        fragments[3] = myMainFragment;
        // Initialize presenters
        new MainMenuContainerPresenter(liveContainerFragment, this, MainMenuRepository.getInstance());
        new InformationMainPresenter(discoverMainFragment, InformationRepository.getInstance(), this);
        new AttentionPresenter(attentionFragment, MainMenuRepository.getInstance(), this);
        new MyMainPresenter(myMainFragment, MyDataRepository.getInstance(), this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the restore step in initFragments, so the selected tab survives recreation.
        outState.putInt("KEY_CURRENT_TAG", currentTab);
    }

    // 底部菜单点击监听
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.home_menu_discover_ll:
                switchTab(1);
                break;
            case R.id.home_menu_eda_ll:
                switchTab(2);
                break;
            case R.id.home_menu_mine_ll:
                switchTab(3);
                break;
            case R.id.home_menu_live_ll:
                switchTab(0);
                break;
            case R.id.home_menu_live_list_iv:
                try {
                    togglePlayPause();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Reloads the saved record and sends it to the service as a JSON PLAY command. A toast is
     * shown unless there is an origin, an owner, a label and at least one track. Live-room sources
     * start at position 0, while course and information sources start at the last index, so 5
     * tracks give position 4. When the origin's own id is missing, or the origin matches no case,
     * nothing is sent and no toast appears. Any exception, including a failed cast of audioData to
     * ArrayList, is caught and printed.
     */
    private void playRecentAudio() {
        try {
            loadRecentAudio();
            if (TextUtils.isEmpty(audioOrigin) || ownerId == null || liveLabel == null || audioData == null || audioData.size() <= 0) {
                ToastUtils.show(this, getString(R.string.have_not_listened_to_any_audio));
                return;
            }
            MusicServiceBean serviceBean = new MusicServiceBean();
            serviceBean.song_list = (ArrayList<PlayMusicBean>) audioData;
            serviceBean.backgroundUrl = liveLabel;
            serviceBean.userId = ownerId;
            serviceBean.origin = audioOrigin;
            switch (audioOrigin) {
                case "AUDIO_SOURCE_LIVE_ROOM":
                case "AUDIO_SOURCE_ENDED_LIVE_ROOM":
                    serviceBean.position = 0;
                    if (liveId == null){
                        break;
                    }
                    serviceBean.liveId = liveId;
                    musicService.sendCommand(MusicService.PLAY, GsonUtil.getGson().toJson(serviceBean));
                    break;
                case "AUDIO_SOURCE_COURSE_AUDIO":
                case "AUDIO_SOURCE_COURSE_VIDEO":
                    serviceBean.position = audioData.size() - 1;
                    if (courseId == null){
                        break;
                    }
                    serviceBean.courseId = courseId;
                    musicService.sendCommand(MusicService.PLAY, GsonUtil.getGson().toJson(serviceBean));
                    break;
                case "AUDIO_SOURCE_MED_INFO":
                    serviceBean.position = audioData.size() - 1;
                    if (TextUtils.isEmpty(medInfoId)){
                        break;
                    }
                    serviceBean.medInfoId = medInfoId;
                    musicService.sendCommand(MusicService.PLAY, GsonUtil.getGson().toJson(serviceBean));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides every fragment that is not already hidden, in one transaction committed separately
     * from the show in switchTab.
     */
    private void hideAllFragments() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null && !fragments[i].isHidden()) {
                fragmentTransaction.hide(fragments[i]);
            }
        }
        fragmentTransaction.commit();
    }

    /**
     * Uses two commits, hide all and then show the target. toTab must be 0 to 3, and
     * fragments[toTab] is set for all four slots by initFragments. currentTab is updated last, so
     * onSaveInstanceState stores the tab that is shown.
     */
    private void switchTab(int toTab) {
        hideAllFragments();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // 改变底部tab的颜色
        updateTabColors(toTab);
        // 显示需要切换到的fragment
        fragmentTransaction.show(fragments[toTab]);
        fragmentTransaction.commit();
        this.currentTab = toTab;
    }

    // 改变底部tab的颜色
    private void updateTabColors(int toTab) {
        for (int i = 0; i < tabTextViews.length; i++) {
            if (i == toTab) {
                tabTextViews[i].setTextColor(getResources().getColor(R.color.home_menu_txt_color_blue));
                tabIcons[i].setImageDrawable(selectedIcons[i]);
            } else {
                tabTextViews[i].setTextColor(getResources().getColor(R.color.home_menu_txt_color_gray));
                tabIcons[i].setImageDrawable(normalIcons[i]);
            }
        }
    }

    // 后退键重写，Activity不直接退出
    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new VideoBackEvent());
        handleBackPress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to onBackPressed and consumed, so the base onKeyDown never
        // receives it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A press more than 2000 ms after the last recorded one shows the toast and records the time;
     * a press within 2000 ms broadcasts Config.LOGOUT_FLAG instead. Example: presses at 10000 and
     * 11500 ms are 1500 apart, so the broadcast goes out; presses at 13000 and 15500 ms are 2500
     * apart, so the toast shows again.
     */
    private void handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.show(this, "再按一次后退键退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            sendBroadcast(new Intent(Config.LOGOUT_FLAG));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the intent carries FROM_PUBLISH_SUCCESS, the EDA tab (index 2) is selected. The
        // extra is then removed so later resumes of the same intent don't switch tabs again.
        String fromPublishSuccessTag = getIntent().getStringExtra("FROM_PUBLISH_SUCCESS");
        // 如果是从发送成功的页面进入主页,切换到EDA
        if (fromPublishSuccessTag != null && fromPublishSuccessTag.equals("FROM_PUBLISH_SUCCESS")) {
            switchTab(2);
            getIntent().removeExtra("FROM_PUBLISH_SUCCESS");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Uses the default thread mode, so it runs on the posting thread. It forwards the JSON
     * unchanged as a PLAY command and does nothing when the JSON or the service is null.
     */
    @Subscribe
    public void onEvent(MusicPlayEvent event) {
        if (event.musicJson != null && musicService != null) {
            try {
                musicService.sendCommand(MusicService.PLAY, event.musicJson);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the play icon and stops the spin; the next play event starts it again.
     */
    @Subscribe
    public void onEvent(MusicServicePauseEvent event) {
        if (event != null && rotateAnimation != null) {
            binding.bottomMenu.homeMenuLiveListIv.setImageResource(R.drawable.home_menu_live_list_play);
            binding.bottomMenu.homeMenuLiveListBg.clearAnimation();
        }
    }

    /**
     * Only the STOPPED state changes the view; every other state is ignored here.
     */
    @Subscribe
    public void onEvent(MusicStateEvent event) {
        if (event != null && event.state == MusicStateEvent.STOPPED && rotateAnimation != null) {
            binding.bottomMenu.homeMenuLiveListBg.clearAnimation();
            binding.bottomMenu.homeMenuLiveListIv.setImageResource(R.drawable.home_menu_live_list_play);
        }
    }

    /**
     * Starts the spin and shows the pause icon. The background comes from the event's URL, or the
     * default drawable when there is none.
     */
    @Subscribe
    public void onEvent(MusicServicePlayEvent event) {
        LogUtils.d("tag", "bgUrl = " + event.backgroundUrl);
        if (event != null && rotateAnimation != null) {
            binding.bottomMenu.homeMenuLiveListBg.startAnimation(rotateAnimation);
            binding.bottomMenu.homeMenuLiveListIv.setImageResource(R.drawable.home_menu_live_list_puase);
            if (event.backgroundUrl == null) {
                binding.bottomMenu.homeMenuLiveListBg.setBackgroundResource(R.drawable.home_menu_live_list);
            } else {
                loadRoundedBackground(event.backgroundUrl);
            }
        }
    }

    /**
     * Chooses by the static playState. IDLE and NEXT replay the saved record through
     * playRecentAudio, PLAY sends PAUSE and PAUSE sends RESUME, each with an empty payload. The
     * icon changes right away, while the spin is left to the service's events. Any other state, or
     * a null service, does nothing.
     */
    private void togglePlayPause() throws RemoteException {
        // The service's bind completes after onCreate on a cold start, so it is read again here.
        musicService = YitingApplication.getInstance().getMusicService();
        if (musicService != null) {
            switch (MusicService.playState) {
                case MusicService.STATE_IDLE:
                case MusicService.NEXT:
                    binding.bottomMenu.homeMenuLiveListIv.setImageResource(R.drawable.home_menu_live_list_play);
                    playRecentAudio();
                    break;
                case MusicService.PLAY:
                    musicService.sendCommand(MusicService.PAUSE, "");
                    binding.bottomMenu.homeMenuLiveListIv.setImageResource(R.drawable.home_menu_live_list_play);
                    break;
                case MusicService.PAUSE:
                    musicService.sendCommand(MusicService.RESUME, "");
                    binding.bottomMenu.homeMenuLiveListIv.setImageResource(R.drawable.home_menu_live_list_puase);
                    break;
            }
        }
    }

    @Subscribe
    public void onEvent(FinishActivityEvent event) {
        // Any delivered event finishes the activity.
        if (event != null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call at the end of onCreate, so the EventBus stops delivering
        // events to this destroyed instance.
        EventBus.getDefault().unregister(this);
    }
}
