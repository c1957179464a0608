/*
 * Shows the user's profile and lets each field be edited. Once the activity exists it asks the
 * presenter to load the profile, and showData fills the binding. Field taps go to the presenter,
 * which opens ReviseUserInfoActivity or the photo popup. onActivityResult writes returned values
 * into the binding, keyed by request code. The avatar comes either from an album Uri converted to
 * a path, or from the camera file at imagePath plus imageName. A successful save posts a
 * ReviseSelfInfoEvent and closes the activity, and onPause clears the presenter's pending
 * subscriptions.
 */
package com.jalvevel.yiting.my.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseFragment;
import com.jalvevel.yiting.databinding.FragmentUserInfoBinding;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.my.data.bean.MyProfileResDto;
import com.jalvevel.yiting.my.data.bean.ReviseSelfInfoEvent;
import com.jalvevel.yiting.utils.KeyboardUtils;
import com.jalvevel.yiting.utils.LogUtils;
import com.jalvevel.yiting.utils.StorageUtils;
import com.jalvevel.yiting.utils.TimeUtils;
import com.jalvevel.yiting.utils.ToastUtils;
import com.jalvevel.yiting.utils.UriUtils;
import com.jalvevel.yiting.utils.ViewUtils;
import com.jalvevel.yiting.view.CustomPopupWindow;

import org.greenrobot.eventbus.EventBus;

public class UserInfoFragment extends BaseFragment implements UserInfoContract.UserInfoView, CustomPopupWindow.PopupChildViewListener {
    /**
     * Directory for camera shots. The presenter creates it and the target file, and
     * onActivityResult rebuilds the full path from it plus imageName.
     */
    private String imagePath = StorageUtils.ROOT_PATH + "Examplesoft/cache/head/images/";
    /**
     * Set just before a camera request and read when TAKE_PHOTO returns. It stays null until the
     * take-photo option is tapped, and is kept in the saved state across recreation.
     */
    private String imageName;
    /**
     * Kept apart from the 0 to 3 codes of the revise pages so onActivityResult can tell the
     * results apart.
     */
    public static final int CHOOSE_FROM_ALBUM = 10;
    public static final int TAKE_PHOTO = 20;
    /**
     * Set by the presenter's constructor through setPresenter before onActivityCreated uses it.
     */
    private UserInfoContract.UserInfoPresenter mPresenter;
    private FragmentUserInfoBinding mBinding;
    private CustomPopupWindow popupWindow;
    /**
     * Kept so that onResume can remove the watcher it added the last time.
     */
    private TextWatcher remarkWatcher;

    public static UserInfoFragment newInstance() {
        return new UserInfoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring imageName lets a camera result that arrives after recreation still find its
        // file.
        imageName = savedInstanceState == null ? null : savedInstanceState.getString("IMAGE_NAME");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("IMAGE_NAME", imageName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info, container, false);
        mBinding = DataBindingUtil.bind(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The result arrives asynchronously through showData or showErrorMsg.
        mPresenter.loadUserInfo(mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The watcher of an earlier resume goes first, so only one counts each keystroke.
        mBinding.remarkEt.removeTextChangedListener(remarkWatcher);
        mBinding.remarkEt.addTextChangedListener(remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the remark's character count after every change, e.g. "hello" shows 5.
                mBinding.remarkCountTv.setText(String.valueOf(s.toString().length()));
            }
        });

        // A setter, so repeated resumes replace this listener rather than stacking it.
        mBinding.remarkEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Send, search or done actions, or an Enter key-down, hide the keyboard and
                // consume the event. Anything else returns false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || ((event != null) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) && (KeyEvent.ACTION_DOWN == event.getAction()))) {
                    KeyboardUtils.hideKeyboard(mBinding.remarkEt);
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void setPresenter(UserInfoContract.UserInfoPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showSelectedPhotoPage() {
        // A new popup is built only when none is showing, so repeated taps do not stack popups.
        if(popupWindow == null || !popupWindow.isShowing()) {
            View contentView = LayoutInflater.from(mActivity).inflate(R.layout.popup_window_camera_or_album_layout, null);
            // Measuring first gives the popup an exact height: full width, content-tall.
            ViewUtils.measureView(contentView);
            popupWindow = new CustomPopupWindow.PopupWindowBuilder(mActivity).setView(R.layout.popup_window_camera_or_album_layout)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, contentView.getMeasuredHeight()).setBackgroundAlpha(0.5f)
                    .setAnimationStyle(R.style.AnimUp).setChildViewListener(this).create();
            // remarkEt only supplies the window to attach to; Gravity.BOTTOM pins the popup to the
            // bottom of the screen.
            popupWindow.showAtLocation(mBinding.remarkEt, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void showRevisePage(Intent intent, int requestCode) {
        // setClass keeps the title extra that the presenter already put on the intent.
        intent.setClass(mActivity, ReviseUserInfoActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void showPreviousPage() {
        mActivity.finish();
    }

    @Override
    public void showSavePage(String head, String userName, String introduction) {
        // The constructor takes the nickname first and the avatar second, unlike this method's
        // parameter order.
        ReviseSelfInfoEvent reviseSelfInfoEvent = new ReviseSelfInfoEvent(userName, head, introduction);
        EventBus.getDefault().post(reviseSelfInfoEvent);
        mActivity.finish();
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ToastUtils.show(mActivity, errorMsg);
    }

    @Override
    public void shoLoginPage() {
        mActivity.startActivity(new Intent(mActivity, LoginWithVerifyCodeActivity.class));
        mActivity.finish();
    }

    @Override
    public void takePhoto(Intent intent) {
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    public void showData(MyProfileResDto response) {
        // The binding gets the presenter only here, so it has none until the profile load
        // succeeds.
        mBinding.setPresenter(mPresenter);
        mBinding.setNickName(response.getNickname());
        mBinding.setAvatar(response.getAvatar());
        mBinding.setEnterpriseName(response.getEnterpriseName());
        mBinding.setRemark(response.getRemark());
        mBinding.setDuty(response.getDuty());
        // Sex code 1 shows male and 2 shows female; null or any other value, e.g. 3, shows the
        // secret label.
        String sex = getString(R.string.gender_secrect);
        if (null != response.getSex()) {
            if (response.getSex() == 1) {
                sex = getString(R.string.gender_male);
            } else if (response.getSex() == 2) {
                sex = getString(R.string.gender_female);
            }
        }


        mBinding.setSex(sex);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result is handled after this block because it does not read the returned
        // Intent, so it still works when data is null.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String fromEditUserInfo = data.getStringExtra("FROM_EDIT_USER_INFO_PAGE");
            // Request codes 0-3 come from the presenter's revise pages
            switch (requestCode) {
                case 0:
                    // An empty nickname keeps the old one, while the other fields take the
                    // returned value even when it is empty or null.
                    if (!TextUtils.isEmpty(fromEditUserInfo)) {
                        mBinding.setNickName(fromEditUserInfo);
                    }
                    break;
                case 1:
                    mBinding.setSex(fromEditUserInfo);
                    break;
                case 2:
                    mBinding.setEnterpriseName(fromEditUserInfo);
                    break;
                case 3:
                    mBinding.setDuty(fromEditUserInfo);
                    break;
                case CHOOSE_FROM_ALBUM:
                    // The album returns a content Uri. It is turned into a file path because the
                    // presenter later opens the avatar with FileInputStream.
                    String path = UriUtils.getPath(data.getData(), mActivity.getContentResolver());
                    mBinding.setAvatar(path);
                    LogUtils.d("Tag", "pathInFrag：" + path);
                    break;
                default:
                    break;
            }
        }
        if(resultCode == Activity.RESULT_OK && requestCode == TAKE_PHOTO) {
            String path = imagePath + imageName;
            LogUtils.d("Tag", "path：" + path);
            mBinding.setAvatar(path);
        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        TextView mTakePhotoTv = view.findViewById(R.id.popup_take_photo_tv);
        mTakePhotoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A timestamped name gives each shot a new file. It is set before the request so
                // the result handler can rebuild the path, even if the presenter returns early to
                // ask for permissions.
                imageName = TimeUtils.getCurrentTime() + ".jpg";
                mPresenter.requestTakePhoto(mActivity, imageName, imagePath);
                if(popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        TextView mChooseAlbumTv = view.findViewById(R.id.popup_choose_album_tv);
        mChooseAlbumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseFromAlbum();
                if(popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        TextView mCancelTv = view.findViewById(R.id.popup_cancel_tv);
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        // A touch anywhere else on the popup root dismisses it and consumes the event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(popupWindow != null) {
                    popupWindow.dismiss();
                }
                return true;
            }
        });
    }

    private void chooseFromAlbum() {
        // ACTION_PICK on external images returns the chosen image's content Uri in the result
        // Intent.
        Intent albumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(albumIntent, CHOOSE_FROM_ALBUM);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cancels every repository call still pending, including a load or save that has not
        // finished when another page opens over this one.
        mPresenter.unsubscribe();
    }
}
