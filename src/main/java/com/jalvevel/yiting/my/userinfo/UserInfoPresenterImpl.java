/*
 * Carries out the profile screen's actions. It builds revise-page intents with request codes 0 to
 * 3, starts the camera after a permission check, and loads and saves the profile through
 * MyDataRepository. A save checks gender and then nickname, builds the request on the IO
 * scheduler, compressing a local avatar first, then submits it from the main thread. Repository
 * callbacks are routed to the view. Repository subscriptions are gathered in one
 * CompositeSubscription that unsubscribe clears.
 */
package com.jalvevel.yiting.my.userinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.my.data.MyDataRepository;
import com.jalvevel.yiting.my.data.UserInfoRepositoryCallback;
import com.jalvevel.yiting.my.data.bean.MyProfileResDto;
import com.jalvevel.yiting.my.data.bean.MySavePerInfoReqDto;
import com.jalvevel.yiting.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import net.bither.util.NativeUtil;
import pub.devrel.easypermissions.EasyPermissions;

public class UserInfoPresenterImpl implements UserInfoContract.UserInfoPresenter, EasyPermissions.PermissionCallbacks {

    private final UserInfoContract.UserInfoView view;
    private final MyDataRepository repository;
    /**
     * clear() cancels the held subscriptions but leaves the composite usable, so later loads and
     * saves can still be added.
     */
    private CompositeSubscription subscriptions;
    /**
     * The hosting activity, used for string lookups and the save-time gender comparison.
     */
    private Context context;

    public UserInfoPresenterImpl(UserInfoContract.UserInfoView view, MyDataRepository repository, Context context) {
        this.view = view;
        this.repository = repository;
        this.context = context;
        subscriptions = new CompositeSubscription();
        // The view has no presenter until this call.
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void unsubscribe() {
        subscriptions.clear();
    }

    @Override
    public void openPhotoOptions() {
        view.showSelectedPhotoPage();
    }

    @Override
    public void editNickName(View nickNameET) {
        Intent intent = new Intent();
        // The title must equal the string ReviseUserInfoActivity compares against; here it is
        // resolved through the tapped view's context.
        intent.putExtra("FROM_USER_INFO_PAGE", nickNameET.getContext().getString(R.string.nick_name));
        // Codes: 0 nickname, 1 gender, 2 company, 3 position, matching the fragment's
        // onActivityResult switch.
        view.showRevisePage(intent, 0);
    }

    @Override
    public void editGender() {
        Intent intent = new Intent();
        intent.putExtra("FROM_USER_INFO_PAGE", context.getString(R.string.gender));
        view.showRevisePage(intent, 1);
    }

    @Override
    public void editCompany() {
        Intent intent = new Intent();
        intent.putExtra("FROM_USER_INFO_PAGE", context.getString(R.string.company_and_institution));
        view.showRevisePage(intent, 2);
    }

    @Override
    public void editPosition() {
        Intent intent = new Intent();
        intent.putExtra("FROM_USER_INFO_PAGE", context.getString(R.string.position));
        view.showRevisePage(intent, 3);
    }

    @Override
    public void openPreviousPage() {
        view.showPreviousPage();
    }

    @Override
    public void saveUserInfo(final View button, final String head, final String userName, final String gender, final String company, final String position, final String introduction) {
        // Gender is checked first, so when both are empty only the gender message shows.
        if (TextUtils.isEmpty(gender)) {
            view.showErrorMsg(context.getString(R.string.select_gender_hint));
        } else if (TextUtils.isEmpty(userName)) {
            view.showErrorMsg(context.getString(R.string.input_nick_name_hint));
        } else {
            // Built inside an Observable so that decoding and compressing the avatar run on the IO
            // scheduler.
            Observable.create(new Observable.OnSubscribe<MySavePerInfoReqDto>() {
                @Override
                public void call(Subscriber<? super MySavePerInfoReqDto> subscriber) {
                    MySavePerInfoReqDto savePerInfoReqDto = new MySavePerInfoReqDto();
                    // An empty head leaves the avatar unset, a head starting with "http" sends a
                    // null avatar, and any other value is treated as a local file path and
                    // attached as a File.
                    if (!TextUtils.isEmpty(head)) {
                        if (head.startsWith("http") || TextUtils.isEmpty(head)) {
                            savePerInfoReqDto.setAvatar(null);
                        } else {
                            try {
                                // Compress the local image in place before uploading it
                                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(head));
                                Bitmap bitmap = BitmapFactory.decodeStream(bis);
                                bis.close();
                                NativeUtil.compressBitmap(bitmap, head);
                                savePerInfoReqDto.setAvatar(new File(head));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    savePerInfoReqDto.setRemark(introduction);
                    savePerInfoReqDto.setDuty(position);
                    savePerInfoReqDto.setEnterpriseName(company);
                    // 3 covers every label other than male or female, e.g. the secret label, and
                    // matches the fragment's display mapping.
                    int sex = 3;
                    if (gender.equals(context.getString(R.string.gender_male))) {
                        sex = 1;
                    } else if (gender.equals(context.getString(R.string.gender_female))) {
                        sex = 2;
                    }
                    savePerInfoReqDto.setSex(sex);
                    savePerInfoReqDto.setNickname(userName);
                    subscriber.onNext(savePerInfoReqDto);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MySavePerInfoReqDto>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Failures while building the request are only logged; the user sees no
                    // message.
                    LogUtils.d("tag", "userInfoReviseError = " + e.toString());
                }

                @Override
                public void onNext(MySavePerInfoReqDto mySavePerInfoReqDto) {
                    // Added to the composite so that unsubscribe, called from the fragment's
                    // onPause, cancels it.
                    subscriptions.add(repository
                            .saveUserInfo(button.getContext(), mySavePerInfoReqDto, new UserInfoRepositoryCallback.SaveCallback() {
                                @Override
                                public void onSuccess() {
                                    // Posts the original head, a local path or URL, not the File
                                    // that was uploaded.
                                    view.showSavePage(head, userName, introduction);
                                }

                                @Override
                                public void onError(String tips) {
                                    view.showErrorMsg(tips);
                                }

                                @Override
                                public void onLoginRequired() {
                                    view.shoLoginPage();
                                }
                            }));
                }
            });
        }
    }

    @Override
    public void requestTakePhoto(Context context, String imageName, String imagePath) {
        // Both permissions are needed. If either is missing, the request is made under code 0 and
        // the method returns without launching the camera, so the user must tap again after
        // granting.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if(!EasyPermissions.hasPermissions(context, perms)) {
            EasyPermissions.requestPermissions((Activity)context, context.getString(R.string.camera_permission_hint),
                    0, perms);
            return;
        }

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File dirPath = new File(imagePath);
        // Makes sure the directory and an empty target file exist before the camera writes to
        // them.
        if(!dirPath.exists()) {
            dirPath.mkdirs();
        }
        File file = new File(imagePath, imageName);
        try {
            if(!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        int version = Build.VERSION.SDK_INT;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        if(version < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        } else {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // The fragment starts this intent with the TAKE_PHOTO request code.
        view.takePhoto(intent);
    }

    @Override
    public void loadUserInfo(Context context) {
        subscriptions.add(repository.getUserInfo(context, new UserInfoRepositoryCallback.ProfileCallback() {
            @Override
            public void onSuccess(MyProfileResDto response) {
                // A null response is ignored with no message.
                if (response != null) {
                    view.showData(response);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String tips) {
                view.showErrorMsg(tips);
            }
        }));
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }
}
