/*
 * Stand-in for the framework's DESEDE: triple DES (DESede/ECB/PKCS5Padding) with the 24-byte key
 * configuration.properties "desede.key"; cipher text is Base64. Null stays null.
 */
package com.evtetec.utils;

import com.evtetec.exception.HorizonException;
import com.evtetec.profile.AppConfig;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Each call reads desede.key again and builds a new Cipher; a missing key, a key the cipher
 * rejects, or bad padding on decryption ends as HorizonException.
 */
public class DESEDE {

    public static String encryptIt(String text) {
        return text == null ? null
                : Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decryptIt(String cipherText) {
        if (cipherText == null) {
            return null;
        }
        try {
            return new String(run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(cipherText.trim())), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new HorizonException("DESede: not Base64 cipher text");
        }
    }

    private static byte[] run(int mode, byte[] input) {
        String key = AppConfig.get("configuration", "desede.key");
        if (key == null) {
            throw new HorizonException("configuration desede.key is missing");
        }
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DESede"));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new HorizonException("DESede: " + e.getMessage());
        }
    }
}
