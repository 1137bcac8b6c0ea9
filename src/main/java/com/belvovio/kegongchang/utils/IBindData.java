/*
 * Callback contract for an HTTP request's string response or its failure.
 */
package com.belvovio.kegongchang.utils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public interface IBindData {
public void onSuccess(ResponseInfo<String> result);
public void onFailure(HttpException ex,String msg);
}
