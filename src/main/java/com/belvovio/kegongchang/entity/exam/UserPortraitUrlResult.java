/*
 * Adds to BaseEntity a list of UserPortrait entries under headImgList, null until set.
 */
package com.belvovio.kegongchang.entity.exam;

import java.util.List;

public class UserPortraitUrlResult extends BaseEntity{

    private List<UserPortrait> headImgList;

    public List<UserPortrait> getHeadImgList() {
        return headImgList;
    }

    public void setHeadImgList(List<UserPortrait> headImgList) {
        this.headImgList = headImgList;
    }
}
