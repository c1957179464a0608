/*
 * A course label that a picker can mark as chosen and that travels between components by Parcel.
 * The selected flag is local: it is transient and never written to the Parcel, so a label rebuilt
 * from a Parcel starts unselected.
 */
package com.jalvevel.yiting.mainmenu.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** A course label; hasSecondary tells that secondary labels hang under it. */
public class CourseLabelResDto implements Parcelable {
    private Long tagId;
    private String tagName;
    private boolean hasSecondary;
    private transient boolean selected;

    public CourseLabelResDto(Long tagId, String tagName) {
        this.tagId = tagId;
        this.tagName = tagName;
    }

    /**
     * Returns a new list of the labels whose selected flag is set, in input order; an empty input
     * gives an empty list.
     */
    public static ArrayList<CourseLabelResDto> selected(List<CourseLabelResDto> labels) {
        ArrayList<CourseLabelResDto> chosen = new ArrayList<>();
        for (CourseLabelResDto label : labels) {
            if (label.selected) chosen.add(label);
        }
        return chosen;
    }

    public Long getTagId() { return tagId; }

    public String getTagName() { return tagName; }

    public boolean hasSecondary() { return hasSecondary; }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null tagId, which writeLong could not. The reading side must use
        // readValue and follow the same order: id, name, flag.
        dest.writeValue(tagId);
        dest.writeString(tagName);
        dest.writeInt(hasSecondary ? 1 : 0);
    }

    public static final Creator<CourseLabelResDto> CREATOR = new Creator<CourseLabelResDto>() {
        @Override
        public CourseLabelResDto createFromParcel(Parcel in) {
            CourseLabelResDto dto = new CourseLabelResDto((Long) in.readValue(null), in.readString());
            // hasSecondary is set after construction because the constructor takes only the id and
            // the name.
            dto.hasSecondary = in.readInt() == 1;
            return dto;
        }

        @Override
        public CourseLabelResDto[] newArray(int size) {
            return new CourseLabelResDto[size];
        }
    };
}
