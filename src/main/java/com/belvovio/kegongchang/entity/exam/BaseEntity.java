package com.belvovio.kegongchang.entity.exam;

/**
 * Common part of the server replies: code 1 means success, msg explains a failure.
 */
public class BaseEntity {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
