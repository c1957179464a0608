/*
 * Base activity shared by the app's screens: it applies an optional auto-size configuration,
 * closes itself when the logout broadcast arrives, and drives a common title bar. The receiver is
 * registered in onCreate and unregistered in onDestroy, so any subclass that overrides these must
 * call through to super. Title-bar clicks go through onClick to onBackClicked or
 * onRightTxtClicked, which subclasses override. Permission results are forwarded to
 * EasyPermissions.
 */
package com.jalvevel.yiting.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.netcommon.constant.Config;
import com.jalvevel.yiting.view.AutoSizeConfig;

import pub.devrel.easypermissions.EasyPermissions;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private boolean interceptBack;
    /**
     * Finishes the activity on any intent that matches the logout filter, so one broadcast closes
     * every created, not yet destroyed screen built on this class.
     */
    private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate, so a subclass's getAutoSize result is in place before the
        // rest of creation runs; null, the default, skips this step.
        AutoSizeConfig autoSize = getAutoSize();
        if (autoSize != null) {
            autoSize.apply(this);
        }
        super.onCreate(savedInstanceState);
        IntentFilter exit = new IntentFilter(Config.LOGOUT_FLAG);
        // From Android 13 the exported flag can be passed explicitly; RECEIVER_NOT_EXPORTED keeps
        // other apps from delivering this broadcast to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(logoutReceiver, exit, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(logoutReceiver, exit);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    protected AutoSizeConfig getAutoSize() {
        return null;
    }

    public void setBackBtn() {
        setBackBtn(false);
    }

    /**
     * With interceptBack the back button only calls onBackClicked, which then decides whether
     * the page closes.
     */
    public void setBackBtn(boolean interceptBack) {
        this.interceptBack = interceptBack;
        // Needs a layout that contains bar_back_btn, so call this after setContentView; otherwise
        // findViewById returns null and the next line throws.
        View back = findViewById(R.id.bar_back_btn);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    public void setBarTitle(String title) {
        ((TextView) findViewById(R.id.bar_title_tv)).setText(title);
    }

    public void setRightTxt(String text) {
        ((TextView) findViewById(R.id.bar_right_tv)).setText(text);
        View right = findViewById(R.id.lv_bar_title_mission_detail_layout);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);
    }

    public void setTitleBgColor(int colorRes, boolean tintStatusBar) {
        int color = ContextCompat.getColor(this, colorRes);
        findViewById(R.id.bar_title_layout).setBackgroundColor(color);
        // setStatusBarColor exists only from Lollipop on, so older devices tint just the title
        // bar.
        if (tintStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    public void onBackClicked() {
        if (!interceptBack) {
            finish();
        }
    }

    public void onRightTxtClicked() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions route the result to this activity's permission callbacks
        // and annotated methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bar_back_btn) {
            onBackClicked();
        } else if (v.getId() == R.id.lv_bar_title_mission_detail_layout) {
            onRightTxtClicked();
        }
    }
}
