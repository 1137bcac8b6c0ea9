package com.belvovio.kegongchang.entity.exam;

/**
 * Server time in milliseconds; code "1" means success.
 */
public class ExamNetTime {

    private String code;
    private long nowTime;

    public String getCode() {
        return code;
    }

    public long getNowTime() {
        return nowTime;
    }
}
