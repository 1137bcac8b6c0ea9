/*
 * Posts the push client id, its type and provider to the main server and reports a plain
 * BaseEntity, so success carries only the code and msg.
 */
package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.BaseEntity;
import com.belvovio.kegongchang.utils.UrlUtils;

/**
 * 把推送设备标识绑定到当前用户（主站接口）
 */
public class RegisterPushClientIDBiz extends BaseBiz implements IRegisterPushClientIDBiz {

    @Override
    public void registerPushClientID(String clientId, String type, String pushCompany,
                                     OnHttpResultListener<BaseEntity> onHttpResultListener) {
        // The order here must match setHttpUrl's indexes: clientId is 0, type is 1, pushCompany is
        // 2.
        setHttpUrl(clientId, type, pushCompany);
        sendPostHttpRequest2YL005(BaseEntity.class, onHttpResultListener);
    }

    @Override
    protected void setHttpUrl(String... StrParams) {
        url = UrlUtils.getRegisterClientIDUrl(StrParams[0], StrParams[1], StrParams[2]);
    }
}
