/*
 * Edits a course's detail: intro text, intro picture paths, outline text and an album, all seeded
 * from the arguments built by newInstance. Picked pictures and albums come back through
 * onActivityResult and refresh the two summary labels. The fragment is registered with the
 * EventBus from onCreateView until onDestroyView; while registered, a GetCourseDetailEvent makes
 * it hand its current input to the presenter, which posts the result and finishes the activity.
 */
package com.jalvevel.yiting.mainmenu.live;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseFragment;
import com.jalvevel.yiting.mainmenu.data.bean.GetCourseDetailEvent;
import com.jalvevel.yiting.utils.UriUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/** Intro text, intro pictures (each tap adds one from the gallery), outline lines and album. */
public class CreateCourseSetDetailFragment extends BaseFragment {
    /**
     * Set by the presenter's constructor and needed once a GetCourseDetailEvent arrives.
     */
    private CreateCourseSetDetailPresenter presenter;
    private EditText introduceEt;
    private EditText outlineEt;
    private TextView picturesTv;
    private TextView albumTv;
    /**
     * Working copy of the picture paths, grown by one per gallery pick.
     */
    private ArrayList<String> pictures;
    /**
     * Null when no album is chosen; kept in step with albumName.
     */
    private Long albumId;
    private String albumName;

    public static CreateCourseSetDetailFragment newInstance(String introduceTxt, ArrayList<String> introduceImgs,
                                                            ArrayList<String> outlineTxts, String albumName,
                                                            Long albumId, String[] fieldIds) {
        Bundle args = new Bundle();
        args.putString("TXT", introduceTxt);
        args.putStringArrayList("IMGS", introduceImgs);
        args.putStringArrayList("OUTLINES", outlineTxts);
        args.putString("ALBUM_NAME", albumName);
        // A Bundle long can't hold null, so a null id is stored as 0; onCreateView turns it back
        // into null using albumName.
        args.putLong("ALBUM_ID", albumId == null ? 0 : albumId);
        CreateCourseSetDetailFragment fragment = new CreateCourseSetDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setPresenter(CreateCourseSetDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_create_course_set_detail, container, false);
        introduceEt = root.findViewById(R.id.detail_introduce_et);
        outlineEt = root.findViewById(R.id.detail_outline_et);
        picturesTv = root.findViewById(R.id.detail_pictures_tv);
        albumTv = root.findViewById(R.id.detail_album_tv);
        Bundle args = getArguments();
        introduceEt.setText(args.getString("TXT"));
        // Copied so adding pictures doesn't change the list in the arguments; the IMGS list must
        // be non-null, as must OUTLINES for the join below.
        pictures = new ArrayList<>(args.getStringArrayList("IMGS"));
        // Each outline item becomes its own line, so items a and b show on two lines; the
        // presenter splits them again on save.
        outlineEt.setText(TextUtils.join("\n", args.getStringArrayList("OUTLINES")));
        albumName = args.getString("ALBUM_NAME");
        // An album counts as chosen only by its name: without a name the id is null even if
        // nonzero, and with a name but a null id it comes back as 0.
        albumId = albumName == null ? null : args.getLong("ALBUM_ID");
        showPicturesAndAlbum();
        // Request code 701 marks a gallery pick and 702 an album pick; onActivityResult tells the
        // results apart by these codes.
        picturesTv.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 701));
        albumTv.setOnClickListener(v -> startActivityForResult(new Intent(mActivity, CreateCourseSetAlbumActivity.class), 702));
        // Registration follows the view's life, so a recreated view registers again after the
        // earlier unregister.
        EventBus.getDefault().register(this);
        return root;
    }

    private void showPicturesAndAlbum() {
        picturesTv.setText(getString(R.string.course_detail_pictures_txt, pictures.size()));
        albumTv.setText(albumName == null ? getString(R.string.chose_album_page_title) : albumName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data, changes nothing.
        if (resultCode != mActivity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 701) {
            // When getPath returns null no picture is added, but the labels are still redrawn.
            String path = UriUtils.getPath(data.getData(), mActivity.getContentResolver());
            if (path != null) {
                pictures.add(path);
            }
        } else if (requestCode == 702) {
            // A missing ALBUM_ID extra gives 0, while the name may still be set.
            albumId = data.getLongExtra("ALBUM_ID", 0);
            albumName = data.getStringExtra("ALBUM_NAME");
        }
        // Runs for either request code; for any other code it just redraws the same values.
        showPicturesAndAlbum();
    }

    @Subscribe
    public void onEvent(GetCourseDetailEvent event) {
        // The outline goes as raw text; the presenter splits and trims it.
        presenter.saveDetail(introduceEt.getText().toString(), pictures, outlineEt.getText().toString(), albumId, albumName);
    }

    public void showLastPage() {
        mActivity.finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
