/*
 * Static helpers that frame, encrypt, sign and decode the payment messages, plus a click handler
 * that opens the card expiry dialog. signRequest builds the outgoing envelope from the request
 * XML, and encryptPin turns a PIN and a card number into the encrypted PIN field. Key material
 * comes from BaseRequest's app identity and from the pay session in ActivityController, which must
 * exist before encryptPin runs. signRequest, encryptPin, decryptBytes and decodeBase64 print any
 * exception and return "" or null; encryptData and rsaSign throw instead.
 */
package com.unionpay.upomp.yidatec;

import android.view.View;

import com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity;
import com.unionpay.upomp.yidatec.controller.ActivityController;
import com.unionpay.upomp.yidatec.util.SCHK;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class CryptoHelper implements ClickHandler {

	private BankCardBindActivity activity;

	public CryptoHelper(BankCardBindActivity bankcardbindactivity) {
		activity = bankcardbindactivity;
	}

	public CryptoHelper() {
	}

	/**
	 * The result has four parts joined by "|": the Base64 merchant id, the chunked Base64 of
	 * AesCipher over the key with app name and version, the chunked Base64 of SCHK.a over the XML
	 * and the key, and the chunked Base64 digest of the plain XML. Any exception yields "" rather
	 * than a partial string.
	 */
	public static String signRequest(String requestXml, String keyStr) {
		String result = "";
		String batchno = BaseRequest.getMerchantId();
		String channel = BaseRequest.getAppName();
		String caid = BaseRequest.getAppVersion();
		try {
            // batchno
			String batchnoPart = Base64Codec.encode(batchno) + "|";
            // encrypted key
			String keyPart = Base64Codec.encodeChunked(AesCipher.encrypt(keyStr, channel, caid));
			String head = batchnoPart + keyPart + "|";
            // body
			String bodyPart = Base64Codec.encodeChunked(SCHK.a(requestXml, keyStr));
			String headAndBody = head + bodyPart + "|";
            // digest
			String digestPart = Base64Codec.encodeChunked(
					DigestHelper.digestBytes(requestXml.getBytes()));
			// The digest covers the plain XML in the platform default charset, not the encoded
			// body part.
			result = headAndBody + digestPart;

		}	catch (Exception exception) {
            exception.printStackTrace();
		}
		return result;
	}

	/* 给交易密码加密 */
	public static String encryptPin(String pan, String pin) {
		// Returns "" for an empty PIN or on any exception. Otherwise it XORs the 8-byte PIN block
		// with the 8-byte PAN block, runs the result through AesCipher with the session's mac and
		// pin keys, and returns it in Base64.
		String result = "";
		// 交易密码为空
		if (pin.equals("")) {
			return "";
		}
		String macKey = ActivityController.getPaySession().getKeys().macKey;
		String pinKey = ActivityController.getPaySession().getKeys().pinKey;
		try
		{
			byte[] pinarray = PinBlockHelper.buildPinBlock(pin);
			StringBuilder stringBuilder;
			// parsePanBytes starts reading 13 characters from the end, so 11- and 12-digit numbers
			// are left-padded with zeros to 13; an 11-digit number gains "00".
			if (pan.length() == 11) {
				stringBuilder = new StringBuilder("00");
				stringBuilder.append(pan);
				pan = stringBuilder.toString();
			} else if (pan.length() == 12) {
				stringBuilder = new StringBuilder("0");
				stringBuilder.append(pan);
				pan = stringBuilder.toString();
			}
			byte[] cardarray = PinBlockHelper.parsePanBytes(pan);

			// PIN block XOR PAN block
			byte[] b = new byte[8];
			// Both blocks are 8 bytes, because the PinBlockHelper builders always allocate 8.
			for (int i = 0; i < 8; i++) {
				b[i] = (byte) (pinarray[i] ^ cardarray[i]);
			}
			return Base64Codec.encode(AesCipher.encrypt(b, macKey, pinKey));
		}
		catch (Exception exception) {
            exception.printStackTrace();
		}

		return result;
	}

	/*
	 * 解密 资料
	 */
	public static byte[] decryptBytes(byte[] xmlByte, String keyStr) {
		// Returns null when SCHK.a throws.
		byte[] result = null;
		try {
			byte[] byteMing = SCHK.a(xmlByte, keyStr);
			result = byteMing;
		} catch (Exception exception) {
            exception.printStackTrace();
		}
		return result;
	}
	
	// base 64 解码
	public static byte[] decodeBase64(String str) {
		byte[] mingByte = null;
		// Only one trailing CRLF is removed before decoding; null is returned if decoding fails.
		if (str.endsWith("\r\n")) {
			str = str.substring(0, str.length() - 2);
		}
		try {
			mingByte = Base64Codec.decode(str);
		} catch (Exception exception) {
            exception.printStackTrace();
		}
		return mingByte;
	}

	public static String encryptData(String postData)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// Unlike the helpers above, failures here propagate to the caller; only empty input
		// short-circuits to "".
		if (postData.equals(""))
			return "";
		String appname = BaseRequest.getAppName();
		String version = BaseRequest.getAppVersion();
		byte[] postaesbyte = AesCipher.encrypt(postData, appname, version);
		String postAesString = Base64Codec.encode(postaesbyte);

		return postAesString;

	}

	/* 对报文签名 */
	public static String rsaSign(String postData) throws IOException,
			InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
			UnrecoverableKeyException, CertificateException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// Loads a PKCS12 key store from the app assets and takes the private key under its first
		// alias. It computes an MD5 digest of postData in the default charset, encrypts that
		// digest with RSA PKCS1 padding under the private key, and returns the result in Base64.
		// Returns "" for null or empty input.
		if ((postData == null) || postData.equals(""))
			return "";

		byte digst[] = null;
		PrivateKey priKey;
		InputStream certificateStream;
		String keyPass = "KEYSTORE_PASSWORD";

		certificateStream = ActivityController.appContext.getAssets().open("303310048990001.pfx");

		KeyStore keyStore;
		try {
			keyStore = KeyStore.getInstance("PKCS12");
			keyStore.load(certificateStream, keyPass.toCharArray());
		} finally {
			// Closing in finally releases the asset stream even when the store is rejected on
			// load.
			certificateStream.close();
		}
		String alias = keyStore.aliases().nextElement();
		// The same password that opened the store also unlocks the key entry.
		priKey = (PrivateKey) keyStore.getKey(alias,
				keyPass.toCharArray());

		// 创建MD5摘要
		MessageDigest messageDigest = MessageDigest.getInstance("MD5");
		// 对请求报文明文做摘要运算
		messageDigest.update(postData.getBytes());
		digst = messageDigest.digest();
		// 创建RSA加解密工具实例
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		// 用私钥加密
		cipher.init(Cipher.ENCRYPT_MODE, priKey);
		digst = cipher.doFinal(digst);
		// 做base64编码
		String postSignString = Base64Codec.encode(digst);
		return postSignString;

	}

	@Override
	public final void onClick(View view) {
		// Uses the activity given to the one-argument constructor; with the no-argument
		// constructor, activity stays null.
		BankCardBindActivity.showExpiryDialog(activity);
	}

}
