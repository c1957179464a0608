/*
 * Declares the two callbacks for the EDA hot requests, one for the list and one for a single
 * detail, each with success, error message and login-required outcomes.
 */
package com.jalvevel.yiting.eda.data;

import com.jalvevel.yiting.eda.data.bean.EDAHotDetailResDto;
import com.jalvevel.yiting.eda.data.bean.EDAHotMoreBean;

import java.util.List;

public interface EDAHotCallbacks {
    interface EDAHotListCallback {
        void onSuccess(List<EDAHotMoreBean> result);

        void onError(String errorMsg);

        void onLogin();
    }

    interface EDAHotDetailCallback {
        void onSuccess(EDAHotDetailResDto detailResDto);

        void onError(String errorMsg);

        void onLogin();
    }
}
