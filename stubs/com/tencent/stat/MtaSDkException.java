/*
 * Stand-in for Tencent MTA's MtaSDkException (MTA is an analytics service that can't be had
 * here): thrown by StatService.startStatService when it is started without a context or app key.
 */
package com.tencent.stat;

public class MtaSDkException extends Exception {

    public MtaSDkException(String detailMessage) {
        super(detailMessage);
    }
}
