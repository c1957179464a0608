/*
 * Lists the user's albums by name in a plain ListView and, when opened with MODE set to
 * MANAGE_ALBUM_IN_CREATE_PAGE, hands the tapped album back to the host activity's caller. A
 * ManageAlbumPresenter must be attached through setPresenter before the view is created, since
 * onCreateView asks it to load at once. The presenter answers through showAlbums or showErrorMsg,
 * and albums keeps the list so a tapped position can be mapped back to its DTO.
 */
package com.jalvevel.yiting.my.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalvevel.yiting.base.BaseFragment;
import com.jalvevel.yiting.my.data.bean.SelfHomeAlbumResDto;
import com.jalvevel.yiting.utils.ToastUtils;

import java.util.List;

/** The user's albums; in the create-course mode a tap hands the album back (ALBUM_ID, ALBUM_NAME). */
public class ManageAlbumFragment extends BaseFragment {
    private ManageAlbumPresenter presenter;
    private ArrayAdapter<String> adapter;
    private List<SelfHomeAlbumResDto> albums;

    /**
     * Factory that stores the mode string in the MODE argument read by the item click handler.
     */
    public static ManageAlbumFragment newInstance(String mode) {
        Bundle args = new Bundle();
        args.putString("MODE", mode);
        ManageAlbumFragment fragment = new ManageAlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setPresenter(ManageAlbumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(mActivity);
        adapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // In any other mode, including a missing MODE, a tap does nothing.
            if ("MANAGE_ALBUM_IN_CREATE_PAGE".equals(getArguments().getString("MODE"))) {
                SelfHomeAlbumResDto album = albums.get(position);
                // Sets RESULT_OK with the album id and name, then finishes the host activity so
                // its caller receives them.
                mActivity.setResult(mActivity.RESULT_OK, new Intent().putExtra("ALBUM_ID", album.getAlbumId())
                        .putExtra("ALBUM_NAME", album.getAlbumName()));
                mActivity.finish();
            }
        });
        presenter.loadAlbums();
        return list;
    }

    public void showAlbums(List<SelfHomeAlbumResDto> albums) {
        this.albums = albums;
        // Rows are added in list order, so adapter position i names albums.get(i), which the click
        // handler relies on.
        for (SelfHomeAlbumResDto album : albums) {
            adapter.add(album.getAlbumName());
        }
    }

    public void showErrorMsg(String msg) {
        ToastUtils.show(mActivity, msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }
}
