/*
 * Links the discover fragment to itself at construction, then builds a list presenter for the
 * fragment's child list from the main-menu repository and the stored context.
 */
package com.jalvevel.yiting.information;

import android.content.Context;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.information.data.InformationRepository;
import com.jalvevel.yiting.mainmenu.MedInfoListFragment;
import com.jalvevel.yiting.mainmenu.MedInfoListPresenter;
import com.jalvevel.yiting.mainmenu.data.MainMenuRepository;

/** The discover tab: joins its med-info list to a presenter. */
public class InformationMainPresenter implements BasePresenter {
    private final Context context;

    public InformationMainPresenter(InformationMainFragment view, InformationRepository repository, Context context) {
        this.context = context;
        view.setPresenter(this);
    }

    public void attachList(MedInfoListFragment list) {
        // The new presenter is not stored here, and every call makes another one.
        new MedInfoListPresenter(list, MainMenuRepository.getInstance(), context);
    }
}
