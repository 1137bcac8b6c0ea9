package com.belvovio.kegongchang.entity.exam;

/**
 * Seconds left until a unified exam ends; code "1" means success.
 */
public class UnifiedTestRemainTime {

    private String code;
    private long countDown;

    public String getCode() {
        return code;
    }

    public long getCountDown() {
        return countDown;
    }
}
