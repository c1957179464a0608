/*
 * Hosts the hot-recommendation list screen. On creation it reuses or adds the list fragment,
 * attaches a presenter backed by the shared repository, and registers on the default EventBus. The
 * bottom music player is shown or hidden from MusicService's static play state on each resume, and
 * later from MusicStateEvent and MusicServicePlayEvent posts. It is bound to the service only once
 * the application is ready and the page is still resumed, and unbound on pause. onDestroy
 * unregisters from the bus and shuts down the single-thread executor that runs the readiness wait.
 */
package com.jalvevel.yiting.eda.recommend;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.YitingApplication;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.eda.data.EDAHotRepository;
import com.jalvevel.yiting.mainmenu.BottomMusicPlayer;
import com.jalvevel.yiting.service.MusicService;
import com.jalvevel.yiting.service.MusicServicePlayEvent;
import com.jalvevel.yiting.service.MusicStateEvent;
import com.jalvevel.yiting.utils.FragmentUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * descrip:热门推荐页面
 */
public class EDARecommendActivity extends BaseActivity {

    private BottomMusicPlayer musicPlayer;
    private ExecutorService executor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eda_recommend);
        setBackBtn();
        setBarTitle(getString(R.string.eda_hot_recommend_page_title));
        EDARecommendFragment recommendFragment =
                (EDARecommendFragment) getSupportFragmentManager().findFragmentById(R.id.eda_recommend_container);
        // After the activity is recreated, the fragment manager restores the fragment, so
        // findFragmentById finds it. A new one is added only when none exists, which avoids two
        // stacked list fragments.
        if (recommendFragment == null) {
            recommendFragment = EDARecommendFragment.newInstance();
            FragmentUtils.addFragment(getSupportFragmentManager(), recommendFragment, R.id.eda_recommend_container);
        }
        // The presenter is not kept here. Its constructor calls setPresenter on the fragment,
        // which holds the only reference, and the fragment needs that reference before its
        // onActivityCreated runs.
        new EDARecommendPresenterImpl(recommendFragment, EDAHotRepository.getInstance(), this);
        musicPlayer = findViewById(R.id.fl_bottom_container);
        // There is a single thread, so readiness waits queued by repeated resumes run one after
        // another instead of in parallel.
        executor = Executors.newSingleThreadExecutor();
        // Paired with the unregister in onDestroy, so events can reach this page for its whole
        // life, including while paused.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PLAY or PAUSE shows the player; any other state hides it until a play event arrives.
        if (MusicService.playState == MusicService.PLAY || MusicService.playState == MusicService.PAUSE) {  // 从Service中获取当前播放状態
            musicPlayer.setVisibility(View.VISIBLE);
        } else {
            musicPlayer.setVisibility(View.GONE);
        }
        // The wait for YitingApplication.ready polls every 300 ms on the executor thread, so
        // onResume itself never blocks. The player is bound on the main thread once the application
        // is ready, and only while the page is still resumed.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                while (!YitingApplication.ready) {
                    SystemClock.sleep(300);
                }
                runOnUiThread(() -> {
                    // The wait can end after onPause has already unbound the player. This check
                    // keeps a late wait from binding a paused page.
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        musicPlayer.bind(YitingApplication.getInstance().getMusicService());
                    }
                });
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        musicPlayer.unbind();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // shutdown accepts no new tasks, but a wait loop that is already running keeps polling
        // until the application is ready.
        executor.shutdown();
    }

    /**
     * 状态为2时隐藏底部播放器
     *
     * @param state
     */
    @Subscribe
    public void onEvent(MusicStateEvent state) {
        // Only STOPPED hides the player; any other state leaves its visibility unchanged.
        if (state != null && state.state == MusicStateEvent.STOPPED) {
            musicPlayer.setVisibility(View.GONE);
        }
    }

    /**
     * 显示底部播放器
     *
     * @param service
     */
    @Subscribe
    public void onEvent(MusicServicePlayEvent service) {
        // Any non-null play event makes the player visible, whatever its contents.
        if (service != null) {
            musicPlayer.setVisibility(View.VISIBLE);
        }
    }
}
