/*
 * Declares result callback interfaces grouped under one outer interface that has no methods of its
 * own. Each nested interface pairs an optional success method with onFailure for an error message
 * and an argument-free onError. Some nested interfaces also declare onTokenExpired. No type in
 * this file implements them.
 */
package com.jalvevel.yiting.my.data;

import com.jalvevel.yiting.mainmenu.data.bean.VerifyLivePwdResDto;
import com.jalvevel.yiting.my.data.bean.MonthlyReportHistoryResDto;
import com.jalvevel.yiting.my.data.bean.MyAlbumDetailResDto;
import com.jalvevel.yiting.my.data.bean.MyBailDetailResDto;
import com.jalvevel.yiting.my.data.bean.MyDistributionDetailResDto;
import com.jalvevel.yiting.my.data.bean.MyInformationInPublishManagementResDto;
import com.jalvevel.yiting.my.data.bean.MyLiveManageItemResDto;
import com.jalvevel.yiting.my.data.bean.SelfHomeAlbumResDto;
import com.jalvevel.yiting.my.data.bean.SelfHomeCourseResDto;
import com.jalvevel.yiting.my.data.bean.WechatSubmitOrderResDto;

import java.util.List;

public interface MyManageCallbacks {

    /**
     * Has the same method set as OperationResultCallback: a payload-free onSuccess plus the three
     * failure paths.
     */
    interface ProgressCallback {
        void onSuccess();

        void onFailure(String error);

        void onTokenExpired();

        void onError();
    }

    interface LiveManageItemCallback {
        void onSuccess(List<MyLiveManageItemResDto> itemResDtoList);

        void onFailure(String error);

        void onTokenExpired();

        void onError();
    }

    /**
     * Declares no success method, so only the three failure outcomes can be reported through it.
     */
    interface ManageActionCallback {

        void onFailure(String error);

        void onTokenExpired();

        void onError();
    }

    interface BailDetailCallback {
        void onSuccess(List<MyBailDetailResDto> resDto);

        void onFailure(String error);

        void onTokenExpired();

        void onError();
    }

    interface DistributionDetailCallback {
        void onSuccess(List<MyDistributionDetailResDto> resDto);

        void onFailure(String error);

        void onTokenExpired();

        void onError();
    }

    /**
     * Has the same shape as WechatOrderCallback; both deliver a WechatSubmitOrderResDto on
     * success.
     */
    interface WechatPayCallback {
        void onSuccess(WechatSubmitOrderResDto resDto);

        void onFailure(String error);

        void onTokenExpired();

        void onError();
    }

    interface OperationResultCallback {
        void onSuccess();

        void onFailure(String error);

        void onTokenExpired();

        void onError();
    }

    interface WechatOrderCallback {
        void onSuccess(WechatSubmitOrderResDto resDto);

        void onFailure(String error);

        void onTokenExpired();

        void onError();
    }

    interface MonthlyReportCallback {
        void onSuccess(List<MonthlyReportHistoryResDto> reportHistoryResDtoList);

        void onFailure(String error);

        void onTokenExpired();

        void onError();
    }

    /**
     * Declares onError before onFailure and has no onTokenExpired, so a token expiry cannot be
     * reported through it.
     */
    interface LivePasswordCallback {
        void onSuccess(VerifyLivePwdResDto resDto);

        void onError();

        void onFailure(String error);
    }

    /**
     * Shares its payload type with the course list in MyDataCallbacks. Like the next three
     * callbacks, it has no onTokenExpired.
     */
    interface ManageCourseCallback {
        void onSuccess(List<SelfHomeCourseResDto> courseResDtoList);

        void onFailure(String error);

        void onError();
    }

    /**
     * Delivers the same album DTO type as SelfHomeAlbumCallback.
     */
    interface ManageAlbumCallback {
        void onSuccess(List<SelfHomeAlbumResDto> albumResDtoList);

        void onFailure(String error);

        void onError();
    }

    interface AlbumDetailCallback {
        void onSuccess(List<MyAlbumDetailResDto> resDtoList);

        void onFailure(String error);

        void onError();
    }

    /**
     * Delivers a list of information items and, like the three callbacks above it, omits
     * onTokenExpired.
     */
    interface InformationPublishCallback {
        void onSuccess(List<MyInformationInPublishManagementResDto> resDtoList);

        void onFailure(String error);

        void onError();
    }
}
