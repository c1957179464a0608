/*
 * Lists anchors from the repository; a tap opens a live room. onCreate depends on order: building
 * the presenter fills mPresenter through setPresenter before the adapter receives it. init then
 * reads the user id before subscribe starts the load. First and later pages both go to the
 * adapter's setAnchors. onDestroy unsubscribes pending requests.
 */
package com.jalvevel.yiting.mainmenu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.mainmenu.data.MainMenuRepository;
import com.jalvevel.yiting.mainmenu.data.bean.MainMorePopAnchorResDto;
import com.jalvevel.yiting.utils.ToastUtils;

import java.util.List;

public class MainMorePopAnchorActivity extends BaseActivity implements MainMorePopAnchorContract.MainMorePopAnchorView {
    private MainMorePopAnchorContract.MainMorePopAnchorPresenter mPresenter;
    private MainMorePopAnchorAdapter adapter;
    private RecyclerView anchorRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_anchor);
        setBackBtn();
        setBarTitle(getString(R.string.more_anchor_title));
        // The result is not kept here; the constructor hands itself back through setPresenter, and
        // that call sets mPresenter.
        new MainMorePopAnchorPresenterImpl(this, MainMenuRepository.getInstance());
        // Must follow the line above, or the adapter would receive a null presenter.
        adapter = new MainMorePopAnchorAdapter(this, mPresenter);
        anchorRv = findViewById(R.id.more_anchor_rv);
        anchorRv.setLayoutManager(new LinearLayoutManager(this));
        anchorRv.setAdapter(adapter);
        // init runs before subscribe, so userId is set before the list loads.
        mPresenter.init(this);
        mPresenter.subscribe(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();
    }

    @Override
    public void setPresenter(MainMorePopAnchorContract.MainMorePopAnchorPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showData(List<MainMorePopAnchorResDto> data) {
        adapter.setAnchors(data);
    }

    @Override
    public void showMoreData(List<MainMorePopAnchorResDto> data) {
        // Later pages use the same setAnchors call as the first page.
        adapter.setAnchors(data);
    }

    @Override
    public void showErrorMsg(String errorCode) {
        ToastUtils.show(this, errorCode);
    }

    @Override
    public void showScrollToTop() {
        anchorRv.scrollToPosition(0);
    }

    @Override
    public void showLoginPage() {
        startActivity(new Intent(this, LoginWithVerifyCodeActivity.class));
        // finish removes this screen, so returning from login does not land on the list that asked
        // for it.
        finish();
    }

    @Override
    public void showLiveRoom(Class cls, Long id, Long anchorId) {
        // The presenter chooses cls. The live id and anchor id travel as the LIVE_ID and USER_ID
        // extras.
        Intent intent = new Intent(this, cls);
        intent.putExtra("LIVE_ID", id);
        intent.putExtra("USER_ID", anchorId);
        startActivity(intent);
    }
}
