/*
 * Parses server schedule JSON with Gson and checks what CalendarInfo.getCalendarInfoMap builds
 * from it. Zero-padded and unpadded dates end up under the same key form. Flags absent from the
 * JSON read as false, and entries that lack a full date are dropped.
 */
package com.belvovio.kegongchang.customview.CalendarView.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.HashMap;

/**
 * The schedule list of the server, read as ScheduleListUtils reads it, becomes one CalendarInfo per
 * day under the key the month view looks up: year + "-" + month + "-" + day, no zero padding.
 */
public class CalendarInfoTest {

    @Test
    public void daysAreKeyedWithoutPaddingAndKeepTheirKinds() {
        // The first day is zero-padded ("03-05"), the second is not ("3-6"), so both input forms
        // are covered.
        String json = "{\"code\":\"1\",\"scheduleBeanList\":["
                + "{\"day\":\"2017-03-05\",\"hasExam\":true,\"hasStudyPlan\":true},"
                + "{\"day\":\"2017-3-6\",\"hasNotice\":true,\"hasCourseTable\":true}]}";
        ScheduleBeanResult result = new Gson().fromJson(json, ScheduleBeanResult.class);

        HashMap<String, CalendarInfo> map = CalendarInfo.getCalendarInfoMap(result.getScheduleBeanList());

        assertEquals(2, map.size());
        // "2017-03-05" is found under "2017-3-5", and its month is read as the number 3.
        CalendarInfo fifth = map.get("2017-3-5");
        assertEquals(3, fifth.getMonth());
        assertTrue(fifth.isHasExam());
        assertTrue(fifth.isHasStudyPlan());
        assertFalse(fifth.isHasNotice());
        CalendarInfo sixth = map.get("2017-3-6");
        assertTrue(sixth.isHasNotice());
        assertTrue(sixth.isHasCourseTable());
        assertFalse(sixth.isHasExam());
    }

    @Test
    public void entriesWithoutAYearMonthDaySkipped() {
        // Four entries: one with no day, one with only year and month, a JSON null and one full
        // date; only the last should remain.
        String json = "{\"code\":\"1\",\"scheduleBeanList\":[{\"hasExam\":true},{\"day\":\"2017-03\"},null,"
                + "{\"day\":\"2017-4-1\"}]}";
        ScheduleBeanResult result = new Gson().fromJson(json, ScheduleBeanResult.class);

        HashMap<String, CalendarInfo> map = CalendarInfo.getCalendarInfoMap(result.getScheduleBeanList());

        assertEquals(1, map.size());
        assertTrue(map.containsKey("2017-4-1"));
    }
}
