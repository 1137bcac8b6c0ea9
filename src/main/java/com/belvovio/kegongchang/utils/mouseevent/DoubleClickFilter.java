package com.belvovio.kegongchang.utils.mouseevent;

/**
 * @ClassName: DoubleClickFilter
 * @Description: 重复点击过滤器
 */
public class DoubleClickFilter {
    // 双击间隔时间（毫秒）
    public final static long INTERVAL = 500;
    /**
     * Shared by all callers; starting at 0 makes the first call return false.
     */
    private static long lastClickTime = 0;

    /*
    *<p>Title: isDoubleClick</p>
    *<p>Description: 判断是否双击 间隔不大于500毫秒是双击 大于500毫秒是单击</p>
    * @return isDoubleClick (true 是双击 false 是单击)
    */
    public static boolean isDoubleClick() {
        long curTime = System.currentTimeMillis();
        long interval = curTime - lastClickTime;
        lastClickTime = curTime;
        // Inclusive: two clicks exactly 500 ms apart still count as a double click.
        return interval <= INTERVAL;
    }
}
