/*
 * Loads and pages the search results for a tag through MainMenuRepository.getNavOthersList,
 * keeping one growing dataList and a createTime cursor between calls. loadFirstPage and refresh
 * null the cursor and replace the list, while loadMore sends the current cursor and appends. Each
 * success passes the whole list to the view. Requests are collected in a CompositeSubscription
 * that onDestroy clears. Item taps pick a detail Activity by course type and, for live courses, by
 * whether the item belongs to the stored user.
 */
package com.jalvevel.yiting.mainmenu;

import android.content.Context;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.mainmenu.data.BailCallback;
import com.jalvevel.yiting.mainmenu.data.MainMenuRepository;
import com.jalvevel.yiting.mainmenu.data.bean.MainMenuNavOthersReqDto;
import com.jalvevel.yiting.mainmenu.data.bean.MainSearchLiveResDto;
import com.jalvevel.yiting.mainmenu.live.AnchorPerspectiveAudioActivity;
import com.jalvevel.yiting.mainmenu.live.AnchorPerspectiveVideoActivity;
import com.jalvevel.yiting.mainmenu.live.LiveRoomAnchorPerspectiveActivity;
import com.jalvevel.yiting.mainmenu.live.LiveRoomListenerPerspectiveActivity;
import com.jalvevel.yiting.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 小鹰眼搜索资源列表
 */

public class MainSearchLiveListPresenter implements MainSearchLiveContract.MainSearchLivePresenter {

    /**
     * The same list object goes to the view on every success, so the view holds a live reference
     * that later pages keep changing.
     */
    private List<MainSearchLiveResDto> dataList;
    private final MainSearchLiveContract.MainSearchLiveView view;
    private final Context context;
    private final MainMenuRepository model;

    /**
     * Paging cursor: the createTime of the last item on the newest non-empty page; null asks for
     * the first page.
     */
    private Long lastCreateTime;
    private rx.subscriptions.CompositeSubscription requestManager;
    private Long userId;

    public MainSearchLiveListPresenter(MainSearchLiveContract.MainSearchLiveView view, Context context, MainMenuRepository model) {
        this.dataList = new ArrayList<>();
        this.view = view;
        this.context = context;
        this.model = model;
        // Read once at construction, 0L when unset; onItemClick compares item owners against it.
        userId = (Long) PreferenceUtils.get(context, "USER_ID", 0L);
        view.setPresenter(this);
        requestManager = new rx.subscriptions.CompositeSubscription();
    }

    @Override
    public void loadFirstPage(Long tagId) {
        MainMenuNavOthersReqDto reqDto = new MainMenuNavOthersReqDto();
        // Clearing the cursor makes the request ask for the newest page instead of continuing.
        lastCreateTime = null;
        reqDto.setTagId(tagId);
        reqDto.setLastTime(lastCreateTime);
        requestManager.add(model.getNavOthersList(context, reqDto, new BailCallback.MainSearchLiveCallback() {
            @Override
            public void onSuccess(List<MainSearchLiveResDto> resultList) {
                // On a null or empty result, dataList keeps its old contents and only the empty
                // page is shown.
                if (resultList != null && resultList.size() > 0) {
                    dataList.clear(); //刷新数据
                    dataList.addAll(resultList);
                    // With a 20-item page the cursor becomes item 19's createTime, which the next
                    // loadMore sends.
                    lastCreateTime = resultList.get(resultList.size() - 1).getCreateTime(); //选择第一条数据最后一个元素
                    view.showData(dataList);
                } else {
                    view.showEmptyPage();
                }
            }

            @Override
            public void onFail(String errorCode) {
                view.showErrorPage();
            }

            @Override
            public void onError() {
                view.showErrorPage();
            }
        }));
    }


    @Override
    public void loadMore(Long tagId) {
        MainMenuNavOthersReqDto reqDto = new MainMenuNavOthersReqDto();
        reqDto.setTagId(tagId);
        reqDto.setLastTime(lastCreateTime);
        requestManager.add(model.getNavOthersList(context,reqDto, new BailCallback.MainSearchLiveCallback() {
            @Override
            public void onSuccess(List<MainSearchLiveResDto> resultList) {
                if(resultList != null && resultList.size() > 0){
                    dataList.addAll(resultList); //保存数据
                    lastCreateTime = resultList.get(resultList.size() - 1).getCreateTime();
                }
                // Called even when nothing came back, with the unchanged list, so the view hears
                // of every finished page request.
                view.showMoreData(dataList);
            }

            @Override
            public void onFail(String errorCode) {
                view.showErrorPage();
            }

            @Override
            public void onError() {
                view.showErrorPage();
            }
        }));
    }


    @Override
    public void refresh(Long tagId) {
        MainMenuNavOthersReqDto reqDto = new MainMenuNavOthersReqDto();
        reqDto.setTagId(tagId);
        lastCreateTime = null;
        reqDto.setLastTime(lastCreateTime);
        requestManager.add(model.getNavOthersList(context,reqDto, new BailCallback.MainSearchLiveCallback() {
            @Override
            public void onSuccess(List<MainSearchLiveResDto> resultList) {
                if (resultList != null && resultList.size() > 0) {
                    dataList.clear();//刷新用clear
                    dataList.addAll(resultList);
                    lastCreateTime = resultList.get(resultList.size() - 1).getCreateTime();
                }
                view.showRefreshData(dataList);
            }

            @Override
            public void onFail(String errorCode) {
                view.showErrorPage();
            }

            @Override
            public void onError() {
                view.showErrorPage();
            }
        }));
    }

    @Override
    public void scrollToTop() {
        view.showBackToTopPage();
    }

    @Override
    public void onItemClick(MainSearchLiveResDto item) {
        // Stays null for type codes other than 1 to 3, so such items open nothing.
        Class cls = null;
        //课程类型: 1.直播,2.音频,3.视频
        switch (item.getType()) {
            case 1:
                // The owner of a live course opens the anchor view: a stored userId of 42 and an
                // item userId of 42 give LiveRoomAnchorPerspectiveActivity, and any other owner
                // gives the listener view.
                if(item.getUserId().equals(userId))
                    cls = LiveRoomAnchorPerspectiveActivity.class;
                else
                    cls = LiveRoomListenerPerspectiveActivity.class;
                break;
            case 2:
                // Audio and video open their screens whoever owns the item.
                cls = AnchorPerspectiveAudioActivity.class;
                break;
            case 3:
                cls = AnchorPerspectiveVideoActivity.class;
                break;
            default:
                break;
        }

        if(cls != null)
            view.showCourseDetailPage(cls,item.getLiveId(),item.getUserId());
    }

    @Override
    public String formatPrice(String price) {
        // Only a zero price such as "0" or "0.00" counts as free, so "0.5" gives "¥0". Otherwise
        // decimals are cut, not rounded: "12.80" gives "¥12". price must be non-null.
        return price.matches("0+(\\.0*)?") ? context.getString(R.string.free_txt) : "¥" + price.split("\\.")[0];
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {
        // clear unsubscribes every pending request, so no callback reaches the view after destroy,
        // and it leaves the composite usable.
        requestManager.clear();
    }
}
