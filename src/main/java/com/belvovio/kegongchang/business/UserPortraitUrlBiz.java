/*
 * Fetches head-image addresses for a comma-separated list of passports from the main server,
 * parsed into UserPortraitUrlResult.
 */
package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.UserPortraitUrlResult;
import com.belvovio.kegongchang.utils.UrlUtils;

/**
 * 用户头像业务类（主站接口）
 */
public class UserPortraitUrlBiz extends BaseBiz implements IUserPortraitUrlBiz {

    @Override
    public void loadUserPortraitUrl(String passports, OnHttpResultListener<UserPortraitUrlResult> onHttpResultListener) {
        // The passports string goes into the url unchanged, and the url must be set before the
        // send call reads it.
        setHttpUrl(passports);
        sendPostHttpRequest2YL005(UserPortraitUrlResult.class, onHttpResultListener);
    }

    @Override
    protected void setHttpUrl(String... StrParams) {
        url = UrlUtils.getUserPortraitUrl(StrParams[0]);
    }
}
