/*
 * About-us screen whose call action asks for the CALL_PHONE runtime permission through
 * EasyPermissions and places a call once it is held. callUs either dials straight away or requests
 * the permission with request code 0. The grant callback for code 0 dials, and a denial only shows
 * a toast.
 */
package com.jalvevel.yiting.my.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.utils.LogUtils;
import com.jalvevel.yiting.utils.ToastUtils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class UserAboutUsActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_user_about_us );
        setBarTitle(getString(R.string.about_us_page_title));
        setBackBtn();
    }


    /**
     * 检测动态权限
     *
     * @param view 视图
     */
    public void callUs(View view) {
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            dialPhone();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.phone_call_permission), 0, perms);
        }
    }

    /**
     * 拨打电话
     */
    private void dialPhone() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "400-000-0000"));
        // Checked again before ACTION_CALL, which needs this permission; if it is missing, the
        // method does nothing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 0 is the request code passed in callUs, which ties this grant to that request.
        if (requestCode == 0) {
            LogUtils.d("TAG",perms.get(0).toString());
            dialPhone();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Shown for any request code, since this screen makes only the one request.
        ToastUtils.show(this, getString(R.string.phone_call_permission_reject_hint));
    }
}
