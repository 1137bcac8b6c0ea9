package com.belvovio.kegongchang.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The login URLs: keys sorted, password sent as its MD5, and the signature (encrypt / _yl005_) the
 * lower-case hex MD5 of the key-sorted "k=v&k=v" followed by "cn_bdqn".
 */
@RunWith(RobolectricTestRunner.class)
public class UrlSignatureTest {

    /** MD5 of "123456"; its byte 0x0a checks that a byte's leading zero is kept. */
    private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void loginUrlSignsPassportAndPasswordThenSortsAllKeys() throws Exception {
        String sign = md5("passport=alice&password=" + MD5_123456 + "cn_bdqn");
        assertEquals(Constant.URL + "/pbsub/web/login/user_login.action?clientType=009&encrypt=" + sign
                        + "&passport=alice&password=" + MD5_123456,
                UrlUtils.getNormalLoginUrl("alice", "123456"));
    }

    @Test
    public void loginUrlIsNullForBlankUserOrPassword() {
        assertNull(UrlUtils.getNormalLoginUrl("  ", "123456"));
        assertNull(UrlUtils.getNormalLoginUrl("alice", " "));
    }

    @Test
    public void examLoginSignsEveryParameterAndPutsTheSignatureFirst() throws Exception {
        String query = "clientType=009&passport=alice&password=" + MD5_123456 + "&version=Version_1.1.2";
        assertEquals(Constant.BDQN_QUESTION_BANK + "exam/app/login?_yl005_=" + md5(query + "cn_bdqn") + "&" + query,
                UrlUtils.loginExamSys("alice", "123456"));
    }
}
