/*
 * Builds the encrypted answer the way the tests expect core_downM3u8 to send it, and checks that
 * Decrypt and AES turn it back into the playlist. It then checks what M3U8ParserUtiles reads from
 * a decrypted playlist, with and without a key line, and that BytesUtil writes a hex IV as raw
 * bytes. Decrypt.desString and Decrypt.getDecodeM3u8File share state, so they must be called in
 * that order.
 */
package com.belvovio.kegongchang.m3u8.utiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.apache.commons.codec.binary.Hex;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * An encrypted playlist as core_downM3u8 answers it ("key part,playlist part", hex AES/ECB), then
 * the parts of the decrypted playlist that playing and downloading rewrite: IV, key URI, segments.
 */
public class M3u8PlaylistTest {

    /**
     * CRLF line ends, a blank line between segments, and a quoted key URI test that parsing copes
     * with more than plain LF lines.
     */
    private static final String PLAYLIST = "#EXTM3U\r\n"
            + "#EXT-X-TARGETDURATION:10\r\n"
            + "#EXT-X-KEY:METHOD=AES-128,IV=0x00112233445566778899AABBCCDDEEFF,URI=\"segments.key\"\r\n"
            + "#EXTINF:10,\r\n"
            + "http://admin-flv.school.example/c1/0.ts\r\n"
            + "\r\n"
            + "#EXTINF:4.5,\r\n"
            + "http://admin-flv.school.example/c1/1.ts\r\n"
            + "#EXT-X-ENDLIST\r\n";

    /**
     * The rule gives each test a fresh folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The key string's UTF-8 bytes are the AES key, so they must number 16, 24 or 32; both keys
     * used here are 16 ASCII characters, which gives AES-128. The output is lowercase hex.
     */
    private static String encryptHex(String plain, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Hex.encodeHexString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    private static InputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void serverAnswerDecryptsToThePlaylist() throws Exception {
        String playlistKey = "k3y0f7h1sl3ss0n!";
        // The answer is the encrypted playlist key, a comma, the playlist encrypted with that key
        // in uppercase hex, and a newline, so both hex cases and the line end are exercised.
        String answer = encryptHex(playlistKey, "M3U8_KEY_16BYTES") + "," + encryptHex(PLAYLIST, playlistKey).toUpperCase() + "\n";

        String key = Decrypt.desString(answer);

        assertEquals(playlistKey, key);
        // getDecodeM3u8File takes no argument, so it returns the playlist part that desString has
        // just split from the answer.
        assertEquals(PLAYLIST, AES.Decrypt(Decrypt.getDecodeM3u8File(), key));
    }

    @Test
    public void keyLineGivesIvAndQuotedUriAndSegmentsKeepTheirOrder() throws Exception {
        assertEquals("00112233445566778899AABBCCDDEEFF", M3U8ParserUtiles.getM3u8IVKey(stream(PLAYLIST)));
        // The IV comes back without its 0x prefix, while the URI keeps its quotes.
        assertEquals("\"segments.key\"", M3U8ParserUtiles.getM3u8Key(stream(PLAYLIST)));
        // Tags and the blank line are skipped, and the segment URLs come back in playlist order.
        assertEquals(Arrays.asList("http://admin-flv.school.example/c1/0.ts", "http://admin-flv.school.example/c1/1.ts"),
                M3U8ParserUtiles.parseUrl(PLAYLIST));
    }

    @Test
    public void playlistWithoutKeyLineGivesEmptyIvAndUri() throws Exception {
        // Without an EXT-X-KEY line, both getters return an empty string rather than failing.
        String plain = "#EXTM3U\n#EXTINF:10,\nhttp://x.example/0.ts\n";
        assertEquals("", M3U8ParserUtiles.getM3u8IVKey(stream(plain)));
        assertEquals("", M3U8ParserUtiles.getM3u8Key(stream(plain)));
    }

    @Test
    public void ivIsSavedAsTheRawKeyFile() throws Exception {
        // The c1 folder does not exist yet, so the write must create it.
        File keyFile = new File(folder.getRoot(), "c1/segments.key");

        BytesUtil.toSaveHexString("00112233445566778899AABBCCDDEEFF", keyFile.getPath());

        // The expected bytes are decoded from lowercase hex, which shows that the uppercase input
        // was written as the same 16 raw bytes.
        assertArrayEquals(Hex.decodeHex("00112233445566778899aabbccddeeff".toCharArray()), Files.readAllBytes(keyFile.toPath()));
    }
}
