/*
 * Aggregate for a user's home page: one MyMainResDto summary plus three lists of courses, albums
 * and information items. Every field starts null, and each getter returns the stored reference
 * itself, so a caller that edits a returned list changes this object's state.
 */
package com.jalvevel.yiting.my.data.bean;

import com.jalvevel.yiting.information.data.bean.InformationDetailHisRelativeInfoResDto;

import java.util.List;

public class SelfHomeResDto {
    private MyMainResDto mainResDto;
    private List<SelfHomeCourseResDto> liveList;
    private List<SelfHomeAlbumResDto> albumList;
    /**
     * Items reuse the information module's relative-info type rather than a type from this
     * package.
     */
    private List<InformationDetailHisRelativeInfoResDto> medInfoList;

    public MyMainResDto getMainResDto() {
        return mainResDto;
    }

    public void setMainResDto(MyMainResDto mainResDto) {
        this.mainResDto = mainResDto;
    }

    public List<SelfHomeCourseResDto> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<SelfHomeCourseResDto> liveList) {
        this.liveList = liveList;
    }

    public List<SelfHomeAlbumResDto> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<SelfHomeAlbumResDto> albumList) {
        this.albumList = albumList;
    }

    public List<InformationDetailHisRelativeInfoResDto> getMedInfoList() {
        return medInfoList;
    }

    public void setMedInfoList(List<InformationDetailHisRelativeInfoResDto> medInfoList) {
        this.medInfoList = medInfoList;
    }
}
