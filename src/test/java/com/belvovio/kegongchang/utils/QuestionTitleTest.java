/*
 * Round-trips known titles through a local DES/ECB/PKCS5Padding encryptor. It checks that
 * DesUtil.decrypt restores them, and that QuestionUtils.decryptQuestionTitle also normalises line
 * ends and gives empty text for undecryptable or null input.
 */
package com.belvovio.kegongchang.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Question titles arrive DES/ECB/PKCS5Padding-encrypted and Base64-encoded; the app shows them with
 * "\n" line ends, and shows nothing for a title it cannot decrypt.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionTitleTest {

    private static String encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // The round trip passes only if DesUtil decrypts with this same key.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("DES_KEY8".getBytes(StandardCharsets.UTF_8), "DES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void decryptGivesThePlainText() throws Exception {
        // Chinese and full-width characters check that multi-byte UTF-8 text survives the round
        // trip.
        String title = "下列哪个关键字用于继承一个类？(extends / implements)";
        assertEquals(title, DesUtil.decrypt(encrypt(title)));
    }

    @Test
    public void titleLineEndsBecomeNewlines() throws Exception {
        // A "\r\n" pair must become one "\n", not two, and a lone "\r" becomes "\n" too.
        assertEquals("A\nB\nC", QuestionUtils.decryptQuestionTitle(encrypt("A\r\nB\rC")));
    }

    @Test
    public void titleThatIsNotCipherTextOrMissingGivesEmptyText() {
        assertEquals("", QuestionUtils.decryptQuestionTitle("plain title"));
        assertEquals("", QuestionUtils.decryptQuestionTitle(null));
    }
}
