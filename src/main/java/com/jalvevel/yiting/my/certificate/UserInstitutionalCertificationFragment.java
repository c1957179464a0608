/*
 * Collects text and two document images for an institutional certification, sends form actions to
 * a CertificationPresenter and shows the results. openChosePhotoPage records an origin and shows a
 * bottom popup; its buttons either ask the presenter to open the camera with a timestamped file
 * name or start the system image picker. The request code carries both the origin and the image
 * source, and onActivityResult uses it to put the image path into the first or second binding
 * slot. The pending camera file name is saved and restored so it survives recreation.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseFragment;
import com.jalvevel.yiting.databinding.InstitutionalCertificationBinding;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.utils.LogUtils;
import com.jalvevel.yiting.utils.StorageUtils;
import com.jalvevel.yiting.utils.TimeUtils;
import com.jalvevel.yiting.utils.ToastUtils;
import com.jalvevel.yiting.utils.UriUtils;
import com.jalvevel.yiting.utils.ViewUtils;
import com.jalvevel.yiting.view.CustomPopupWindow;

public class UserInstitutionalCertificationFragment extends BaseFragment implements CertificationContract.CertificationView, CustomPopupWindow.PopupChildViewListener {

    private CertificationContract.CertificationPresenter mPresenter;

    private CustomPopupWindow popupWindow;

    private InstitutionalCertificationBinding mBinding;

    /**
     * Set by openChosePhotoPage and read later by takePhoto and chooseFromAlbum, so it must be set
     * before either launches; until then it is 0, which selects 101/102 and therefore the first
     * image.
     */
    private int origin;// 来源：20 使用请求码 201/202，其它使用 101/102


    /**
     * Name of the file the camera is asked to write; it is set just before openCamera and needed
     * again in onActivityResult, which may run in a recreated fragment, so it is saved and
     * restored.
     */
    private String imageName;
    /**
     * Ends with a slash so that imagePath + imageName gives a full file path, for example
     * ".../images/" + "<time>.jpg".
     */
    private String imagePath = StorageUtils.ROOT_PATH + "Jalvevel/cache/head/images/";


    public static UserInstitutionalCertificationFragment newInstance() {
        return new UserInstitutionalCertificationFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding the presenter on every resume, not once at view creation, gives the layout
        // whatever presenter was set most recently.
        mBinding.setPresenter(mPresenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera file name so a photo taken while the fragment was destroyed can
        // still be found; on a fresh start it is null.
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
        View view = inflater.inflate(R.layout.fragment_user_institutional_certification, container, false);
        // DataBindingUtil.bind attaches the generated binding to the view just inflated; the
        // lifecycle and result callbacks below rely on mBinding being set here.
        mBinding = DataBindingUtil.bind(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 默认值均设置为：""
        mBinding.setFirstImagePath("");
        mBinding.setFirstText("");
        mBinding.setSecondText("");
        mBinding.setSecondImagePath("");
    }

    @Override
    public void setPresenter(CertificationContract.CertificationPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showSubmitSuccessPage() {
        Intent intent = new Intent(mActivity, CertificationSuccessActivity.class);
        // This screen passes AUTH_ORIGIN 2 to the success page, while the verify screen passes 1.
        intent.putExtra("AUTH_ORIGIN", 2);
        mActivity.startActivity(intent);
        // Finishing takes the form off the back stack, so pressing Back on the success page does
        // not return to it.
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
        // A new popup is built only when none is showing, so repeated taps do not stack windows;
        // origin is updated either way.
        if (popupWindow == null || !popupWindow.isShowing()) {
            // The content is inflated and measured only to learn its height, which sizes the
            // popup; the builder gets the layout by its id separately.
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
        // Origin 20 maps to 201 and any other value to 101; the final 1 marks a camera result for
        // onActivityResult.
        startActivityForResult(intent, origin == 20 ? 201 : 101);
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        TextView takePhotoTv = view.findViewById(R.id.popup_take_photo_tv);
        takePhotoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each camera tap gets a new timestamped name, kept in the field because the
                // result callback rebuilds the path from it.
                imageName = TimeUtils.getCurrentTime() + ".jpg";
                mPresenter.openCamera(mActivity, imageName, imagePath);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        TextView chooseAlbumTv = view.findViewById(R.id.popup_choose_album_tv);
        chooseAlbumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseFromAlbum();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        TextView cancelTv = view.findViewById(R.id.popup_cancel_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // Touches that reach the popup root rather than a button dismiss it and are consumed by
        // returning true.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("TAG", "requestCode= " + requestCode + "  resultCode = " + resultCode);
        String path;
        // x02 为相册，x01 为拍照
        if (requestCode == 202 && resultCode == RESULT_OK && data != null) {
            path = UriUtils.getPath(data.getData(), mActivity.getContentResolver());
            mBinding.setSecondImagePath(path);
            LogUtils.d("Tag", "pathInFrag：" + path);
        } else if (requestCode == 201 && resultCode == RESULT_OK) {
            path = imagePath + imageName;
            LogUtils.d("Tag", "path：" + path);
            mBinding.setSecondImagePath(path);
        } else if (requestCode == 102 && resultCode == RESULT_OK && data != null) {
            path = UriUtils.getPath(data.getData(), mActivity.getContentResolver());
            mBinding.setFirstImagePath(path);
            LogUtils.d("Tag", "pathInFrag：" + path);
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            path = imagePath + imageName;
            LogUtils.d("Tag", "path：" + path);
            mBinding.setFirstImagePath(path);
        }
    }

    private void chooseFromAlbum() {
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Same origin rule as takePhoto: 20 gives 202, any other value gives 102.
        startActivityForResult(intent, origin == 20 ? 202 : 102);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.unsubscribe();
    }


}
