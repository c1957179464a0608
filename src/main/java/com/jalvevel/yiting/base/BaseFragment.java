/*
 * Fragment base that keeps the host Activity in mActivity from onAttach on; the field is null
 * before attach and is not cleared on detach.
 */
package com.jalvevel.yiting.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }
}
