/*
 * Encrypts text with AES and a caller-supplied key, returning Base64 text.
 */
package com.jalvevel.yiting.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptUtils {
    /** AES/ECB/PKCS5Padding with the key's UTF-8 bytes (16, 24 or 32 of them), Base64 without line breaks. */
    public static String encrypt(String plain, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // A key of any other byte length makes init throw, and the method passes that on as
        // Exception.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // Padding rounds up to whole 16-byte blocks: 5 plaintext bytes become 16, or 24 Base64
        // characters; 16 bytes become 32.
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
