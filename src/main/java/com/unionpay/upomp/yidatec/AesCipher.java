package com.unionpay.upomp.yidatec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in CBC mode with PKCS5 padding; key and initial vector are the UTF-8 bytes of two 16-character
 * strings. Used for the envelope's key wrap, sensitive fields and PIN blocks.
 */
public final class AesCipher {
    private static byte[] run(int mode, byte[] data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new IvParameterSpec(iv.getBytes("UTF-8")));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] encrypt(byte[] data, String key, String iv) {
        return run(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    public static byte[] encrypt(String data, String key, String iv) throws java.io.UnsupportedEncodingException {
        return encrypt(data.getBytes("UTF-8"), key, iv);
    }

    public static byte[] decrypt(byte[] data, String key, String iv) {
        return data == null ? null : run(Cipher.DECRYPT_MODE, data, key, iv);
    }
}
