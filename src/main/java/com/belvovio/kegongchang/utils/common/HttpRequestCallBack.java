/*
 * Abstract xUtils request callback whose subclasses supply onSuccess and inherit one shared
 * failure path. That path logs the exception code and closes the progress dialog. It then shows a
 * toast when no Context was given, or otherwise an error dialog built from the code and message.
 */
package com.belvovio.kegongchang.utils.common;

import android.content.Context;
import android.util.Log;

import com.belvovio.kegongchang.customview.DialogView;
import com.belvovio.kegongchang.utils.ProgressDialogUtils;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 统一处理网络请求
 */
public abstract class HttpRequestCallBack <T> extends RequestCallBack<T>{ 

	public static final String TAG = "HttpRequestCallBack";
	
	Context context = null;

	public HttpRequestCallBack(Context contexts) {
		this.context = contexts;
	}
	
	@Override
	public void onFailure(HttpException error, String msg) { 
		JLog.e(TAG,"统一 onFailure"+" "+error.getExceptionCode());
		ProgressDialogUtils.closeProgressDialog();
		// A null Context cannot host a dialog, so a generic toast is shown instead.
		if(context==null){
			ToastUtils.showToast("请求数据失败，请刷新重试");
		}else{
			DialogView.dialogAgainLoginError(context, error.getExceptionCode(), msg);
			Log.e("lc","errorcode------------------->"+error.getExceptionCode());
		}
	}
}
