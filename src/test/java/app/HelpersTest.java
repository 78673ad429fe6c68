/*
 * Unit tests for the plain helpers: AES hex decryption, the StringHelper joins and TimeFormatter's
 * layout, which changes with whether hours are present.
 */
package app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.ui.AesDecryptor;
import app.ui.TimeFormatter;
import app.util.StringHelper;

public class HelpersTest {
    @Test
    public void decryptsHexAesText() throws Exception {
        // Encrypts with the same key and the provider's default AES transformation, then writes
        // each byte as two lowercase hex digits, the form decrypt must accept; the 13 bytes pad to
        // one 16-byte block, which gives 32 digits.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AesDecryptor.key, "AES"));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal("Morning Light".getBytes())) {
            hex.append(String.format("%02x", b));
        }
        assertEquals("Morning Light", AesDecryptor.decrypt(hex.toString()));
    }

    @Test
    public void stringHelpersJoinTheirParts() {
        assertEquals(14, StringHelper.offsetLength(null, 10));
        assertEquals("abcd", StringHelper.newBuilderOf4(1, "a", "b", "c", "d").toString());
        // The leading int does not appear in any of these results.
        assertEquals("id=3, pos=7", StringHelper.concatStrIntStrInt(0, "id=", 3, ", pos=", 7));
        assertEquals("x1", StringHelper.concatStrInt(0, "x", 1));
        assertEquals("abc", StringHelper.concatThree(2, "a", "b", "c"));
        assertEquals("ab", StringHelper.concatPair("a", "b"));
        assertEquals("store?id=app", StringHelper.newBuilderWith("store?id=").append("app").toString());
    }

    @Test
    public void timeShowsHoursOnlyWhenThere() {
        TimeFormatter formatter = new TimeFormatter();
        // 3725000 ms is 1 h 2 min 5 s: when hours are shown the minutes stay unpadded and the
        // seconds take two digits.
        assertEquals("1:2:05", formatter.formatTime(3725000));
        assertEquals("1:05", formatter.formatTime(65000));
        // 59999 ms drops the partial second, so it shows 0:59 rather than 1:00.
        assertEquals("0:59", formatter.formatTime(59999));
    }
}
