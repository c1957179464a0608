/*
 * Callback shapes that MainMenuRepository uses for its result-style requests. They are a generic
 * Result with optional failure hooks, two aliases that fix its type, and two narrower interfaces
 * that the repository adapts Result onto.
 */
package com.jalvevel.yiting.mainmenu.data;

import com.jalvevel.yiting.information.data.bean.InformationSingleClassificationResDto;
import com.jalvevel.yiting.mainmenu.data.bean.MainSearchLiveResDto;
import com.jalvevel.yiting.mainmenu.data.bean.VerifyLivePwdResDto;

import java.util.List;

public interface BailCallback {
    /** An expired login reaches onFail with its hint unless onNeedLogin is overridden. */
    interface Result<T> {
        void onSuccess(T data);

        /**
         * Empty defaults let a caller implement only onSuccess; server failures and network errors
         * then pass unnoticed.
         */
        default void onFail(String errorCode) {
        }

        default void onError() {
        }

        default void onNeedLogin(String hint) {
            onFail(hint);
        }
    }

    interface HeadlineListCallback extends Result<List<InformationSingleClassificationResDto>> {
    }

    interface MainSearchLiveCallback extends Result<List<MainSearchLiveResDto>> {
    }

    interface RecordTimesCallback {
        void onSuccess();

        /**
         * MainMenuRepository always passes -1 as nativeErrCode, since result has no numeric code
         * to forward.
         */
        void onFail(String errorCode, int nativeErrCode);

        void onNeedLogin();
    }

    interface Listener {
        void onSuccess(VerifyLivePwdResDto resDto);

        void onError(String errMsg);

        /**
         * The repository's adapter never calls onComplete.
         */
        void onComplete();

        void onLoginRequired();
    }
}
