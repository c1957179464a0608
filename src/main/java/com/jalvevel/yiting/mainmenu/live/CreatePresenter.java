/*
 * Backs the create course page: most steps just ask the view to open another page, while the
 * presenter keeps the detail values saved from the detail page so they are handed back on the next
 * visit and sent with the course. The start time comes from a date dialog followed by a time
 * dialog. Camera capture checks permissions, creates the target file and hands a FileProvider URI
 * to the view. createCourse checks the required fields, builds one map of text fields and one of
 * files, and sends them in a single repository call whose subscription unsubscribe clears.
 */
package com.jalvevel.yiting.mainmenu.live;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.mainmenu.data.MainMenuRepository;
import com.jalvevel.yiting.mainmenu.data.bean.CourseLabelResDto;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;
import rx.subscriptions.CompositeSubscription;

/** Keeps the course details between visits to the detail page and sends the whole course. */
public class CreatePresenter implements CreateCourseContract.CreateCoursePresenter {
    private final CreateCourseContract.CreateCourseView view;
    private final MainMenuRepository repository;
    private final Context context;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private String introduceTxt;
    /**
     * These lists start empty so setDetail and createCourse work before any detail is saved;
     * saveCourseDetail replaces them by reference.
     */
    private ArrayList<String> introduceImgs = new ArrayList<>();
    private ArrayList<String> outlineTxts = new ArrayList<>();
    /**
     * Null means no album, and is sent as a null albumId field.
     */
    private Long albumId;
    private String albumName;

    public CreatePresenter(CreateCourseContract.CreateCourseView view, MainMenuRepository repository, Context context) {
        this.view = view;
        this.repository = repository;
        this.context = context;
        view.setPresenter(this);
    }

    @Override
    public void setBackground() {
        view.showSetBgPage();
    }

    @Override
    public void choseCover() {
        view.openChosePhotoPage(40);
    }

    @Override
    public void choseStartTime() {
        Calendar now = Calendar.getInstance();
        // The time dialog opens only after a date is set, and both start at the current time;
        // month + 1 turns the picker's 0-based month into 1-12, each field is zero padded so 9:07
        // becomes 09:07, and Locale.US keeps the digits ASCII.
        new DatePickerDialog(context, (datePicker, year, month, day) -> new TimePickerDialog(context,
                (timePicker, hour, minute) -> view.showSelectStartTime(String.format(Locale.US,
                        "%04d-%02d-%02d %02d:%02d", year, month + 1, day, hour, minute)),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show(),
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void setType(Integer price, Integer scale) {
        view.showSetTypePage(price, scale);
    }

    @Override
    public void addLabel() {
        view.showAddLabelPage();
    }

    @Override
    public void setDetail() {
        view.showDetailSettingPage(introduceTxt, introduceImgs, outlineTxts, albumId, albumName);
    }

    @Override
    public void openCamera(Activity activity, String imageName, String imageDir) {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Without both permissions it requests them with request code 0 and returns without
        // opening the camera.
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.camera_permission_hint), 0, perms);
            return;
        }
        File file = new File(imageDir, imageName);
        try {
            // mkdirs creates any missing folders, and createNewFile returns false without error
            // when the file exists, so an existing file is reused.
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            // A failure to create the file is shown as an error and the camera is not started.
            view.showErrorMsg(e.getMessage());
            return;
        }
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", or getUriForFile throws IllegalArgumentException.
        view.takePhoto(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file)));
    }

    @Override
    public void saveCourseDetail(String liveIntroduceTxt, ArrayList<String> liveIntroduceImgs,
                                 ArrayList<String> liveOutlineTxts, Long albumId, String albumName) {
        // The lists are stored as given, not copied, so later changes the caller makes to them
        // show here.
        introduceTxt = liveIntroduceTxt;
        introduceImgs = liveIntroduceImgs;
        outlineTxts = liveOutlineTxts;
        this.albumId = albumId;
        this.albumName = albumName;
    }

    @Override
    public void createCourse(Activity activity, String title, String bgUrl, String startTime, String coverPath,
                             List<CourseLabelResDto> labels, List<CourseLabelResDto> secondaryLabels,
                             Integer scale, Integer price, String pwd) {
        // Checks run in order and only the first missing item is reported: with both title and
        // start time empty, only the title hint shows. Labels are checked for null only, so an
        // empty list passes; bgUrl, price, scale and pwd aren't required.
        int hint = TextUtils.isEmpty(title) ? R.string.course_title_null_hint
                : TextUtils.isEmpty(startTime) ? R.string.course_start_time_null_hint
                : TextUtils.isEmpty(coverPath) ? R.string.course_cover_null_hint
                : labels == null ? R.string.label_null_hint : 0;
        if (hint != 0) {
            view.showErrorMsg(activity.getString(hint));
            return;
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("title", title);
        fields.put("bgUrl", bgUrl);
        fields.put("startTime", startTime);
        // Tag ids are sent comma-joined, so ids 3 and 7 give "3,7"; a null or empty list gives an
        // empty string.
        fields.put("tagIds", tagIds(labels));
        fields.put("secondaryTagIds", tagIds(secondaryLabels));
        // A null price or scale is sent as "0".
        fields.put("price", String.valueOf(price == null ? 0 : price));
        fields.put("scale", String.valueOf(scale == null ? 0 : scale));
        fields.put("pwd", pwd);
        fields.put("introduce", introduceTxt);
        // Outline items go back into one newline-separated string, the reverse of the split done
        // on the detail page.
        fields.put("outlines", TextUtils.join("\n", outlineTxts));
        // A missing album stays a null value in the map rather than the text "null".
        fields.put("albumId", albumId == null ? null : String.valueOf(albumId));
        Map<String, File> files = new HashMap<>();
        files.put("cover", new File(coverPath));
        // Picture files are keyed by list position, so two paths give introduceImg0 and
        // introduceImg1.
        for (int i = 0; i < introduceImgs.size(); i++) {
            files.put("introduceImg" + i, new File(introduceImgs.get(i)));
        }
        subscriptions.add(repository.createCourse(activity, fields, files, new MainMenuRepository.Callback<Long>() {
            @Override
            public void onSuccess(Long liveId) {
                // On success the view moves on with the course id the repository returned.
                view.showHomePage(liveId);
            }

            @Override
            public void onFailure(String errorMsg) {
                view.showErrorMsg(errorMsg);
            }
        }));
    }

    @Override
    public void unsubscribe() {
        subscriptions.clear();
    }

    /**
     * A null list is treated as empty; the ids keep list order and any repeats.
     */
    private static String tagIds(List<CourseLabelResDto> labels) {
        List<Long> ids = new ArrayList<>();
        for (CourseLabelResDto label : labels == null ? new ArrayList<CourseLabelResDto>() : labels) {
            ids.add(label.getTagId());
        }
        return TextUtils.join(",", ids);
    }
}
