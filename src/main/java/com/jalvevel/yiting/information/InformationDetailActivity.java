/*
 * Hosts the information detail fragment and wires it to its presenter, reusing the fragment when
 * one is already in the container. The back button and the system back key both go through the
 * presenter, so the fragment decides what going back does. EventBus events update the bar title
 * and the collect label, so the activity stays registered from onCreate until onDestroy.
 */
package com.jalvevel.yiting.information;

import android.os.Bundle;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.information.data.InformationRepository;
import com.jalvevel.yiting.information.data.bean.ChangeCollectStatusEvent;
import com.jalvevel.yiting.information.data.bean.SetInformationDetailTitleEvent;
import com.jalvevel.yiting.utils.FragmentUtils;
import com.jalvevel.yiting.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/** One information item (extras INFORMATION_ID, USER_ID of its author, INFORMATION_DETAIL_TITLE). */
public class InformationDetailActivity extends BaseActivity {
    private InformationDetailContract.InformationDetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_detail);
        setBackBtn(true);
        setBarTitle(getIntent().getStringExtra("INFORMATION_DETAIL_TITLE"));
        // After recreation the fragment manager already holds the fragment, so it is reused
        // instead of added a second time.
        InformationDetailFragment fragment = (InformationDetailFragment) getSupportFragmentManager()
                .findFragmentById(R.id.information_detail_container);
        if (fragment == null) {
            // Passes the item id, the author's id (0 when the extra is missing) and the signed-in
            // user's id from preferences (0 when none is stored).
            fragment = InformationDetailFragment.newInstance(getIntent().getStringExtra("INFORMATION_ID"),
                    getIntent().getLongExtra("USER_ID", 0L), (Long) PreferenceUtils.get(this, "USER_ID", 0L));
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.information_detail_container);
        }
        // A fresh presenter is built on every onCreate; its constructor calls setPresenter on the
        // fragment.
        presenter = new InformationDetailPresenterImpl(fragment, InformationRepository.getInstance(), this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register in onCreate; otherwise EventBus would keep
        // delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackClicked() {
        presenter.onBackClick();
    }

    @Override
    public void onBackPressed() {
        presenter.onBackClick();
    }

    @Subscribe
    public void onEvent(SetInformationDetailTitleEvent event) {
        setBarTitle(event.title);
    }

    @Subscribe
    public void onEvent(ChangeCollectStatusEvent event) {
        // A collect status of exactly 1 shows the collected label; any other value, including
        // null, shows the collect label.
        setRightTxt(getString(Integer.valueOf(1).equals(event.collectStatus) ? R.string.collected_txt : R.string.collect_txt));
    }
}
