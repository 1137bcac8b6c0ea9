/*
 * Stand-in for xUtils 2's DbException (an outside library that can't be had here): a failed
 * database operation of DbUtils.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable cause) {
        super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
    }
}
