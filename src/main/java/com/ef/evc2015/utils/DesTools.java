/*
 * Encrypts a string with AES-GCM under a key taken from the SHA-256 digest of a fixed passphrase,
 * and turns such output back into an object by parsing the plaintext as JSON with Gson. desEncrypt
 * writes Base64 with no line wraps of a random 12-byte IV followed by the ciphertext and its
 * 128-bit tag, which is the layout desDecrypt reads. Both methods return null on any failure
 * instead of throwing.
 */
package com.ef.evc2015.utils;

import android.util.Base64;

import com.google.gson.Gson;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesTools {
    /**
     * Hashed with SHA-256 on each call to give the 32-byte AES key, so both methods must see the
     * same value.
     */
    private static String desKey = "YOUR_DES_KEY";
    private static String charsetName = "UTF-8";

    /**
     * Every Throwable is caught, so bad Base64, fewer than 12 decoded bytes, a failed tag check or
     * bad JSON all end in null.
     */
    public static <T> T desDecrypt(String value, Class<T> clazz) {
        T ret = null;
        Logger.d("DesTools", "Decrypt with: " + value);
        try {
            SecretKey key = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(desKey.getBytes(charsetName)), "AES");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            byte[] data = android.util.Base64.decode(value, android.util.Base64.NO_WRAP);
            // The first 12 bytes are the IV desEncrypt put before the ciphertext.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, 12));
            // doFinal checks the 16-byte tag at the end of the data and throws if the bytes were
            // changed.
            byte[] output = cipher.doFinal(data, 12, data.length - 12);
            String szRet = new String(output, charsetName);
            Logger.d("DesTools", "Decrypt succeeded");
            ret = new Gson().fromJson(szRet, clazz);
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.d("DesTools", "Decrypt failure: " + t.getMessage());
        }
        return ret;
    }

    /**
     * Output size example: a 5-byte input gives 12 + 5 + 16 = 33 bytes, which is 44 Base64
     * characters.
     */
    public static String desEncrypt(String value) {
        String result = null;
        Logger.d("DesTools", "Encrypt started");
        try {
            SecureRandom sr = new SecureRandom();
            SecretKey key = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(desKey.getBytes(charsetName)), "AES");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // A new random IV on each call makes equal inputs give different outputs.
            byte[] iv = new byte[12];
            sr.nextBytes(iv);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] data = cipher.doFinal(value.getBytes(charsetName));
            // The IV goes before the ciphertext, where desDecrypt reads it.
            result = android.util.Base64.encodeToString(ByteBuffer.allocate(iv.length + data.length).put(iv).put(data).array(), android.util.Base64.NO_WRAP);

            Logger.d("DesTools", "Encrypt result: " + result);
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.d("DesTools", "Encrypt failure: " + t.getMessage());
        }
        return result;
    }
}
