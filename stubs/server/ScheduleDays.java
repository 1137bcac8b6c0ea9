/*
 * Part of the stand-in servers (see StubServer): the dates of schedule items. Seed items give their day as an offset
 * from today ("dayOffset"), so the schedule stays current whatever day the app runs.
 */
package server;

import com.google.gson.JsonObject;

import java.util.Calendar;

final class ScheduleDays {

    private ScheduleDays() {
    }

    static Calendar dateOf(JsonObject item) {
        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH), d = c.get(Calendar.DATE);
        c.clear();
        c.set(y, m, d);
        c.add(Calendar.DATE, item.get("dayOffset").getAsInt());
        return c;
    }

    /** "y-m-d" without zero padding, as the app writes its days. */
    static String format(Calendar c) {
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
    }

    /** The ScheduleBean flag of an item's kind. */
    static String flagOf(JsonObject item) {
        String kind = item.get("kind").getAsString();
        if (kind.equals("exam")) {
            return "hasExam";
        } else if (kind.equals("notice")) {
            return "hasNotice";
        } else if (kind.equals("course")) {
            return "hasCourseTable";
        }
        return "hasStudyPlan";
    }
}
