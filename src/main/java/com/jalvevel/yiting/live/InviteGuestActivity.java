/*
 * Shows the invite candidates of one live in a list and lets each row's action toggle that guest's
 * invitation. onCreate builds the presenter, which registers itself through setPresenter, then
 * wires the adapter and section decoration to the shared guests list and asks for the data. The
 * presenter answers through showGuests, showGuestChanged, showErrorMsg or showLoginPage.
 */
package com.jalvevel.yiting.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.live.data.InviteGuestRepository;
import com.jalvevel.yiting.live.data.bean.InviteListResDto;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Invite guests to a live (extra LIVE_ID). The adapter and the section decoration share one list,
 * which is only changed in place.
 */
public class InviteGuestActivity extends BaseActivity implements InviteGuestContract.InviteGuestView {
    private final List<InviteListResDto> guests = new ArrayList<>();
    private InviteGuestContract.InviteGuestPresenter presenter;
    private InviteGuestAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_guest);
        setBackBtn();
        setBarTitle(getString(R.string.invite_guest_title));
        // The constructor calls setPresenter, so the presenter field is set by the next line;
        // creating the adapter before this would hand it null.
        new InviteGuestPresenter(InviteGuestRepository.getInstance(), this);
        adapter = new InviteGuestAdapter(this, presenter);
        adapter.setGuests(guests);
        RecyclerView recyclerView = findViewById(R.id.invite_guest_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new InviteSectionDecoration(this, guests));
        recyclerView.setAdapter(adapter);
        // A missing LIVE_ID extra becomes 0.
        presenter.loadGuests(this, getIntent().getLongExtra("LIVE_ID", 0L));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending requests so no callback reaches this finished activity.
        presenter.unsubscribe();
    }

    @Override
    public void setPresenter(InviteGuestContract.InviteGuestPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showGuests(List<InviteListResDto> data) {
        // The rows are the same objects the presenter holds, so positions it reports match this
        // list, and status changes it makes show up when a row is rebound.
        guests.clear();
        guests.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showGuestChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ToastUtils.show(this, errorMsg);
    }

    @Override
    public void showLoginPage() {
        startActivity(new Intent(this, LoginWithVerifyCodeActivity.class));
        // Finishing here means going back from the login page does not return to this list.
        finish();
    }
}
