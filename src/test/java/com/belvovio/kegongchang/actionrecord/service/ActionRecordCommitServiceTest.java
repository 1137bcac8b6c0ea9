package com.belvovio.kegongchang.actionrecord.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.WithServer;
import com.belvovio.kegongchang.actionrecord.ActionRecord;
import com.belvovio.kegongchang.actionrecord.dao.ActionRecordDao;
import com.belvovio.kegongchang.actionrecord.dao.impl.ActionRecordImpl;
import com.belvovio.kegongchang.actionrecord.entity.ActionUrl;
import com.belvovio.kegongchang.utils.UrlContant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Action records kept offline and sent by the service that the Me tab starts. */
@RunWith(RobolectricTestRunner.class)
public class ActionRecordCommitServiceTest extends WithServer {

    /**
     * The test's own DAO; the assertions rely on it seeing the same stored records that the app
     * and the service use.
     */
    private final ActionRecordDao dao = new ActionRecordImpl();
    private Intent commit;

    @Before
    public void logInAndClearTheRecords() throws Exception {
        AppRunner.logIn(server, "student1");
        AppRunner.waitForRequest(server, "user_simpleProperty");
        // Polls every 100 ms step until the Me tab has asked for the commit service; the Intent is
        // kept so the tests start the service as the app did.
        AppRunner.runUntil(() -> (commit = startedCommitService()) != null);
        // Records queued during login would otherwise be counted in the size checks below.
        for (ActionUrl left : dao.getActionUrlList()) {
            dao.remove(left.getId());
        }
    }

    @Test
    public void aRecordStoredOfflineIsSentWhenTheMeTabStartsTheService() throws Exception {
        ActionRecord.getInstance().addAction("3", "ReadCourseList", "").commit();
        assertTrue(AppRunner.runUntil(() -> dao.getActionUrlList().size() == 1));
        ActionUrl stored = dao.getActionUrlList().get(0);
        // The stored URL is USERACTIONSTATISTICS plus a query built from the arguments:
        // actionType=3, actionName=ReadCourseList and an empty actionValue.
        assertEquals(UrlContant.USERACTIONSTATISTICS + "?userUID=0&actionClient=Android&actionBegin=&actionEnd=&actionType=3"
                + "&actionName=ReadCourseList&actionValue=&actionPrepend=&actionTest=1&ifEquipment=mobile"
                + "&projectName=ykt", stored.getUrl());
        // startCommand(0, 1) passes no flags and start id 1.
        ServiceController<ActionRecordCommitService> service = Robolectric.buildService(
                ActionRecordCommitService.class, commit).create().startCommand(0, 1);
        assertTrue(AppRunner.runUntil(() -> dao.getActionUrlList().isEmpty()));
        assertTrue(server.data.getAsJsonArray("userActions").toString().contains("\"actionName\":\"ReadCourseList\""));
        // Once the list is empty, the service stops itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aRecordTheServerRefusesIsKeptForTheNextStart() throws Exception {
        // Only the first record points at the USERACTIONSTATISTICS path; the second goes to
        // /logs/none on the same server, and the test expects that send to fail.
        dao.insert(UrlContant.USERACTIONSTATISTICS + "?actionType=3&actionName=MinimizeAPP");
        dao.insert(server.base() + "/logs/none?actionType=3&actionName=ReadIntro");
        ServiceController<ActionRecordCommitService> service = Robolectric.buildService(
                ActionRecordCommitService.class, commit).create().startCommand(0, 1);
        // Waits for the service to stop, not for an empty list, because one record is meant to
        // stay.
        assertTrue(AppRunner.runUntil(() -> shadowOf(service.get()).isStoppedBySelf()));
        assertEquals(1, dao.getActionUrlList().size());
        assertTrue(dao.getActionUrlList().get(0).getUrl().endsWith("actionName=ReadIntro"));
    }

    /** The start of the commit service that the Me tab asked for, if it did. */
    private static Intent startedCommitService() {
        Intent started;
        // Each getNextStartedService call removes one Intent from the queue, so other services
        // started before the commit service are used up here and skipped.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if ("action.commit.action.record".equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }
}
