package com.ef.evc2015.utils;

import android.util.Base64;

import com.google.gson.Gson;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES with a key taken from desKey. DESKeySpec uses only its first 8 bytes. Both methods must keep
 * the same transformation, charset and Base64 flags, or stored data will no longer decrypt.
 */
public class DesTools {
    private static String desKey = "YOUR_DES_KEY";
    private static String charsetName = "UTF-8";

    /**
     * Returns null on any failure, including bad Base64, a wrong key, bad padding or JSON that
     * does not match clazz.
     */
    public static <T> T desDecrypt(String value, Class<T> clazz) {
        T ret = null;
        Logger.d("DesTools", "Decrypt with: " + value);
        try {
            SecureRandom sr = new SecureRandom();
            DESKeySpec dks = new DESKeySpec(desKey.getBytes(charsetName));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key, sr);
            // NO_WRAP must match desEncrypt.
            byte[] data = android.util.Base64.decode(value, android.util.Base64.NO_WRAP);
            byte[] output = cipher.doFinal(data);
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
     * The input is encoded as UTF-8 and the result is Base64 with NO_WRAP. Returns null on any
     * failure.
     */
    public static String desEncrypt(String value) {
        String result = null;
        Logger.d("DesTools", "Encrypt started");
        try {
            SecureRandom sr = new SecureRandom();
            DESKeySpec dks = new DESKeySpec(desKey.getBytes(charsetName));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, key, sr);
            byte[] data = cipher.doFinal(value.getBytes(charsetName));
            result = android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);

            Logger.d("DesTools", "Encrypt result: " + result);
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.d("DesTools", "Encrypt failure: " + t.getMessage());
        }
        return result;
    }
}
