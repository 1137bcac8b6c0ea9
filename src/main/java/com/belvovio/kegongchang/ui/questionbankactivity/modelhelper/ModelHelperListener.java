/*
 * Callback a helper uses to report that its module has finished initializing.
 */
package com.belvovio.kegongchang.ui.questionbankactivity.modelhelper;

public interface ModelHelperListener {
    /**
     * 初始化完毕
     */
    void onModulePrepared();
}
