package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.view.IBaseView;
import com.lidroid.xutils.exception.HttpException;

/**
 * Listener that hands failures to the view (closing its progress dialog first) so callers only
 * write onHttpRequestBizSuccess. The view may be null; failures are then dropped.
 */
public abstract class OnHttpResultAdapter<T> implements OnHttpResultListener<T> {

    private IBaseView view;

    public OnHttpResultAdapter(IBaseView view) {
        this.view = view;
    }

    @Override
    public void onHttpRequestFailed(HttpException error, String msg) {
        if (view != null) {
            view.closeProgressDialog();
            view.onHttpRequestFailedShow(error, msg);
        }
    }

    @Override
    public void onHttpRequestBizFailed(int code, String msg) {
        if (view != null) {
            view.closeProgressDialog();
            view.onHttpRequestBizFailedShow(code, msg);
        }
    }
}
