/*
 * Holds the text fields and a single image for a practice certification and sends form actions to
 * a CertificationPresenter. openChosePhotoPage records an origin and shows a bottom popup offering
 * the camera or the album. The chosen source then launches with a request code built from the
 * origin and the source. In onActivityResult only the 1xx codes update the bound image path, and
 * the timestamped camera file name is saved across recreation so the camera result can still be
 * located.
 */
package com.jalvevel.yiting.my.certificate;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseFragment;
import com.jalvevel.yiting.databinding.PracticeCertificationBinding;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.utils.LogUtils;
import com.jalvevel.yiting.utils.StorageUtils;
import com.jalvevel.yiting.utils.TimeUtils;
import com.jalvevel.yiting.utils.ToastUtils;
import com.jalvevel.yiting.utils.UriUtils;
import com.jalvevel.yiting.utils.ViewUtils;
import com.jalvevel.yiting.view.CustomPopupWindow;

public class UserPracticeCertificationFragment extends BaseFragment implements CertificationContract.CertificationView, CustomPopupWindow.PopupChildViewListener {

    private CertificationContract.CertificationPresenter mPresenter;

    private CustomPopupWindow popupWindow;
    private PracticeCertificationBinding mBinding;

    /**
     * Set in openChosePhotoPage and read when a camera or album launch picks its request code; the
     * default 0 selects 101/102, the codes that update the image.
     */
    private int origin;// 来源：20 使用请求码 201/202，其它使用 101/102

    /**
     * Camera target file name; it is saved in onSaveInstanceState and restored in onCreate because
     * the result may arrive after the fragment is recreated.
     */
    private String imageName;

    /**
     * Ends with a slash so that joining it with imageName forms the file path the camera writes
     * and onActivityResult reads back.
     */
    private String imagePath = StorageUtils.ROOT_PATH + "Jalvevel/cache/head/images/";

    public static UserPracticeCertificationFragment newInstance() {
        return new UserPracticeCertificationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null on a fresh start, otherwise the name of the last photo requested before the
        // fragment was recreated.
        imageName = savedInstanceState == null ? null : savedInstanceState.getString("IMAGE_NAME");
        if (getArguments() != null) {
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("IMAGE_NAME", imageName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_practice_certification, container, false);
        // Binds the generated binding to the inflated view; onViewCreated, onResume, the popup and
        // onActivityResult all use mBinding afterwards.
        mBinding = DataBindingUtil.bind(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 默认值均设置为：""
        mBinding.setThirdText("");
        mBinding.setFirstText("");
        mBinding.setSecondText("");
        mBinding.setImagePath("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, after setPresenter has had its chance to run, rather than once when
        // the view is created.
        mBinding.setPresenter(mPresenter);
    }

    @Override
    public void setPresenter(CertificationContract.CertificationPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showSubmitSuccessPage() {
        Intent intent = new Intent(mActivity, CertificationSuccessActivity.class);
        // AUTH_ORIGIN 2 is the value this screen sends; the activity is then finished so Back does
        // not return to the form.
        intent.putExtra("AUTH_ORIGIN", 2);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    @Override
    public void showError(String message) {
        ToastUtils.show(mActivity, message);
    }

    @Override
    public void showLoginPage() {
        mActivity.startActivity(new Intent(mActivity, LoginWithVerifyCodeActivity.class));
        mActivity.finish();
    }

    @Override
    public void openChosePhotoPage(int origin) {
        this.origin = origin;
        // The guard stops a second popup from stacking over one already showing, but origin is
        // overwritten either way.
        if (popupWindow == null || !popupWindow.isShowing()) {
            // Inflated only to measure its height for setSize; the popup itself is built from the
            // layout id.
            View contentView = LayoutInflater.from(mActivity).inflate(R.layout.popup_window_camera_or_album_layout, null);
            ViewUtils.measureView(contentView);
            popupWindow = new CustomPopupWindow.PopupWindowBuilder(mActivity)
                    .setView(R.layout.popup_window_camera_or_album_layout)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, contentView.getMeasuredHeight())
                    .setBackgroundAlpha(0.5f)
                    .setAnimationStyle(R.style.AnimUp)
                    .setChildViewListener(this)
                    .create();
            popupWindow.showAtLocation(mBinding.certificationLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void takePhoto(Intent intent) {
        // Origin 20 leads to 201, any other value to 101; the trailing 1 tells onActivityResult
        // the image came from the camera.
        startActivityForResult(intent, origin == 20 ? 201 : 101);
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        TextView takePhotoTv = view.findViewById(R.id.popup_take_photo_tv);
        // Each camera tap replaces imageName before openCamera uses it, so the result always
        // refers to the latest shot.
        takePhotoTv.setOnClickListener(v -> {
            imageName = TimeUtils.getCurrentTime() + ".jpg";
            mPresenter.openCamera(mActivity, imageName, imagePath);
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });
        TextView chooseAlbumTv = view.findViewById(R.id.popup_choose_album_tv);
        chooseAlbumTv.setOnClickListener(v -> {
            chooseFromAlbum();
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });
        TextView cancelTv = view.findViewById(R.id.popup_cancel_tv);
        cancelTv.setOnClickListener(v -> {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });
        // Touches on the popup root itself dismiss it and are consumed by returning true.
        view.setOnTouchListener((v, event) -> {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            return true;
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("TAG", "requestCode= " + requestCode + "  resultCode = " + resultCode);
        String path;
        // x02 为相册，x01 为拍照；2xx 的结果只记录日志
        if (requestCode == 202 && resultCode == RESULT_OK && data != null) {
            path = UriUtils.getPath(data.getData(), mActivity.getContentResolver());
            LogUtils.d("Tag", "pathInFrag：" + path);
        } else if (requestCode == 201 && resultCode == RESULT_OK) {
            path = imagePath + imageName;
            LogUtils.d("Tag", "path：" + path);
        } else if (requestCode == 102 && resultCode == RESULT_OK && data != null) {
            path = UriUtils.getPath(data.getData(), mActivity.getContentResolver());
            mBinding.setImagePath(path);
            LogUtils.d("Tag", "pathInFrag：" + path);
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            path = imagePath + imageName;
            LogUtils.d("Tag", "path：" + path);
            mBinding.setImagePath(path);
        }
    }

    private void chooseFromAlbum() {
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Album picks follow the same origin rule: 20 gives 202, anything else gives 102.
        startActivityForResult(intent, origin == 20 ? 202 : 102);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.unsubscribe();
    }
}
