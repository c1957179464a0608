/*
 * Shows who rewarded an information item, and how much each gave, as plain text in one view,
 * loaded once when the screen is created. The item id arrives as a string extra and is parsed to a
 * long for the request. The returned subscription is kept so the request can be cancelled in
 * onDestroy. Failures and network errors appear as toasts, and an expired token opens the login
 * screen and closes this one.
 */
package com.jalvevel.yiting.information;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.my.data.MyDataCallbacks;
import com.jalvevel.yiting.my.data.MyDataRepository;
import com.jalvevel.yiting.my.data.bean.InformationRewardListReqDto;
import com.jalvevel.yiting.my.data.bean.InformationRewardListResDto;
import com.jalvevel.yiting.utils.ToastUtils;

import java.util.List;

import rx.Subscription;

/** Who rewarded an information item (extra INFORMATION_ID). */
public class InformationRewardListActivity extends BaseActivity {
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setBackBtn();
        setBarTitle(getString(R.string.reward_list_title));
        InformationRewardListReqDto reqDto = new InformationRewardListReqDto();
        // The extra must hold a decimal number, so "42" becomes 42L; a missing or non-numeric
        // value makes Long.valueOf throw.
        reqDto.setMedInfoId(Long.valueOf(getIntent().getStringExtra("INFORMATION_ID")));
        subscription = MyDataRepository.getInstance().getInformationRewardList(this, reqDto, true, new MyDataCallbacks.InformationRewardCallback() {
            @Override
            public void onSuccess(List<InformationRewardListResDto> dtoList) {
                // The builder starts with the no-data text only for an empty list, and then the
                // loop adds nothing. Otherwise it starts empty and gets one line per reward:
                // nickname "nick" and money 5 give "nick  5元".
                StringBuilder lines = new StringBuilder(dtoList.isEmpty() ? getString(R.string.no_data_temp) : "");
                for (InformationRewardListResDto dto : dtoList) {
                    lines.append(dto.getNickname()).append("  ").append(dto.getMoney()).append("元\n");
                }
                ((TextView) findViewById(R.id.plain_content_tv)).setText(lines);
            }

            @Override
            public void onFailure(String error, int code) {
                ToastUtils.show(InformationRewardListActivity.this, error);
            }

            @Override
            public void onError() {
                ToastUtils.show(InformationRewardListActivity.this, getString(R.string.net_error_hint));
            }

            @Override
            public void onTokenExpired() {
                startActivity(new Intent(InformationRewardListActivity.this, LoginWithVerifyCodeActivity.class));
                // Finishing removes this screen from the back stack, so pressing back on the login
                // screen does not return here.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscription.unsubscribe();
    }
}
