package com.zenreren.cpbase.authentication.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password hashes and decryption of the third-party login settings.
 */
public class EncryptUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Lowercase hex MD5 of the UTF-8 text.
     */
    public static String MD5(String text) {
        byte[] digest = md5(text);
        char[] hex = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            hex[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
            hex[i * 2 + 1] = HEX[digest[i] & 0x0f];
        }
        return new String(hex);
    }

    /**
     * The hex MD5 of the text, reversed: the password form sent by the login.
     */
    public static String reverseMD5(String text) {
        return new StringBuilder(MD5(text)).reverse().toString();
    }

    /**
     * Decrypts a value of GetOpenSetInfo: AES/ECB/PKCS5Padding with the 16 raw MD5 bytes of the key,
     * the cipher text given as Base64. Returns null when it cannot be decrypted.
     */
    public static String DecryptCode(String key, String cipherText) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(key), "AES"));
            byte[] plain = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
            return new String(plain, "UTF-8");
        } catch (GeneralSecurityException e) {
            LogUtil.e("EncryptUtil", "decrypt failed: " + e);
        } catch (UnsupportedEncodingException e) {
            LogUtil.e("EncryptUtil", "decrypt failed: " + e);
        } catch (IllegalArgumentException e) {
            LogUtil.e("EncryptUtil", "decrypt failed: " + e);
        }
        return null;
    }

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
