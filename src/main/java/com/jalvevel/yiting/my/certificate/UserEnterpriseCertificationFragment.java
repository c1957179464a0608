/*
 * Enterprise certification form that collects text fields and front and back ID card images,
 * handing camera handling and submission to its presenter. The image source popup opens through
 * openChosePhotoPage, which records an origin value. That origin picks the request codes for
 * camera (101 or 201) and album (102 or 202), and onActivityResult maps the 2xx codes to the back
 * image and the 1xx codes to the front. Camera shots go under imagePath with a time-based
 * imageName, which is kept in the instance state so the path can be rebuilt when the result
 * arrives.
 */
package com.jalvevel.yiting.my.certificate;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.databinding.UserEnterpriseCertificationBinding;
import com.jalvevel.yiting.base.BaseFragment;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.utils.LogUtils;
import com.jalvevel.yiting.utils.StorageUtils;
import com.jalvevel.yiting.utils.TimeUtils;
import com.jalvevel.yiting.utils.UriUtils;
import com.jalvevel.yiting.utils.ToastUtils;
import com.jalvevel.yiting.utils.ViewUtils;
import com.jalvevel.yiting.view.CustomPopupWindow;

/**
 * 企业用户认证
 */

public class UserEnterpriseCertificationFragment extends BaseFragment implements
        CertificationContract.CertificationView, CustomPopupWindow.PopupChildViewListener {
    private UserEnterpriseCertificationBinding mBinding;
    private CertificationContract.CertificationPresenter mPresenter;
    /**
     * Directory that camera images are saved in; a camera result's path is this string plus
     * imageName.
     */
    private String imagePath = StorageUtils.ROOT_PATH +  "Jalvevel/cache/head/images/";
    /**
     * Set when the take-photo option is chosen and restored in onCreate, because the camera
     * branches of onActivityResult build the path from this name and don't read the returned data.
     */
    private String imageName;
    /**
     * 0 until openChosePhotoPage runs; only 20 selects the back-image request codes, and any other
     * value selects the front ones.
     */
    private int origin;
    private CustomPopupWindow popupWindow;

    public static UserEnterpriseCertificationFragment newInstance() {
        return new UserEnterpriseCertificationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_enterprise_certification, container, false);
        mBinding = DataBindingUtil.bind(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts every bound field as an empty string rather than null.
        mBinding.setCompanyName("");
        mBinding.setInputText("");
        mBinding.setLicenseNum("");
        mBinding.setIdCardFront("");
        mBinding.setIdCardBack("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on each resume, so a presenter assigned through setPresenter after the view
        // was created still reaches the binding.
        mBinding.setPresenter(mPresenter);
    }

    @Override
    public void setPresenter(CertificationContract.CertificationPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showSubmitSuccessPage() {
        Intent intent = new Intent(mActivity, CertificationSuccessActivity.class);
        // AUTH_ORIGIN 2 makes the success page show its complete layout with the under-review
        // status.
        intent.putExtra("AUTH_ORIGIN", 2);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    @Override
    public void showError(String error) {
        ToastUtils.show(mActivity, error);
    }

    @Override
    public void showLoginPage() {
        mActivity.startActivity(new Intent(mActivity, LoginWithVerifyCodeActivity.class));
        mActivity.finish();
    }

    @Override
    public void openChosePhotoPage(int origin) {
        this.origin = origin;
        // A new popup is built only when none exists or the previous one is no longer showing, so
        // repeated taps don't stack popups; the origin is still updated on every call.
        if (popupWindow == null || !popupWindow.isShowing()) {
            // This extra inflation is only measured to get the content height, because the builder
            // takes a layout id and is given MATCH_PARENT width with this measured height.
            View view = LayoutInflater.from(mActivity).inflate(R.layout.popup_window_camera_or_album_layout, null);
            ViewUtils.measureView(view);
            int height = view.getMeasuredHeight();
            popupWindow = new CustomPopupWindow.PopupWindowBuilder(mActivity)
                    .setView(R.layout.popup_window_camera_or_album_layout)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, height)
                    .setBackgroundAlpha(0.5f)
                    .setAnimationStyle(R.style.AnimUp)
                    .setChildViewListener(this)
                    .create();
            popupWindow.showAtLocation(mBinding.rootLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void takePhoto(Intent intent) {
        // Uses the origin stored by openChosePhotoPage: 20 gives 201 for the back image, and
        // anything else gives 101 for the front image.
        startActivityForResult(intent, origin == 20 ? 201 : 101);
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        view.findViewById(R.id.popup_take_photo_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new name for each shot, so each capture writes a new file under imagePath; it
                // must be set before openCamera receives it.
                imageName = TimeUtils.getCurrentTime() + ".jpg";
                mPresenter.openCamera(mActivity, imageName, imagePath);
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.popup_choose_album_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseFromAlbum();
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.popup_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });

        // A touch on the popup's content view that no option listener takes dismisses the popup
        // and consumes the event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null)
                    popupWindow.dismiss();
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("TAG", "requestCode= " + requestCode + "  resultCode = " + resultCode);
        // Album results need data, whose URI is resolved to a file path; camera results skip the
        // data check because the path comes from imagePath and the saved imageName. A cancelled or
        // unrelated result matches no branch and leaves both images unchanged.
        if (requestCode == 202 && resultCode == Activity.RESULT_OK &&
                data != null) {
            String pathInFrag = UriUtils.getPath(data.getData(), mActivity.getContentResolver());
            mBinding.setIdCardBack(pathInFrag);
            LogUtils.d("Tag", "pathInFrag：" + pathInFrag);
        } else if (requestCode == 201 &&
                resultCode == Activity.RESULT_OK) {
            String path = imagePath + imageName;
            LogUtils.d("Tag", "path：" + path);
            mBinding.setIdCardBack(path);
        } else if (requestCode == 102 &&
                resultCode == Activity.RESULT_OK && data != null) {
            String pathInFrag = UriUtils.getPath(data.getData(), mActivity.getContentResolver());
            mBinding.setIdCardFront(pathInFrag);
            LogUtils.d("Tag", "pathInFrag：" + pathInFrag);
        } else if (requestCode == 101 &&
                resultCode == Activity.RESULT_OK) {
            String path = imagePath + imageName;
            LogUtils.d("Tag", "path：" + path);
            mBinding.setIdCardFront(path);
        }
    }

    private void chooseFromAlbum() {
        Intent chooseFromAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // 20 gives 202 for the back image; anything else gives 102 for the front.
        startActivityForResult(chooseFromAlbumIntent, origin == 20 ? 202 : 102);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Called on every pause; mPresenter is assigned only through setPresenter, so that call
        // must have happened before the fragment pauses.
        mPresenter.stop();
    }
}
