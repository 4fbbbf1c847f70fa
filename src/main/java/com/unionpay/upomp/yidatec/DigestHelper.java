/*
 * Hashes data with the digest algorithm named in UiConstants. As a click handler, it opens the
 * Util1 entry screen limited to 3 characters for the bind-card activity.
 */
package com.unionpay.upomp.yidatec;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity;
import com.unionpay.upomp.yidatec.util.Util1;

import java.security.MessageDigest;

public class DigestHelper implements ClickHandler {
	private BankCardBindActivity activity;

	public DigestHelper(BankCardBindActivity bankcardbindactivity) {
		activity = bankcardbindactivity;
	}

	public DigestHelper() {
	}

	@Override
	public final void onClick(View view) {

		// Deactivates the PIN row before the entry screen opens; the screen's result comes back to
		// the activity under request code 11.
		BankCardBindActivity.getPinRow(activity).setActive(false);

		Intent intent = new Intent(activity, Util1.class);
		intent.putExtra(UiConstants.EXTRA_TITLE, BankCardBindActivity.getSecurityCode(activity));
		intent.putExtra("MAXLENGTH", 3);
		activity.startActivityForResult(intent, 11);
	}

	public static byte[] digestBytes(byte[] encryptbody) {

		MessageDigest messageDigest = null;

		try {
			// Hashes the raw bytes as given and returns null if the algorithm is unavailable.
			messageDigest = MessageDigest.getInstance(UiConstants.DIGEST_ALGORITHM);
			messageDigest.reset();
			messageDigest.update(encryptbody);
			return messageDigest.digest();
		} catch (Exception exception) {
		}
		return null;
	}

	public static String encryptHelper(String encryptbody) {

		MessageDigest messageDigest = null;

		try {
			messageDigest = MessageDigest.getInstance(UiConstants.DIGEST_ALGORITHM);
			messageDigest.reset();
			// The text is hashed as UTF-8 and the digest is returned as Base64, or "" on any
			// error.
			messageDigest.update(encryptbody.getBytes("utf-8"));
			return Base64Codec.encode(messageDigest.digest());
		} catch (Exception exception) {
			return "";
		}

	}

	public static byte[] encryptbyte(String encryptbody) {

		MessageDigest messageDigest = null;

		try {
			messageDigest = MessageDigest.getInstance(UiConstants.DIGEST_ALGORITHM);
			messageDigest.reset();
			// Same digest as encryptHelper, but returned as raw bytes, or null on error.
			messageDigest.update(encryptbody.getBytes("utf-8"));
			return messageDigest.digest();
		} catch (Exception exception) {
			return null;
		}

	}

}
