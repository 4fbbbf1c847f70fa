/*
 * Keeps a bank card screen reference and provides a static starter for background image loads.
 * startLoad sends message 3 to the handler when picUrl is empty and a handler exists; otherwise it
 * runs an ImageCodeLoader for picUrl with that handler on a new thread.
 */
package com.unionpay.upomp.yidatec;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.unionpay.upomp.yidatec.bankcardmanage.BankCardActivity;

public class CardRequestHelper {

	private BankCardActivity activity;

	TextView label;

	CardRequestHelper(BankCardActivity activity) {
		this.activity = activity;
	}
	
	public CardRequestHelper() {
		super();
	}

	public static void startLoad(String picUrl, Handler handler, int m, int n,
			boolean isFromSdcard) {
		// With no handler, nothing is reported at all.
		if ((TextUtils.isEmpty(picUrl)) || (handler == null)) {
			if (handler != null) {
				handler.obtainMessage(3, 0, 0, null).sendToTarget();
			}
			return;
		}
		Thread t = new Thread(new ImageCodeLoader(picUrl, false, handler,
				0, 0));
		t.start();
	}

}
