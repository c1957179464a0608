/*
 * Declares the callback interfaces that MyDataRepository uses to report each request's outcome
 * back to its caller. The outer interface has no methods of its own, only nested interfaces. Each
 * nested interface pairs a success method, typed to the payload it carries, with onFailure for the
 * error message and an argument-free onError. Most nested interfaces also declare onTokenExpired,
 * which the repository's subscriber calls when it reports an expired token.
 */
package com.jalvevel.yiting.my.data;

import com.jalvevel.yiting.eda.data.bean.EDADetailResDto;
import com.jalvevel.yiting.information.data.bean.ChangeFollowerResDto;
import com.jalvevel.yiting.information.data.bean.InformationDetailHisRelativeInfoResDto;
import com.jalvevel.yiting.mainmenu.data.bean.LiveHistoryResDto;
import com.jalvevel.yiting.my.data.bean.InformationRewardListResDto;
import com.jalvevel.yiting.my.data.bean.ListeningHistoryResDto;
import com.jalvevel.yiting.my.data.bean.MyEdaListResDto;
import com.jalvevel.yiting.my.data.bean.MyFolloweeResDto;
import com.jalvevel.yiting.my.data.bean.SelfHomeAlbumResDto;
import com.jalvevel.yiting.my.data.bean.SelfHomeCourseResDto;
import com.jalvevel.yiting.my.data.bean.SelfHomeResDto;
import com.jalvevel.yiting.my.data.bean.UserTrendsResDto;

import java.util.List;

public interface MyDataCallbacks {
    /**
     * Used where the response payload is ignored: uploadBackground, logout and verifyBlacklist
     * call onSuccess with no data.
     */
    interface SimpleResultCallback {
        void onSuccess();

        void onFailure(String error);

        void onError();

        void onTokenExpired();
    }

    /**
     * Shared by follow changes and blacklist checks. For follow changes only, the repository
     * rewrites status 2 to 1 before calling onSuccess.
     */
    interface ChangeFollowerCallback {
        void onSuccess(ChangeFollowerResDto resDto);

        void onFailure(String error);

        void onError();

        void onTokenExpired();
    }

    /**
     * Serves both the followee list and the follower list, which use the same DTO type.
     */
    interface MyFolloweeCallback {
        void onSuccess(List<MyFolloweeResDto> dtoList);

        void onFailure(String error);

        void onError();

        void onTokenExpired();
    }

    interface ListeningHistoryCallback {
        void onSuccess(List<ListeningHistoryResDto> dtoList);

        void onFailure(String error);

        void onError();

        void onTokenExpired();
    }

    interface LiveHistoryCallback {
        void onSuccess(List<LiveHistoryResDto> dtoList);

        void onFailure(String error);

        void onError();

        void onTokenExpired();
    }

    /**
     * onFailure also takes the status code here, while most callbacks get only the message.
     */
    interface InformationRewardCallback {
        void onSuccess(List<InformationRewardListResDto> dtoList);

        void onFailure(String error,int code);

        void onError();

        void onTokenExpired();
    }

    /**
     * Receives the combined result of four zipped requests. onFailure carries the first nonzero
     * status code, and there is no onTokenExpired.
     */
    interface SelfHomeCallback {
        void onSuccess(SelfHomeResDto resDto);

        void onFailure(String error,int code);

        void onError();
    }

    /**
     * This and the next three callbacks declare no onTokenExpired, so a token expiry on these
     * requests is not forwarded.
     */
    interface SelfHomeAlbumCallback {
        void onSuccess(List<SelfHomeAlbumResDto> dtoList);

        void onFailure(String error);

        void onError();
    }

    interface SelfHomeCourseCallback {
        void onSuccess(List<SelfHomeCourseResDto> dtoList);

        void onFailure(String error);

        void onError();
    }

    interface InformationRelativeCallback {
        void onSuccess(List<InformationDetailHisRelativeInfoResDto> dtoList);

        void onFailure(String error);

        void onError();
    }

    /**
     * Uses onDataLoaded and onDataNotAvailable where other callbacks use onSuccess and onFailure;
     * the repository maps one onto the other.
     */
    interface EdaDetailCallback {
        void onDataLoaded(EDADetailResDto resDto);

        void onDataNotAvailable(String error);

        void onError();

        void onTokenExpired();
    }

    interface MyEdaListCallback {
        void onSuccess(List<MyEdaListResDto> dtoList);

        void onFailure(String error);

        void onError();

        void onTokenExpired();
    }

    interface UserTrendsCallback {
        void onSuccess(List<UserTrendsResDto> dtoList);

        void onFailure(String error);

        void onError();
    }
}
