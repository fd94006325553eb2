/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding under one fixed key, sending
 * each value as Base64 of a fresh 16-byte IV followed by the cipher text. decrypt undoes encrypt
 * by splitting the first 16 decoded bytes back off as the IV.
 */
package cn.lansabex.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encoding of the API's "data" and "sign" values: AES/CBC/PKCS5Padding with the key below and
 * a random IV, sent as Base64(IV + cipher text). Plain Java, so the stand-in server uses it too.
 */
public class CryptUtils {
    /**
     * Changing these key bytes makes every value encrypted under the old key fail to decrypt.
     */
    private static final byte[] KEY = "f7Qm2Lx9Rc4Tv8Wd".getBytes(StandardCharsets.UTF_8);
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String encrypt(String text) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new random IV on each call makes the same text encrypt to a different string every
            // time.
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
            // A null text is encrypted as the empty string; padding rounds up to whole 16-byte
            // blocks, so 20 UTF-8 bytes become 32 cipher bytes and 48 bytes with the IV before
            // Base64.
            byte[] encrypted = cipher.doFinal((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An empty value (no data) decrypts to "". */
    public static String decrypt(String text) throws Exception {
        if (text == null || text.isEmpty()) {
            return "";
        }
        byte[] in = Base64.getDecoder().decode(text);
        // A real value holds the IV plus at least one 16-byte block, so 16 decoded bytes or fewer
        // cannot be one.
        if (in.length <= IV_LENGTH) {
            throw new IllegalArgumentException("not an encrypted value");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"),
                new IvParameterSpec(Arrays.copyOf(in, IV_LENGTH)));
        byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }
}
