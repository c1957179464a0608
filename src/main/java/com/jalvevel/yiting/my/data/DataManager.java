/*
 * Fetches the logged-in user's albums with the stored token and passes the list to the callback
 * through MainMenuRepository.call, with false as its flag argument.
 */
package com.jalvevel.yiting.my.data;

import android.content.Context;

import com.jalvevel.yiting.mainmenu.data.MainMenuRepository;
import com.jalvevel.yiting.my.data.bean.SelfHomeAlbumResDto;

import java.util.List;

import rx.Subscription;

/** The user's own live content: so far the album list. */
public class DataManager {
    /**
     * Created when the class loads; getInstance always returns it.
     */
    private static final DataManager INSTANCE = new DataManager();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public Subscription getMyAlbums(Context context, MainMenuRepository.Callback<List<SelfHomeAlbumResDto>> callback) {
        return MainMenuRepository.call(context, MainMenuRepository.api().getMyAlbums(MainMenuRepository.token(context)), false, callback);
    }
}
