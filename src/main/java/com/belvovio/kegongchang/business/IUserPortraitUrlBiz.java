package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.UserPortraitUrlResult;

/**
 * 用户头像业务接口
 */
public interface IUserPortraitUrlBiz {

    /**
     * @param passports comma-separated passports, in the order the head images must come back
     */
    void loadUserPortraitUrl(String passports, OnHttpResultListener<UserPortraitUrlResult> onHttpResultListener);
}
