package com.belvovio.kegongchang.utils;

import android.content.Context;

/**
 * Converts dp to pixels for the screen of the given context.
 */
public class DensityUtil {

    /**
     * For example 66dp at density 3.0 gives 198px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
