/*
 * Converts the detail fragment's input into a save event on the default EventBus, then asks the
 * fragment to finish its activity.
 */
package com.jalvevel.yiting.mainmenu.live;

import com.jalvevel.yiting.mainmenu.data.bean.SaveCourseDetailEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/** Turns the detail page's input into a SaveCourseDetailEvent: one outline item per non-blank line. */
public class CreateCourseSetDetailPresenter {
    private final CreateCourseSetDetailFragment view;

    public CreateCourseSetDetailPresenter(CreateCourseSetDetailFragment view) {
        this.view = view;
        view.setPresenter(this);
    }

    public void saveDetail(String introduceTxt, ArrayList<String> introduceImgs, String outlineText,
                           Long albumId, String albumName) {
        ArrayList<String> outlines = new ArrayList<>();
        // Each line is trimmed and blank ones are dropped: lines " a ", "" and "b" give [a, b],
        // and an empty text gives an empty list.
        for (String line : outlineText.split("\n")) {
            if (!line.trim().isEmpty()) {
                outlines.add(line.trim());
            }
        }
        // Posting comes first, and with EventBus's default delivery on the posting thread
        // subscribers have run before the activity finishes.
        EventBus.getDefault().post(new SaveCourseDetailEvent(introduceTxt, introduceImgs, outlines, albumId, albumName));
        view.showLastPage();
    }
}
