/*
 * Loads hot-recommendation pages from the repository and pushes them to the view, keeping the
 * accumulated list and a paging cursor. loadData and loadFirstPage replace the list, and
 * loadNextPage appends to it. After every non-empty page, lastTime becomes the create time of the
 * last item, and the next-page request sends it. Every request's subscription goes into one
 * CompositeSubscription that onStop clears. Repository callbacks route each outcome to the view as
 * data, an error message, or the login page.
 */
package com.jalvevel.yiting.eda.recommend;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.eda.data.EDAHotCallbacks;
import com.jalvevel.yiting.eda.data.EDAHotRepository;
import com.jalvevel.yiting.eda.data.bean.EDAHotDetailReqDto;
import com.jalvevel.yiting.eda.data.bean.EDAHotDetailResDto;
import com.jalvevel.yiting.eda.data.bean.EDAHotMoreBean;
import com.jalvevel.yiting.information.data.bean.GetMoreSubjectLiveReqDto;

import java.util.ArrayList;
import java.util.List;

/**
 * descrip:热门推荐presenter
 */
public class EDARecommendPresenterImpl implements EDARecommendContract.EDARecommendPresenter {

    @NonNull
    private final EDAHotRepository repository;
    @NonNull
    private final EDARecommendContract.EDARecommendView view;
    /**
     * clear() unsubscribes every pending request but leaves the composite usable, so requests made
     * after onStop are still tracked.
     */
    @NonNull
    private rx.subscriptions.CompositeSubscription disposables;

    private Context context;
    /**
     * Paging cursor. It stays null until the first non-empty page, so a next-page request before
     * then sends null.
     */
    private Long lastTime;
    /**
     * The same list instance goes to the view on every update, so the adapter shows this list
     * directly.
     */
    private List<EDAHotMoreBean> items = new ArrayList<>();

    public EDARecommendPresenterImpl(@NonNull EDARecommendContract.EDARecommendView view,
                                     @NonNull EDAHotRepository repository, Context context) {
        this.view = view;
        this.repository = repository;
        this.context = context;
        disposables = new rx.subscriptions.CompositeSubscription();
        // Registers itself with the view, which is how the fragment gets its presenter.
        view.setPresenter(this);
    }

    @Override
    public void onStop() {
        disposables.clear();
    }

    @Override
    public void onStart() {
    }

    /**
     * 发送请求加载详情数据
     *
     * @param itemView
     * @param hotId
     * @param officialFlag
     */
    @Override
    public void loadItemDetail(final View itemView, Long hotId, final Integer officialFlag) {
        EDAHotDetailReqDto reqDto = new EDAHotDetailReqDto();
        reqDto.setHotId(hotId);
        disposables.add(repository.getHotDetail(itemView.getContext(), reqDto, new EDAHotCallbacks.EDAHotDetailCallback() {
            @Override
            public void onSuccess(EDAHotDetailResDto detailResDto) {
                // A success with no body is shown as the no-data message instead of opening an
                // empty detail page.
                if (null != detailResDto) {
                    view.showItemDetailPage(detailResDto, officialFlag);
                } else {
                    view.showError(itemView.getContext().getString(R.string.no_data_temp));
                }
            }

            @Override
            public void onError(String errorMsg) {
                view.showError(errorMsg);
            }

            @Override
            public void onLogin() {
                view.showLoginPage();
            }
        }));
    }

    /**
     * 列表滚动到顶部
     */
    @Override
    public void scrollToTop() {
        view.moveToTop();
    }

    /**
     * 刷新加载第一页
     *
     * @param context
     */
    @Override
    public void loadFirstPage(Context context) {
        GetMoreSubjectLiveReqDto reqDto = new GetMoreSubjectLiveReqDto();
        disposables.add(repository.getHotList(context, reqDto, false, new EDAHotCallbacks.EDAHotListCallback() {
            @Override
            public void onSuccess(List<EDAHotMoreBean> result) {
                // A null or empty refresh keeps the old items and cursor. showRefreshData is still
                // called so the header stops; for example, 10 loaded items stay shown.
                if (result != null && result.size() > 0) {
                    items.clear();
                    items.addAll(result);
                    // For example, with a 20-item result, lastTime becomes the create time of item
                    // 20.
                    lastTime = items.get(items.size() - 1).getCreateTime();
                }
                view.showRefreshData(items);
            }

            @Override
            public void onError(String errorMsg) {
                view.showError(errorMsg);
            }

            @Override
            public void onLogin() {
                view.showLoginPage();
            }
        }));
    }

    /**
     * 加载下一页
     *
     * @param context
     */
    @Override
    public void loadNextPage(Context context) {
        GetMoreSubjectLiveReqDto reqDto = new GetMoreSubjectLiveReqDto();
        // After a first page of 20 items, this request carries item 20's create time, so the next
        // page follows it.
        reqDto.setLastTime(lastTime);
        disposables.add(repository.getHotList(context, reqDto, false, new EDAHotCallbacks.EDAHotListCallback() {
            @Override
            public void onSuccess(List<EDAHotMoreBean> result) {
                // An empty page leaves both the list and the cursor unchanged; the view is still
                // told so the load-more footer stops.
                if (result != null && result.size() > 0) {
                    items.addAll(result);
                    lastTime = items.get(items.size() - 1).getCreateTime();
                }
                view.showLoadMoreData(items);
            }

            @Override
            public void onError(String errorMsg) {
                view.showError(errorMsg);
            }

            @Override
            public void onLogin() {
                view.showLoginPage();
            }
        }));
    }

    /**
     * 加载页面数据
     *
     * @param context
     */
    @Override
    public void loadData(final Context context) {
        GetMoreSubjectLiveReqDto reqDto = new GetMoreSubjectLiveReqDto();
        disposables.add(repository.getHotList(context, reqDto, true, new EDAHotCallbacks.EDAHotListCallback() {
            @Override
            public void onSuccess(List<EDAHotMoreBean> result) {
                // Unlike a refresh, an empty initial load shows the no-data message and does not
                // call showData, so the list stays blank.
                if (result != null && result.size() > 0) {
                    items.clear();
                    items.addAll(result);
                    lastTime = items.get(items.size() - 1).getCreateTime();
                    view.showData(items);
                } else {
                    view.showError(context.getString(R.string.no_data_temp));
                }
            }

            @Override
            public void onError(String errorMsg) {
                view.showError(errorMsg);
            }

            @Override
            public void onLogin() {
                view.showLoginPage();
            }
        }));
    }

    @Override
    public String getReadNumText(Integer readNum) {
        // Uses the context given to the constructor. For example, 128 gives "128" followed by the
        // hint string, and null gives "0" followed by it.
        return (null == readNum ? "0" : (readNum + "")) + context.getString(R.string.read_num_hint);
    }

}
