/*
 * Groups a CommBannBean, a BbListBean and a PlateBean with a state String so the three travel as
 * one object. The setters store each reference as given, without copying, and every field starts
 * null until its setter runs.
 */
package com.belvovio.kegongchang.community.model;

public class HomeBblistEnty {
    private String state;
    private CommBannBean mCommBannBean;
    private BbListBean mBbListBean;
    private PlateBean mPlateBean;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public CommBannBean getCommBannBean() {
        return mCommBannBean;
    }

    public void setCommBannBean(CommBannBean commBannBean) {
        mCommBannBean = commBannBean;
    }

    public BbListBean getBbListBean() {
        return mBbListBean;
    }

    public void setBbListBean(BbListBean bbListBean) {
        mBbListBean = bbListBean;
    }

    public PlateBean getPlateBean() {
        return mPlateBean;
    }

    public void setPlateBean(PlateBean plateBean) {
        mPlateBean = plateBean;
    }
}
