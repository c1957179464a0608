/*
 * Gathers the first-level labels from the two lists given at construction and asks the repository,
 * in one request, for the secondary labels under all their tag ids. The reply is kept and shown;
 * toggling a secondary label has no limit. Confirming always opens the success page with every
 * first-level label and whichever secondary labels are selected, even when none is.
 */
package com.jalvevel.yiting.mainmenu.live;

import android.content.Context;

import com.jalvevel.yiting.mainmenu.data.MainMenuRepository;
import com.jalvevel.yiting.mainmenu.data.bean.CourseLabelResDto;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/** The secondary labels under the chosen first-level labels (course and jk lists together). */
public class CreateCourseAddSecondaryLabelPresenter implements CreateCourseAddSecondaryLabelContract.AddSecondaryLabelPresenter,
        MainMenuRepository.Callback<List<CourseLabelResDto>> {
    private final CreateCourseAddSecondaryLabelContract.AddSecondaryLabelView view;
    private final MainMenuRepository repository;
    private final Context context;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final List<CourseLabelResDto> firstLevelLabels = new ArrayList<>();
    private List<CourseLabelResDto> secondaryLabels = new ArrayList<>();

    /**
     * Either list may be null and is then skipped; course labels come before jk labels in
     * firstLevelLabels.
     */
    public CreateCourseAddSecondaryLabelPresenter(CreateCourseAddSecondaryLabelContract.AddSecondaryLabelView view,
                                                  MainMenuRepository repository, Context context,
                                                  ArrayList<CourseLabelResDto> courseLabels,
                                                  ArrayList<CourseLabelResDto> jkLabels, String labelOrigin) {
        this.view = view;
        this.repository = repository;
        this.context = context;
        if (courseLabels != null) firstLevelLabels.addAll(courseLabels);
        if (jkLabels != null) firstLevelLabels.addAll(jkLabels);
        view.setPresenter(this);
    }

    @Override
    public void loadSecondaryLabels() {
        // One id per first-level label in course-then-jk order; repeated ids are sent as they are.
        List<Long> tagIds = new ArrayList<>();
        for (CourseLabelResDto label : firstLevelLabels) {
            tagIds.add(label.getTagId());
        }
        subscriptions.add(repository.getSecondaryLabels(context, tagIds, this));
    }

    @Override
    public void onSuccess(List<CourseLabelResDto> data) {
        // Replaces the earlier list, so selections made on a previous reply are lost.
        secondaryLabels = data;
        view.showData(data);
    }

    @Override
    public void onFailure(String errorMsg) {
        view.showErrorMsg(errorMsg);
    }

    @Override
    public void selectLabel(CourseLabelResDto label) {
        label.setSelected(!label.isSelected());
    }

    @Override
    public void confirmSelectedLabels() {
        // Only the secondary list is filtered; firstLevelLabels goes through exactly as built in
        // the constructor.
        view.showSelectSuccessPage(firstLevelLabels, CourseLabelResDto.selected(secondaryLabels));
    }

    @Override
    public void unsubscribe() {
        subscriptions.clear();
    }
}
