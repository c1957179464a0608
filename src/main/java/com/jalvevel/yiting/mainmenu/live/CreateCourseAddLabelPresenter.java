/*
 * Loads two label lists in parallel and merges them into one list, course labels at the front and
 * jk labels at the end whichever reply comes first. Selection state lives on the label objects
 * themselves, the same objects handed to the view, and the limit is counted over the merged list.
 * Confirming collects the selected labels and sends them to the secondary page if any has
 * secondary labels, otherwise to the success page.
 */
package com.jalvevel.yiting.mainmenu.live;

import android.content.Context;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.mainmenu.data.MainMenuRepository;
import com.jalvevel.yiting.mainmenu.data.bean.CourseLabelResDto;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/** At most three labels from both grids together; any with secondary labels leads on to those. */
public class CreateCourseAddLabelPresenter implements CreateCourseAddLabelContract.Presenter {
    private final CreateCourseAddLabelContract.View view;
    private final MainMenuRepository repository;
    private final Context context;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Merged list of both origins; toggling a flag on one of these objects also changes what the
     * view shows for it.
     */
    private final List<CourseLabelResDto> labels = new ArrayList<>();

    public CreateCourseAddLabelPresenter(CreateCourseAddLabelContract.View view, MainMenuRepository repository, Context context) {
        this.view = view;
        this.repository = repository;
        this.context = context;
        view.setPresenter(this);
    }

    @Override
    public void loadLabels() {
        // Both requests start at once; their replies may arrive in either order, which
        // LabelCallback handles.
        subscriptions.add(repository.getCourseLabels(context, new LabelCallback(1)));
        subscriptions.add(repository.getJkLabels(context, new LabelCallback(2)));
    }

    @Override
    public void selectLabel(CourseLabelResDto label) {
        // Only a label not yet selected is refused: with 3 selected a fourth tap shows the hint,
        // but tapping a selected one still clears it.
        if (!label.isSelected() && CourseLabelResDto.selected(labels).size() == 3) {
            view.showErrorMsg(context.getString(R.string.label_max_hint));
        } else {
            label.setSelected(!label.isSelected());
        }
    }

    @Override
    public void confirmSelectedLabels() {
        ArrayList<CourseLabelResDto> chosen = CourseLabelResDto.selected(labels);
        // An empty choice shows a hint and goes nowhere.
        if (chosen.isEmpty()) {
            view.showErrorMsg(context.getString(R.string.label_null_hint));
            return;
        }
        for (CourseLabelResDto label : chosen) {
            // One label with secondary labels is enough to send the whole chosen list onward, not
            // only that label.
            if (label.hasSecondary()) {
                view.showChosenSecondaryLabelPage(chosen);
                return;
            }
        }
        view.showSelectSuccessPage(chosen);
    }

    @Override
    public void unsubscribe() {
        subscriptions.clear();
    }

    private class LabelCallback implements MainMenuRepository.Callback<List<CourseLabelResDto>> {
        private final int origin;

        LabelCallback(int origin) {
            this.origin = origin;
        }

        @Override
        public void onSuccess(List<CourseLabelResDto> data) {
            // Course labels (origin 1) go in at index 0 and jk labels at the end: if jk replies
            // first with 4 items and course then brings 5, course takes indexes 0-4 and jk 5-8.
            labels.addAll(origin == 1 ? 0 : labels.size(), data);
            view.showData(data, origin);
        }

        @Override
        public void onFailure(String errorMsg) {
            view.showErrorMsg(errorMsg);
        }
    }
}
