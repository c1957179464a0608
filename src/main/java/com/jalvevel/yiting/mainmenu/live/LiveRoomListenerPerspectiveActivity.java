/*
 * Loads a live room's record by its LIVE_ID extra and, once it arrives, either hands the record to
 * the ended-room screen and closes, or shows an on-air hint here under the record's title. An
 * expired login sends the user to the login screen instead. The pending request is cancelled when
 * the screen is destroyed.
 */
package com.jalvevel.yiting.mainmenu.live;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.live.EndedLiveRoomActivity;
import com.jalvevel.yiting.live.data.EndedLiveRoomCallbacks;
import com.jalvevel.yiting.live.data.EndedLiveRoomRepository;
import com.jalvevel.yiting.live.data.bean.LiveRecordResBean;
import com.jalvevel.yiting.live.data.bean.LiveReqDto;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.utils.ToastUtils;

import rx.Subscription;

/** A live room as a listener sees it (extra LIVE_ID); a live that has ended opens as its replay. */
public class LiveRoomListenerPerspectiveActivity extends BaseActivity {
    /**
     * Kept so onDestroy can cancel the request and no callback touches this screen after it is
     * gone.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setBackBtn();
        LiveReqDto reqDto = new LiveReqDto();
        reqDto.setLiveId(getIntent().getLongExtra("LIVE_ID", 0L));
        subscription = EndedLiveRoomRepository.getInstance().getLiveRecord(this, reqDto, new EndedLiveRoomCallbacks.LiveRecordCallback() {
            @Override
            public void onLoaded(LiveRecordResBean record) {
                setBarTitle(record.getTitle());
                // Boolean.TRUE.equals treats a null ended flag as still on air.
                if (Boolean.TRUE.equals(record.getEnded())) {
                    Intent intent = new Intent(LiveRoomListenerPerspectiveActivity.this, EndedLiveRoomActivity.class);
                    intent.putExtra("LIVE_RECORD", record);
                    startActivity(intent);
                    // Finishing means back from the replay skips this screen.
                    finish();
                } else {
                    ((TextView) findViewById(R.id.plain_content_tv)).setText(R.string.live_on_air_hint);
                }
            }

            @Override
            public void onError(String errCode) {
                ToastUtils.show(LiveRoomListenerPerspectiveActivity.this, errCode);
            }

            @Override
            public void onLoginRequired() {
                startActivity(new Intent(LiveRoomListenerPerspectiveActivity.this, LoginWithVerifyCodeActivity.class));
                // Closed so that back from login does not return to a room that could not load.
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
