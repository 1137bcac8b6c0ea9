package com.belvovio.kegongchang.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Map;

/**
 * The push receiver casts "messageType" and "messageId" of the extra JSON to String.
 */
public class GsonHelperTest {

    @Test
    public void jsonToMapKeepsStringValuesStrings() {
        Map<String, Object> map = GsonHelper.getInstance().jsonToMap("{\"messageType\":\"3\",\"messageId\":\"1024\",\"n\":2}");
        assertEquals("3", (String) map.get("messageType"));
        assertEquals("1024", (String) map.get("messageId"));
    }
}
