/*
 * Binds the information detail page: the article, audio play bar, reward avatars, related lists
 * and error page. It keeps the loaded bean, the viewer's own id and a speed value. setBean fills
 * in the title and author, resets the error page, and hides the follow button when the article's
 * author is the viewer, so setSelfId must come before setBean. setPresenter connects play, speed,
 * follow, author, reward, share and to-top taps to the presenter.
 */
package com.jalvevel.yiting.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.information.InformationDetailContract;
import com.jalvevel.yiting.information.data.bean.InformationDetailResDto;
import com.jalvevel.yiting.view.SynExceptionLayout;

public class InformationDetailBinding extends ViewDataBinding {
    public final View rootLayout;
    public final ScrollView scrollView;
    public final LinearLayout webContainer;
    public final View playBarLayout;
    public final ImageView playIv;
    public final ImageView speedIv;
    public final SeekBar progressSeekBar;
    public final TextView progressTimeTv;
    public final TextView durationTv;
    public final ImageView rewardAvatarOne;
    public final ImageView rewardAvatarTwo;
    public final ImageView rewardAvatarThree;
    public final View relatedInfoTitle;
    public final View relatedInfoDivider;
    public final RecyclerView relatedInfoRv;
    public final View hotCourseTitle;
    public final RecyclerView hotCourseRv;
    public final SynExceptionLayout errorPageView;
    private final TextView focusTv;
    private InformationDetailResDto bean;
    /**
     * Compared with the bean's user id in setBean; while it is null the follow button is never
     * hidden.
     */
    private Long selfId;
    /**
     * The last speed value given; the speed listener reads it when tapped and passes it to
     * onSpeedClick.
     */
    private int speedTv;

    public InformationDetailBinding(View root) {
        super(root);
        rootLayout = root;
        scrollView = root.findViewById(R.id.scroll_view);
        webContainer = root.findViewById(R.id.web_container);
        playBarLayout = root.findViewById(R.id.play_bar_layout);
        playIv = root.findViewById(R.id.play_iv);
        speedIv = root.findViewById(R.id.speed_iv);
        progressSeekBar = root.findViewById(R.id.progress_seek_bar);
        progressTimeTv = root.findViewById(R.id.progress_time_tv);
        durationTv = root.findViewById(R.id.duration_tv);
        rewardAvatarOne = root.findViewById(R.id.reward_avatar_one);
        rewardAvatarTwo = root.findViewById(R.id.reward_avatar_two);
        rewardAvatarThree = root.findViewById(R.id.reward_avatar_three);
        relatedInfoTitle = root.findViewById(R.id.related_info_title);
        relatedInfoDivider = root.findViewById(R.id.related_info_divider);
        relatedInfoRv = root.findViewById(R.id.related_info_rv);
        hotCourseTitle = root.findViewById(R.id.hot_course_title);
        hotCourseRv = root.findViewById(R.id.hot_course_rv);
        errorPageView = root.findViewById(R.id.error_page_view);
        focusTv = root.findViewById(R.id.info_focus_tv);
    }

    public InformationDetailResDto getBean() {
        return bean;
    }

    public void setBean(InformationDetailResDto bean) {
        this.bean = bean;
        ((TextView) getRoot().findViewById(R.id.info_title_tv)).setText(bean.getTitle());
        ((TextView) getRoot().findViewById(R.id.info_author_tv)).setText(bean.getNickname());
        errorPageView.reset();
        // Long.equals compares values, and bean.getUserId() must not be null or this throws. If
        // setSelfId is called after setBean, the visibility set here stays stale until the next
        // setBean.
        focusTv.setVisibility(bean.getUserId().equals(selfId) ? View.GONE : View.VISIBLE);
    }

    public void setSelfId(Long selfId) {
        this.selfId = selfId;
    }

    public void setFocusStatus(Integer focusStatus) {
        // A null or 0 status shows the focus text; any other value, such as 1, shows the focused
        // text.
        focusTv.setText(focusStatus != null && focusStatus != 0 ? R.string.focused_txt : R.string.focus_txt);
    }

    public void setSpeedTv(int speedTv) {
        this.speedTv = speedTv;
    }

    public void setPresenter(InformationDetailContract.InformationDetailPresenter presenter) {
        playIv.setOnClickListener(v -> presenter.onPlayClick());
        // speedTv is read at tap time, so later setSpeedTv calls take effect without rebinding.
        speedIv.setOnClickListener(v -> presenter.onSpeedClick(speedTv));
        focusTv.setOnClickListener(v -> presenter.onFollowClick());
        View root = getRoot();
        root.findViewById(R.id.info_author_tv).setOnClickListener(v -> presenter.onAuthorClick());
        root.findViewById(R.id.info_reward_tv).setOnClickListener(v -> presenter.onRewardClick());
        root.findViewById(R.id.info_reward_more_tv).setOnClickListener(v -> presenter.onMoreRewardClick());
        root.findViewById(R.id.info_share_tv).setOnClickListener(v -> presenter.onShareClick());
        root.findViewById(R.id.info_to_top_tv).setOnClickListener(v -> presenter.onTopClick());
    }
}
