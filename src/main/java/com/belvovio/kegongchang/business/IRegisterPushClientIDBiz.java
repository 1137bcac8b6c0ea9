/*
 * Declares the call that binds a push client id, with its type and provider, answered by a
 * BaseEntity.
 */
package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.BaseEntity;

/**
 * 推送设备标识注册业务接口
 */
public interface IRegisterPushClientIDBiz {

    void registerPushClientID(String clientId, String type, String pushCompany,
                              OnHttpResultListener<BaseEntity> onHttpResultListener);
}
