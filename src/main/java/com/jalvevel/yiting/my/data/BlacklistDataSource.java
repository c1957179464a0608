/*
 * Defines the callbacks for blacklist requests: one receives a page of blocked users or a failure
 * with its status code, the other reports how a block change went.
 */
package com.jalvevel.yiting.my.data;

import com.jalvevel.yiting.my.data.bean.MyBlacklistBean;

import java.util.List;

public interface BlacklistDataSource {
    /** onFailure's code 1001 means the page is empty. */
    interface BlacklistListCallback {
        void onSuccess(List<MyBlacklistBean> data);

        void onFailure(String errorMsg, int code);

        void onLoginRequired();

        void onError();
    }

    interface BlacklistActionCallback {
        void onSuccess();

        void onFailure(String errorMsg);

        void onLoginRequired();
    }
}
