/*
 * Provides static crypto helpers for the payment flow. Most public methods forward directly to
 * NativeMmm. encryptString and computeSchkString first pass bytes of a bundled image resource, the
 * flag -1 and a private data-file path to getnyttttt, and only then request the native result.
 * computeSchkString also passes the app's signature hash and SplashActivity.targetFileName through
 * getFileToByte before that request. Separately, encryptBytes, encryptText and decryptBytes run a
 * javax.crypto Cipher with a key taken from the UTF-8 bytes of a string, and return null on any
 * failure.
 */
package com.unionpay.upomp.yidatec.util;

import com.unionpay.upomp.yidatec.BindClickListener;
import com.unionpay.upomp.yidatec.UiConstants;
import com.unionpay.upomp.yidatec.ValidationUtils;
import com.unionpay.upomp.yidatec.controller.ActivityController;
import com.unionpay.upomp.yidatec.transactionmanage.SplashActivity;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SCHK {
	/**
	 * Both encryptBytes and decryptBytes read this transformation, so data encrypted here can only
	 * be decrypted with the same transformation and key string.
	 */
	private static final String transformation = UiConstants.CIPHER_TRANSFORMATION; 
	// The native library "mmm" is replaced by its Java stand-in NativeMmm (stubs/src).
	public static int getnyttttt(byte[] data, int flag, String path) { return NativeMmm.getnyttttt(data, flag, path); }
	public static String getSCHK() { return NativeMmm.getSCHK(); }
	public static String getJniSVString(byte[] data, String text) { return NativeMmm.getJniSVString(data, text); }
	public static String getJniVString(byte[] data, String text) { return NativeMmm.getJniVString(data, text); }
	public static String getJniEncString(String str) { return NativeMmm.getJniEncString(str); }
	public static String getJniDecString(String str) { return NativeMmm.getJniDecString(str); }
	public static String getJniSCHKString(String str) { return NativeMmm.getJniSCHKString(str); }
	public static String getJniSCHKStringUrl(String str) { return NativeMmm.getJniSCHKStringUrl(str); }
	public static void getFileToByte(String path, String filename) { NativeMmm.getFileToByte(path, filename); }

	/** The body cipher of the envelope (= encryptText). */
	public static byte[] a(String content, String key) {
		// Returns null if UTF-8 encoding or the cipher step throws, so callers must check for
		// null.
		return encryptText(content, key);
	}

	/** The reply cipher (= decryptBytes). */
	public static byte[] a(byte[] content, String key) {
		return decryptBytes(content, key);
	}

	/** Protects the stored secret (= encryptString). */
	public static String a(String secret) {
		return encryptString(secret);
	}

	/** Reads the stored secret back. */
	public static String b(String secret) {
		// Calls the native decoder directly, without the getnyttttt setup that encryptString
		// performs before encoding.
		return getJniDecString(secret);
	}
	
	public static String encryptString(String password){
		// Hand the bundled resource and the data file path to the native library first
		byte[] fileByte = ValidationUtils.readResourceBytes("/res/drawable-hdpi/upomp_soft_keyboard_shift_popup.png");
		int i = -1;
		// getDir with mode 0 returns an app-private directory named "yde_" plus DATA_FILE_NAME,
		// creating it if needed; the file of the same name inside it is what getnyttttt receives.
		String path = ActivityController.appContext.getDir("yde_"+UiConstants.DATA_FILE_NAME, 0).getAbsolutePath()+"/"+UiConstants.DATA_FILE_NAME;
		getnyttttt(fileByte,i,path);
		return getJniEncString(password);
	}
	
	/**
	 * The three native calls run in this order: getnyttttt, then getFileToByte with the signature
	 * hash, then getJniSCHKString on the given url.
	 */
	public static String computeSchkString(String url){
		byte[] fileByte = ValidationUtils.readResourceBytes("/res/drawable-hdpi/upomp_soft_keyboard_shift_popup.png");
		int i = -1;
		String path = ActivityController.appContext.getDir("yde_"+UiConstants.DATA_FILE_NAME, 0).getAbsolutePath()+"/"+UiConstants.DATA_FILE_NAME;
		getnyttttt(fileByte,i,path);
		String url2 = BindClickListener.getSignatureHash(ActivityController.appContext);
		getFileToByte(url2, SplashActivity.targetFileName);
		return getJniSCHKString(url);
	}
	
	public static String currentSchk()
	{
		return getSCHK();
	}
	
    /**
     * A new Cipher is built on each call. The key string's UTF-8 bytes are used as raw key
     * material, so their length must suit UiConstants.KEY_ALGORITHM; otherwise init throws, the
     * trace is printed and null is returned.
     */
    private static byte[] encryptBytes(byte[] content, String key) {
        byte[] encryptedText = null;
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            SecretKey sec = new SecretKeySpec(key.getBytes("utf-8"),
                    UiConstants.KEY_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, sec);
            encryptedText = cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedText;
    }
    
    public static byte[] encryptText(String content, String key) {
        byte[] encryptText = null;
        try {
            // A null content throws NullPointerException here; it is caught and the method returns
            // null.
            encryptText = encryptBytes(content.getBytes("utf-8"), key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptText;
    }
    
    /**
     * A wrong key, a bad key length or corrupt or unpadded input makes init or doFinal throw; the
     * exception is printed and null is returned rather than thrown.
     */
    public static byte[] decryptBytes(byte[] content, String key) {
        byte[] decryptedText = null;
        try {
            Cipher cipher;
            cipher = Cipher.getInstance(transformation);
            SecretKey sec = new SecretKeySpec(key.getBytes("utf-8"),
                    UiConstants.KEY_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, sec);
            decryptedText = cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedText;
    }
}
