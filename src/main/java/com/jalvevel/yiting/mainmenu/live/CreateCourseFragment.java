/*
 * Builds the form for creating a live course, where the binding holds every field: title,
 * background, start time, cover, labels, price, scale and password. Each field is filled by a
 * child page or dialog and read back in one go when a GetCourseCreateDataEvent arrives.
 * Background, cover and price pages reply through onActivityResult by request code, while label
 * and detail pages reply with EventBus events that the onEvent methods handle while the view is
 * registered. The presenter, set through setPresenter before the view is created, drives
 * navigation by calling the show methods and finally creates the course, after which showHomePage
 * replaces this activity with the anchor room.
 */
package com.jalvevel.yiting.mainmenu.live;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseFragment;
import com.jalvevel.yiting.databinding.FragmentCreateCourseBinding;
import com.jalvevel.yiting.mainmenu.data.bean.CourseLabelSelectEvent;
import com.jalvevel.yiting.mainmenu.data.bean.CourseLabelWithSecondaryLabelSelectEvent;
import com.jalvevel.yiting.mainmenu.data.bean.GetCourseCreateDataEvent;
import com.jalvevel.yiting.mainmenu.data.bean.SaveCourseDetailEvent;
import com.jalvevel.yiting.utils.LogUtils;
import com.jalvevel.yiting.utils.StorageUtils;
import com.jalvevel.yiting.utils.TimeUtils;
import com.jalvevel.yiting.utils.ToastUtils;
import com.jalvevel.yiting.utils.UriUtils;
import com.jalvevel.yiting.utils.ViewUtils;
import com.jalvevel.yiting.view.CustomPopupWindow;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 创建课程 Fragment
 */

public class CreateCourseFragment extends BaseFragment implements CreateCourseContract.CreateCourseView,CustomPopupWindow.PopupChildViewListener {

    private FragmentCreateCourseBinding mBinding; // 视图Binding

    private CreateCourseContract.CreateCoursePresenter mPresenter;    // Presenter

    private CustomPopupWindow popupWindow;

    /**
     * Camera photos are named into this folder; together with imageName it gives the path read
     * back when the camera returns.
     */
    private String imagePath = StorageUtils.ROOT_PATH + "Jalvevel/cache/head/images/";  //文件保存位置
    /**
     * Set to a fresh time-stamped name on each camera tap and kept in the instance state, because
     * the fragment may be recreated while the camera is open and the cover path is rebuilt from
     * it.
     */
    private String imageName; //拍照图片文件名

    /**
     * Which page asked for a picture: 40 selects request codes 401 and 402, any other value
     * selects 501 and 502.
     */
    private int origin;

    public static CreateCourseFragment newInstance() {
        return new CreateCourseFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the name chosen before the camera opened comes back from the saved
        // state; a fresh start has none.
        imageName = savedInstanceState == null ? null : savedInstanceState.getString("IMAGE_NAME");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("IMAGE_NAME", imageName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.bind(inflater.inflate(R.layout.fragment_create_course, container, false));
        EventBus.getDefault().register(this);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 首先将数据显示区域重置为默认数据，此操作只在Fragment创建或Fragment返回的时候执行，而不会在其他时候被执行
        mBinding.setFirstLabelName("");
        mBinding.setSecondLabelName("");
        mBinding.setThirdLabelName("");
        // The presenter goes into the binding so the layout can reach it, which means setPresenter
        // must already have been called.
        mBinding.setPresenter(mPresenter);
        // Default background from the app assets, replaced when the background page returns a URL
        // under request 301.
        mBinding.setBgUrl("file:///android_asset/pic/default_live_bg_2.png");

        mBinding.setCourseTitle("");
        // A new course starts as free; price and scale stay unset until the type page answers.
        mBinding.setCourseTypeTxt(mActivity.getResources().getString(R.string.free_course_txt));
        mBinding.setCoverPath("");
    }

    @Override
    public void onResume() {
        super.onResume();

        // 友盟统计
        MobclickAgent.onPageStart("create_mecourse_page");


        /*
            设置密码开关设置监听
         */
        mBinding.pwdSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Any change clears the password first, so turning the switch off drops it, and
            // turning it on leaves it empty until the dialog confirms one. The listener is set
            // again on each resume, replacing the earlier one.
            mBinding.setPwd(null);
            if (isChecked) {
                showSetPwd();
            }
        });
    }

    /**
     * 显示设置密码
     */
    private void showSetPwd(){
        // The switch is already on when this dialog appears; every way of leaving it either stores
        // a password or turns the switch back off.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View view = View.inflate(mActivity, R.layout.live_set_pwd_layout, null);
        final EditText editText = view.findViewById(R.id.live_set_pwd_et);
        Button confirmButton = view.findViewById(R.id.live_set_pwd_confirm_btn);
        Button cancelButton = view.findViewById(R.id.live_set_pwd_cancel_btn);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so whitespace alone counts as empty; in that case an error
                // toast shows and the dialog stays open for another try.
                String pwd = editText.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)){
                    showErrorMsg(getString(R.string.pwd_null_hint));
                } else {
                    mBinding.setPwd(pwd);
                    dialog.dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 给与checkbox视图数据
                mBinding.pwdSwitch.setChecked(false);
                dialog.dismiss();
            }
        });

        // Touches outside don't close the dialog, and the back key turns the switch off as cancel
        // does, so the switch can't stay on without a password.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(d -> mBinding.pwdSwitch.setChecked(false));
        dialog.show();
    }

    @Override
    public void setPresenter(CreateCourseContract.CreateCoursePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showSetBgPage() {
        // Request 301; onActivityResult reads the chosen URL from the USER_LIVE_BG_URL extra.
        startActivityForResult(new Intent(mActivity, CreateLiveSetBgActivity.class), 301);
    }

    @Override
    public void openChosePhotoPage( int origin) {
        // Kept for takePhoto and chooseFromAlbum, which choose their request codes from it after
        // the user picks an option in the popup.
        this.origin = origin;
        // A popup already on screen is left alone, so repeated taps don't stack popups; a
        // dismissed one is built again.
        if (popupWindow == null || !popupWindow.isShowing()) {
            View contentView = LayoutInflater.from(mActivity).inflate(R.layout.popup_window_camera_or_album_layout,
                    null);
            // 测量View的宽高
            ViewUtils.measureView(contentView);
            // The builder inflates the layout itself; the copy inflated above only serves to
            // measure the height, so the popup is full width and exactly as tall as its content.
            popupWindow = new CustomPopupWindow.PopupWindowBuilder(mActivity)
                    .setView(R.layout.popup_window_camera_or_album_layout)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, contentView.getMeasuredHeight())
                    .setBackgroundAlpha(0.5f)
                    .setAnimationStyle(R.style.AnimUp)
                    .setChildViewListener(CreateCourseFragment.this)
                    .create();
            popupWindow.showAtLocation(mBinding.rootLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Called by the presenter with the camera intent after openCamera; origin 40 gives request
     * 402, any other value gives 502.
     */
    @Override
    public void takePhoto(Intent intent) {
        // 特别注意Fragment中请求的requestCode必须是小于65535的数字!!!
        startActivityForResult(intent, origin == 40 ? 402 : 502);
    }

    @Override
    public void showSelectStartTime(String result) {
        // Both the text view and the binding are set; the binding's start time is what the create
        // event reads.
        mBinding.startTimeTv.setText(result);
        mBinding.setStartTime(result);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(mActivity, msg);
    }

    @Override
    public void showSetTypePage(Integer price, Integer scale) {
        Intent intent = new Intent(mActivity, CreateLiveSetTypeActivity.class);
        // The current scale and price are passed in so the type page can show them; it answers
        // under request 601.
        intent.putExtra("LIVE_SCALE", scale);
        intent.putExtra("LIVE_PRICE", price);
        startActivityForResult(intent, 601);
    }

    @Override
    public void showHomePage(Long id) {
        // 此处不同于其他界面的跳转，需要将Activity置为finsh状态，并开启新
        // 创建的主播端页面
        Intent intent = new Intent(mActivity, LiveRoomAnchorPerspectiveActivity.class);
        intent.putExtra("LIVE_ID", id);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    @Override
    public void showLoginPage() {

    }

    @Override
    public void showAddLabelPage() {
        // Started without a request code, so any answer has to come back as an event, such as
        // those handled by the onEvent methods below.
        mActivity.startActivity(new Intent(mActivity, CreateCourseAddLabelActivity.class));
    }

    @Override
    public void showDetailSettingPage(String liveIntroduceTxt,ArrayList<String> liveIntroduceImgs,
                                      ArrayList<String> liveOutlineTxts,Long albumId,String albumName) {
        Intent intent = new Intent(mActivity, CreateCourseSetDetailActivity.class);
        // These keys match the ones CreateCourseSetDetailActivity reads from its intent.
        intent.putExtra("LIVE_INTRODUCE_TXT",liveIntroduceTxt);
        intent.putExtra("LIVE_INTRODUCE_PIC_LIST",liveIntroduceImgs);
        intent.putExtra("LIVE_INTRODUCE_OUTLINE_LIST",liveOutlineTxts);
        intent.putExtra("LIVE_ALBUM_NAME",albumName);
        intent.putExtra("LIVE_ALBUM_ID",albumId);
        mActivity.startActivity(intent);
    }

    /**
     * 选择课程标签回调
     * @param event CourseLabelSelectEvent
     */
    @Subscribe
    public void onEvent(CourseLabelSelectEvent event) {
        // Only a non-empty list changes anything; a null or empty one leaves the earlier labels
        // shown.
        if (event != null && event.selectedLabels != null && event.selectedLabels.size() > 0) {
            mBinding.setLabels(event.selectedLabels);
            mBinding.setFirstLabelName(event.selectedLabels.get(0).getTagName());
            // The second and third names are blanked first, so a shorter list doesn't keep names
            // from a longer earlier one; for example, after three labels, a list of one shows only
            // its first name.
            mBinding.setSecondLabelName("");
            mBinding.setThirdLabelName("");
            LogUtils.d("tag", "size = " + event.selectedLabels.size());
            if (event.selectedLabels.size() == 2) {   // 有两个标签时
                mBinding.setSecondLabelName(event.selectedLabels.get(1).getTagName());
                LogUtils.d("tag", "label2 = " + event.selectedLabels.get(1).getTagName());
            } else if (event.selectedLabels.size() == 3) {  // 有三个标签时
                mBinding.setSecondLabelName(event.selectedLabels.get(1).getTagName());
                mBinding.setThirdLabelName(event.selectedLabels.get(2).getTagName());
                LogUtils.d("tag", "label3 = " + event.selectedLabels.get(2).getTagName());
            }
        }
    }

    /**
     * 选择课程标签和二级标签回调
     * @param event CourseLabelWithSecondaryLabelSelectEvent
     */
    @Subscribe
    public void onEvent(CourseLabelWithSecondaryLabelSelectEvent event) {
        if (event != null) {
            // 一级标签
            if (event.firstLevelLabels != null && event.firstLevelLabels.size() > 0) {
                // Same name layout as the CourseLabelSelectEvent handler; the first-level list is
                // what the create event later reads as labels.
                mBinding.setLabels(event.firstLevelLabels);
                mBinding.setFirstLabelName(event.firstLevelLabels.get(0).getTagName());
                mBinding.setSecondLabelName("");
                mBinding.setThirdLabelName("");
                LogUtils.d("tag", "size = " + event.firstLevelLabels.size());
                if (event.firstLevelLabels.size() == 2) {   // 有两个标签时
                    mBinding.setSecondLabelName(event.firstLevelLabels.get(1).getTagName());
                    LogUtils.d("tag", "label2 = " + event.firstLevelLabels.get(1).getTagName());
                } else if (event.firstLevelLabels.size() == 3) {  // 有三个标签时
                    mBinding.setSecondLabelName(event.firstLevelLabels.get(1).getTagName());
                    mBinding.setThirdLabelName(event.firstLevelLabels.get(2).getTagName());
                    LogUtils.d("tag", "label3 = " + event.firstLevelLabels.get(2).getTagName());
                }
            }

            // 二级标签
            if (event.secondaryLabels != null && event.secondaryLabels.size() > 0) {
                // Secondary labels replace the stored ones only for a non-empty list, so an empty
                // selection keeps the earlier secondary labels.
                mBinding.setSecondaryLabels(event.secondaryLabels);
            }
        }
    }

    /**
     * 保存课程详情回调
     * @param event SaveCourseDetailEvent
     */
    @Subscribe
    public void onEvent(SaveCourseDetailEvent event) {
        // The details go straight to the presenter; nothing from this event is stored in the
        // binding.
        mPresenter.saveCourseDetail(event.liveIntroduceTxt,event.liveIntroduceImgs,
                event.liveOutlineTxts,event.albumId,event.albumName);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Presenter subscriptions are released on every pause, not only when the fragment is
        // destroyed.
        mPresenter.unsubscribe();

        // 友盟统计
        MobclickAgent.onPageEnd("create_mecourse_page");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView; while no view exists, this fragment
        // receives none of the events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by CustomPopupWindow with the inflated popup view so the three options can be wired.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        TextView tvPhoto = view.findViewById(R.id.popup_take_photo_tv);
        tvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap gets a new time-stamped name, so each photo has its own file; the same
                // folder and name are joined into the cover path under request 402.
                imageName = TimeUtils.getCurrentTime() + ".jpg";
                mPresenter.openCamera(mActivity,imageName,imagePath);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        TextView tvChooseAlbum = view.findViewById(R.id.popup_choose_album_tv);
        tvChooseAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseFromAlbum();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        TextView tvCancel = view.findViewById(R.id.popup_cancel_tv);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        // Touching the popup outside its options closes it, and returning true consumes the touch.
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

    /**
     * 从相册中选取一张图片
     */
    private void chooseFromAlbum(){
        // ACTION_PICK on the external images store; the result's data is a content URI.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Origin 40 gives request 401, any other value gives 501.
        startActivityForResult(intent,origin == 40 ? 401 : 501);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 301 background, 401 album picture, 402 camera photo, 601 course type;
        // each branch does its own checks on resultCode and data.
        if (resultCode == mActivity.RESULT_OK && data != null && requestCode == 301) {
            LogUtils.d("Tag",data.getStringExtra("USER_LIVE_BG_URL"));
            mBinding.setBgUrl(data.getStringExtra("USER_LIVE_BG_URL"));
        } else if (requestCode == 401 && resultCode == mActivity.RESULT_OK && data != null) {
            // 获取相册中图片地址
            String path = UriUtils.getPath(data.getData(),mActivity.getContentResolver());
            // UriUtils turns the picked content URI into a file path, which becomes the cover
            // path.
            mBinding.setCoverPath(path);
            LogUtils.d("Tag","pathInFrag：" + path);
        } else if(requestCode == 402 && resultCode == mActivity.RESULT_OK){
            // 拍照获取图片地址
            String path = imagePath + imageName;
            // No data check here: the camera writes to the file named before launch, so the path
            // is rebuilt from imagePath and the restored imageName.
            LogUtils.d("Tag","path：" + path);
            mBinding.setCoverPath(path);
        } else if (resultCode == mActivity.RESULT_OK && data != null && requestCode == 601) {
            LogUtils.d("Tag","price = " + data.getIntExtra("LIVE_SET_PRICE",0));
            LogUtils.d("Tag","scale = " + data.getIntExtra("LIVE_SET_SCALE",0));
            // Both extras fall back to 0 when absent.
            Integer price = data.getIntExtra("LIVE_SET_PRICE",0);
            Integer scale = data.getIntExtra("LIVE_SET_SCALE",0);
            if (price == 0 && scale == 0) { // 均为0 ，则选择是免费
                // Free resets both values to 0; any non-zero value, for example price 0 with scale
                // 10, marks the course as charged and keeps both as given.
                mBinding.setCourseTypeTxt(mActivity.getResources().getString(R.string.free_course_txt));
                mBinding.setPrice(0);
                mBinding.setScale(0);
            } else {    // 否则设为收费
                mBinding.setCourseTypeTxt(mActivity.getResources().getString(R.string.charge_course_txt));
                mBinding.setPrice(price);
                mBinding.setScale(scale);
            }
        }

    }

    @Subscribe
    public void onEvent(GetCourseCreateDataEvent event) {
        // Reads the whole form back from the binding, which holds every value the user set. pwd is
        // set by the password dialog's confirm button and cleared when the switch is turned off.
        mPresenter.createCourse(mActivity,mBinding.getCourseTitle(),mBinding.getBgUrl(),
                mBinding.getStartTime(),mBinding.getCoverPath(),mBinding.getLabels()
                ,mBinding.getSecondaryLabels(),mBinding.getScale(),
                mBinding.getPrice(),mBinding.getPwd());
    }
}
