/*
 * Turns a tag into a file name by hashing its default-charset bytes with MD5 and printing the
 * digest as a base-36 number.
 */
package com.ef.efekta.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5FileNameGenerator implements FileNameGenerator {

    private static final String HASH_ALGORITHM = "MD5";
    /**
     * Ten digits plus 26 letters, so names use 0-9 and a-z.
     */
    private static final int RADIX = 10 + 26;

    private static byte[] md5(byte[] data) {
        byte[] key = null;
        try {
            MessageDigest hash = MessageDigest.getInstance(HASH_ALGORITHM);
            hash.update(data);
            key = hash.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return key;
    }

    @Override
    public String generate(String tag) {
        byte[] md5 = md5(tag.getBytes());
        // BigInteger reads the digest as signed two's complement, so abs keeps a minus sign out of
        // the name.
        BigInteger bi = new BigInteger(md5);
        return bi.abs().toString(RADIX);
    }

}
