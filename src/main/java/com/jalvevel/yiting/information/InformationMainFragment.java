/*
 * Builds the discover tab's view, puts the med-info list in it as a child fragment, then hands
 * that list to the presenter. setPresenter must be called before the view is created, because
 * onCreateView uses the presenter without a null check.
 */
package com.jalvevel.yiting.information;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseFragment;
import com.jalvevel.yiting.mainmenu.MedInfoListFragment;

/** The discover tab: the med-info list. */
public class InformationMainFragment extends BaseFragment {
    private InformationMainPresenter mPresenter;

    public static InformationMainFragment newInstance() {
        return new InformationMainFragment();
    }

    public void setPresenter(InformationMainPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information_main, container, false);
        // Looking up the child first lets a list that the child manager restored be reused, so it
        // is not added a second time to the same container.
        MedInfoListFragment list = (MedInfoListFragment) getChildFragmentManager().findFragmentById(R.id.information_main_container);
        if (list == null) {
            list = MedInfoListFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.information_main_container, list).commit();
        }
        mPresenter.attachList(list);
        return view;
    }
}
