/*
 * Fills the course share sheet. The image setters load URLs into fixed image views through
 * ImageLoader, and the text setters write into fixed text views. setPresenter maps each share
 * button to a presenter call, passing 1 for the we_chat buttons and 2 for the moments buttons.
 * setCurrentPos forwards the selected background index to the list's adapter.
 */
package com.jalvevel.yiting.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.mainmenu.live.CourseShareBgAdapter;
import com.jalvevel.yiting.mainmenu.live.CourseShareContract;
import com.jalvevel.yiting.utils.ImageLoader;

public class FragmentCourseShareBinding extends ViewDataBinding {
    public final TextView rewardText;
    public final ImageView qrImage;
    public final RecyclerView recyclerView;
    public final View shareView;

    public FragmentCourseShareBinding(View root) {
        super(root);
        rewardText = root.findViewById(R.id.reward_text);
        qrImage = root.findViewById(R.id.qr_image);
        recyclerView = root.findViewById(R.id.recycler_view);
        shareView = root.findViewById(R.id.share_view);
    }

    /**
     * The view is looked up again on every call, and the id must name an ImageView in the layout.
     */
    private void image(int id, String url) {
        ImageView view = getRoot().findViewById(id);
        ImageLoader.getInstance().load(view.getContext(), url, view);
    }

    private void text(int id, String text) {
        ((TextView) getRoot().findViewById(id)).setText(text);
    }

    public void setUserAvatar(String url) {
        image(R.id.share_user_avatar_iv, url);
    }

    public void setUserNickname(String nickname) {
        text(R.id.share_user_nickname_tv, nickname);
    }

    public void setAvatar(String url) {
        image(R.id.share_avatar_iv, url);
    }

    public void setTitle(String title) {
        text(R.id.share_title_tv, title);
    }

    public void setNickName(String nickName) {
        text(R.id.share_nickname_tv, nickName);
    }

    public void setRemark(String remark) {
        text(R.id.share_remark_tv, remark);
    }

    public void setBgUrl(String url) {
        image(R.id.share_bg_iv, url);
    }

    public void setCurrentPos(int currentPos) {
        // If no adapter or another adapter type is attached, the position is dropped without
        // effect, so call this after the CourseShareBgAdapter is set.
        if (recyclerView.getAdapter() instanceof CourseShareBgAdapter) {
            ((CourseShareBgAdapter) recyclerView.getAdapter()).setCurrentPos(currentPos);
        }
    }

    public void setPresenter(CourseShareContract.Presenter presenter) {
        click(R.id.share_wei_bo_tv, v -> presenter.shareWeiBo());
        // The link, picture and audio actions each use one presenter method for both targets, told
        // apart only by the argument 1 or 2.
        click(R.id.share_we_chat_link_tv, v -> presenter.shareWeChatLink(1));
        click(R.id.share_moments_link_tv, v -> presenter.shareWeChatLink(2));
        click(R.id.share_we_chat_pic_tv, v -> presenter.shareWeChatPic(1));
        click(R.id.share_moments_pic_tv, v -> presenter.shareWeChatPic(2));
        click(R.id.share_we_chat_audio_tv, v -> presenter.shareWeChatAudio(1));
        click(R.id.share_moments_audio_tv, v -> presenter.shareWeChatAudio(2));
        click(R.id.share_close_tv, v -> presenter.close());
    }

    /**
     * An id missing from the layout makes findViewById return null, and setting the listener then
     * throws NullPointerException.
     */
    private void click(int id, View.OnClickListener listener) {
        getRoot().findViewById(id).setOnClickListener(listener);
    }
}
