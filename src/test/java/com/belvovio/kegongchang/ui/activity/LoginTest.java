/*
 * Checks the login screen against the test server: the field checks, the trial-product refusal,
 * the signed login URLs and the path to the main screen. AppRunner logs in or types into the login
 * screen. The tests read the resulting toast, the next started intent, and the request counts from
 * WithServer's requests. send drives the app's own HTTP clients directly and blocks by running the
 * looper until either callback has filled its one-slot array.
 */
package com.belvovio.kegongchang.ui.activity;

import static com.belvovio.kegongchang.StartScreens.toastIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.StartScreens;
import com.belvovio.kegongchang.WithServer;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.UrlContant;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login screen: its refusals, the trial rule, the signatures, and the way to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends WithServer {

    /** Sends a request with one of the app's clients and returns the answer (or the HTTP status of a failure). */
    private static String send(HttpUtils http, HttpMethod method, String url) throws Exception {
        // A one-element array lets the anonymous callback store the answer that the method returns
        // afterwards.
        final String[] answer = new String[1];
        http.send(method, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                answer[0] = info.result;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure is turned into "HTTP " plus the status code, so it compares as a plain
                // string.
                answer[0] = "HTTP " + error.getExceptionCode();
            }
        });
        // Callbacks arrive through the looper, so it runs until either one has set the answer.
        AppRunner.runUntil(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void theRightPasswordOpensTheMainScreenAndTheExamServer() throws Exception {
        assertNotNull(AppRunner.logIn(server, "student1"));
        // A successful login also logs in once to the exam system.
        assertEquals(1, requests("/testing/exam/app/login {"));
        // A keep-alive POST through the exam client is answered with code 1, so the exam session
        // set up at login is usable.
        assertEquals("{\"code\":1}", send(MyApplication.examHttp, HttpMethod.POST,
                Constant.BDQN_QUESTION_BANK + UrlContant.EXAM_KEEP_ALIVE_URL));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordKeepTheLoginScreen() throws Exception {
        // An empty passport is refused with a toast before any request.
        ActivityLogin login = AppRunner.logInFromStart("", "123456");
        assertTrue(toastIs("亲，通行证/手机号不能为空呦~"));
        ((EditText) login.findViewById(R.id.et_passport)).setText("student1");
        ((EditText) login.findViewById(R.id.et_password)).setText("");
        // With the passport filled in, an empty password gets its own toast.
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(toastIs("亲，密码不能为空呦~"));
        ((EditText) login.findViewById(R.id.et_password)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong-password toast comes only after the server answers, hence the wait.
        assertTrue(AppRunner.runUntil(() -> toastIs("密码错误")));
        // No next intent means no other screen was started.
        assertNull(StartScreens.nextIntent());
    }

    @Test
    public void anAccountWithOnlyTheTrialProductIsRefused() throws Exception {
        AppRunner.logInFromStart("trial1", "123456");
        // The refusal toast also comes after the server's login answer.
        assertTrue(AppRunner.runUntil(() -> toastIs("亲，体验产品暂不支持移动端，可登录http://learn.example学习呦~")));
        assertNull(StartScreens.nextIntent());
        // The refusal happens before the exam-system login, which is never requested.
        assertEquals(0, requests("exam/app/login"));
    }

    @Test
    public void bothServersRefuseALoginWhoseSignatureDoesNotMatch() throws Exception {
        // Both URLs are signed for student1 with password 123456.
        String login = UrlUtils.getNormalLoginUrl("student1", "123456");
        String exam = UrlUtils.loginExamSys("student1", "123456");
        assertTrue(send(MyApplication.http, HttpMethod.GET, login).contains("\"code\":\"1\""));
        // Changing the passport after signing leaves a signature that no longer matches; the main
        // server answers code "0" as a string.
        assertEquals("{\"code\":\"0\",\"msg\":\"签名错误\"}", send(MyApplication.http, HttpMethod.GET,
                login.replace("student1", "student2")));
        assertEquals("{\"code\":1}", send(MyApplication.examHttp, HttpMethod.POST, exam));
        // The exam server refuses the same way, but its code is a number.
        assertEquals("{\"code\":0,\"msg\":\"签名错误\"}", send(MyApplication.examHttp, HttpMethod.POST,
                exam.replace("student1", "student2")));
    }
}
