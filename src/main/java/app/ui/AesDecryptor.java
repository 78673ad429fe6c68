/*
 * Turns a hex string into bytes and decrypts them with AES under a fixed 16-byte key built into
 * the class, returning the plaintext as a String. The key array is public and static. Every
 * decryption uses that one key.
 */
package app.ui;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
    public static final byte[] key = {
            'P', 'L', 'A', 'C',
            'E', 'H', 'O', 'L',
            'D', 'E', 'R', '_',
            'K', 'E', 'Y', '!'
    };

    /**
     * Throws the listed crypto exceptions when the cipher is unavailable or when the data length
     * or padding does not fit. Any char that is not a hex digit makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static String decrypt(String encoded) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Each pair of hex chars becomes one byte, so "0aff" gives 0x0A and 0xFF. With an odd
        // length, the last char is dropped by the integer division.
        byte[] encrypted = new byte[encoded.length() / 2];
        for (int i = 0; i < encrypted.length; i++) {
            int j = i * 2;
            // A pair such as "ff" parses to 255, and the byte cast stores it as -1. That byte is
            // still 0xFF.
            encrypted[i] = (byte) Integer.valueOf(encoded.substring(j, j + 2), 16).intValue();
        }
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        // The transformation names only "AES", so the provider's default mode and padding apply.
        Cipher c = Cipher.getInstance("AES");
        c.init(Cipher.DECRYPT_MODE, keySpec);
        byte[] decrypted = c.doFinal(encrypted);
        // The decrypted bytes are turned into text with the platform default charset.
        return new String(decrypted);
    }
}
