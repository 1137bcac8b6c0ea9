/*
 * Holds a user's head image, passport and sex with plain accessors and no logic.
 */
package com.belvovio.kegongchang.entity.exam;

public class UserPortrait {

    private String headImg;

    private String passport;

    private int sex;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    /**
     * sex is a primitive int, so an unset value reads as 0.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
