/*
 * Pins the JVM default time zone to UTC around each test, so that formatted dates give the same
 * text on any machine. It then checks TimerFormat, TimeUtiles.strToTime and DateUtils.longToString
 * against fixed millisecond values.
 */
package com.belvovio.kegongchang.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.TimeZone;

/**
 * Play positions and exam times as the screens show them.
 */
public class TimeTextTest {

    private TimeZone saved;

    @Before
    public void useUtc() {
        // Kept so restoreZone can put back the JVM-wide default, which other tests in the same run
        // share.
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void timerShowsMinutesBelowOneHourAndHoursFromThen() {
        assertEquals("00:00", TimerFormat.formatTimer(0));
        // 3599999 ms is one millisecond short of an hour, so it still shows as minutes and
        // seconds; 36123000 ms is 10 h 2 min 3 s.
        assertEquals("59:59", TimerFormat.formatTimer(3599999));
        assertEquals("01:00:00", TimerFormat.formatTimer(3600000));
        assertEquals("10:02:03", TimerFormat.formatTimer(36123000));
    }

    @Test
    public void analysisTimeInMillisIsFormattedAndOtherTextKept() {
        // 2017-03-05 08:09:10 UTC
        assertEquals("2017-03-05 08:09", TimeUtiles.strToTime(" 1488701350000 "));
        assertEquals("3分钟", TimeUtiles.strToTime("3分钟"));
    }

    @Test
    public void longToStringUsesTheGivenPattern() throws Exception {
        assertEquals("2017年 3月5日 08:09", DateUtils.longToString(1488701350000L, "yyyy年 M月d日 HH:mm"));
    }
}
