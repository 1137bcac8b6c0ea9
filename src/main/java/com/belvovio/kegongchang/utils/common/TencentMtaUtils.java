/*
 * Reports custom key-value events to Tencent MTA through StatService.trackCustomKVEvent, each
 * built from a Properties map. One variant sends the event name as its own property with an empty
 * value. The others attach the current product's id and name read from GlobalVariables, and
 * optionally a paper type. The product variants depend on a current product having been set, for
 * example by the login flow.
 */
package com.belvovio.kegongchang.utils.common;

import android.content.Context;

import com.belvovio.kegongchang.GlobalVariables;
import com.tencent.stat.StatService;

import java.util.Properties;

public class TencentMtaUtils {

    /**
     * 跟踪事件，数据埋点, 不带任何参数
     * @param context
     * @param propertyName
     */
    public static void trackEvent(Context context, String propertyName) {
        Properties prop = new Properties();
        prop.setProperty(propertyName, "");//自定义事件变量名称，事件值为空
        StatService.trackCustomKVEvent(context, propertyName, prop);
    }

    /**
     * 跟踪事件，数据埋点，事件参数包含产品id，产品名称
     * @param context
     * @param propertyName
     */
    public static void trackEventWithProduct(Context context, String propertyName) {
        Properties prop = new Properties();
        // No event is reported at all when there is no GlobalVariables instance or no current
        // product, so the product fields below can be read without a null check.
        if (null == GlobalVariables.getInstance() || null == GlobalVariables.getInstance().getCurrentProduct()) {
            return;
        }
        prop.setProperty("productId", "" + GlobalVariables.getInstance().getCurrentProductId());
        prop.setProperty("productName", "" + GlobalVariables.getInstance().getCurrentProduct().getProductName());
        StatService.trackCustomKVEvent(context, propertyName, prop);
    }

    /**
     * Reads the current product with no guard, so a current product must already be set. The paper
     * type is normalised by mapping the three answer-screen names to "SkillTest", "ReviewTest" or
     * "SimulationTest", and any other value is reported unchanged.
     */
    public static void trackEventWithProductAndPaperType(Context context, String propertyName, String paperType) {
        Properties prop = new Properties();
        prop.setProperty("productId", "" + GlobalVariables.getInstance().getCurrentProductId());
        prop.setProperty("productName", "" + GlobalVariables.getInstance().getCurrentProduct().getProductName());
        if ("ActivityClassSkillTestAnswer".equals(paperType)) {
            paperType = "SkillTest";
        } else if ("ActivityClassAnswer".equals(paperType)) {
            paperType = "ReviewTest";
        } else if ("ActivitySimulationTestAnswer".equals(paperType)) {
            paperType = "SimulationTest";
        }
        prop.setProperty("paperType", paperType);
        StatService.trackCustomKVEvent(context, propertyName, prop);
    }
}
