/*
 * Checks the timer that TimePbmainService starts. After login the service's intent is found among
 * the started services, the service is built from it, and the task scheduled on its private Timer
 * is read out to verify its schedule. Running that task by hand must call notice_urgencyList and
 * exam/app/appRefresh. Once the server expires sessions, a further run must clear the service's
 * timer field.
 */
package com.belvovio.kegongchang.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.WithServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/** The keep-alive service that the application starts: every ten minutes it calls both servers. */
@RunWith(RobolectricTestRunner.class)
public class TimePbmainServiceTest extends WithServer {

    @Test
    public void itsTimerCallsBothServersEveryTenMinutesAndStopsWhenACallFails() throws Exception {
        AppRunner.logIn(server, "student1");
        Intent started;
        // Started services are taken in order until the TimePbmainService intent appears, since
        // other services may be started before it.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(TimePbmainService.class.getName()));
        ServiceController<TimePbmainService> service = Robolectric.buildService(TimePbmainService.class, started)
                .create().startCommand(0, 1);
        Timer timer = field(service.get(), TimePbmainService.class, "timer");
        TimerTask tick = timerTask(timer);
        // java.util.Timer stores a fixed-delay period as a negative value, so -600000 means
        // Timer.schedule with ten minutes between runs.
        long period = (Long) unsafe("getLong", tick, TimerTask.class.getDeclaredField("period"));
        long next = (Long) unsafe("getLong", tick, TimerTask.class.getDeclaredField("nextExecutionTime"));
        assertEquals(-600000L, period);
        // The first run must fall about ten minutes from now, with one minute of slack.
        assertTrue(Math.abs(next - System.currentTimeMillis() - 600000L) < 60000L);

        // run() is called directly on the test thread, so the requests happen without waiting ten
        // minutes.
        tick.run();
        assertTrue(AppRunner.waitForRequest(server, "notice_urgencyList"));
        assertTrue(AppRunner.waitForRequest(server, "exam/app/appRefresh"));
        assertNotNull(field(service.get(), TimePbmainService.class, "timer"));

        server.expireSessions();
        tick.run();
        assertTrue(AppRunner.runUntil(() -> field(service.get(), TimePbmainService.class, "timer") == null));
        service.destroy();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /** The task a Timer has scheduled (java.util keeps it private; read the way the JDK's own tools do). */
    private static TimerTask timerTask(Timer timer) throws Exception {
        Object queue = unsafe("getObject", timer, Timer.class.getDeclaredField("queue"));
        TimerTask[] tasks = (TimerTask[]) unsafe("getObject", queue, queue.getClass().getDeclaredField("queue"));
        // Timer's TaskQueue is a binary heap that leaves index 0 unused, so the only scheduled
        // task is at index 1.
        return tasks[1];
    }

    private static Object unsafe(String get, Object o, Field f) throws Exception {
        Class<?> type = Class.forName("sun.misc.Unsafe");
        Object u = field(null, type, "theUnsafe");
        // The field is read at its memory offset with getLong or getObject, so no setAccessible
        // call on java.util classes is needed.
        long offset = (Long) type.getMethod("objectFieldOffset", Field.class).invoke(u, f);
        return type.getMethod(get, Object.class, long.class).invoke(u, o, offset);
    }
}
