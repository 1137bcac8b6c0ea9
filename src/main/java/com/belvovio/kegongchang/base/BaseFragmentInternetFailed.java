/*
 * Abstract support-library Fragment base; every concrete subclass must implement internetRetry.
 */
package com.belvovio.kegongchang.base;

import android.support.v4.app.Fragment;

public abstract class BaseFragmentInternetFailed extends Fragment {
    /**
     * 当网络状态恢复时再次刷新页面的操作
     */
    protected abstract void internetRetry();
}
