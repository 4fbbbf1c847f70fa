package com.jalvetix.smeclient.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs the calls of the train order service: the MD5 (lower-case hex) of the method name followed
 * by the timestamp sent with the call.
 */
public class MD5Util {

    public static String genSign(String methodName, String timestamp) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((methodName + timestamp).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
