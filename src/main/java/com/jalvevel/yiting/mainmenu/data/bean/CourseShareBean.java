/*
 * An immutable set of course details for a share page that travels by Parcel. Every field is final
 * and set once by the constructor.
 */
package com.jalvevel.yiting.mainmenu.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** What the share page shows of a course; salerId is null when nobody earns a reward for it. */
public class CourseShareBean implements Parcelable {
    private final Long liveId;
    private final String title;
    private final String avatar;
    private final String nickName;
    private final String remark;
    private final String audioUrl;
    private final Long salerId;
    /**
     * A primitive double, so a bean with no reward carries 0.0 rather than null.
     */
    private final double reward;

    public CourseShareBean(Long liveId, String title, String avatar, String nickName, String remark,
                           String audioUrl, Long salerId, double reward) {
        this.liveId = liveId;
        this.title = title;
        this.avatar = avatar;
        this.nickName = nickName;
        this.remark = remark;
        this.audioUrl = audioUrl;
        this.salerId = salerId;
        this.reward = reward;
    }

    public Long getLiveId() { return liveId; }

    public String getTitle() { return title; }

    public String getAvatar() { return avatar; }

    public String getNickName() { return nickName; }

    public String getRemark() { return remark; }

    public String getAudioUrl() { return audioUrl; }

    public Long getSalerId() { return salerId; }

    public double getReward() { return reward; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // liveId uses writeValue so that a null id survives the Parcel.
        dest.writeValue(liveId);
        dest.writeString(title);
        dest.writeString(avatar);
        dest.writeString(nickName);
        dest.writeString(remark);
        dest.writeString(audioUrl);
        // salerId also uses writeValue, so its null, which means nobody earns a reward, arrives as
        // null on the other side.
        dest.writeValue(salerId);
        // The write order is liveId, title, avatar, nickName, remark, audioUrl, salerId, reward,
        // and createFromParcel must read in exactly that order.
        dest.writeDouble(reward);
    }

    public static final Creator<CourseShareBean> CREATOR = new Creator<CourseShareBean>() {
        @Override
        public CourseShareBean createFromParcel(Parcel in) {
            // Java evaluates constructor arguments left to right, so these reads happen in the
            // order the fields were written; reordering the parameters would break the Parcel.
            return new CourseShareBean((Long) in.readValue(null), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), (Long) in.readValue(null), in.readDouble());
        }

        @Override
        public CourseShareBean[] newArray(int size) {
            return new CourseShareBean[size];
        }
    };
}
