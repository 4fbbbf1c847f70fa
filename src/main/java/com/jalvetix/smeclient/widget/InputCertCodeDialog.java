/*
 * Titleless dialog that asks for a certificate number, pre-filled with a default, and hands the
 * upper-cased entry to a listener. OK does not dismiss the dialog itself; the listener receives
 * the dialog so it can decide. Cancel only dismisses.
 */
package com.jalvetix.smeclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.lymobility.shanglv.R;

public class InputCertCodeDialog extends Dialog {
	
	private OnInputListener onInputListener;

	public InputCertCodeDialog(Context context, final String defaultValue) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_input_cert_code, null);
		addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		final EditText input = (EditText) view.findViewById(R.id.edit);
		input.setText(defaultValue);
		input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Treats the default as a placeholder: it is wiped on focus only while untouched,
				// so edited text stays; with a null default, equals is false and nothing is
				// cleared.
				if (hasFocus && input.getText().toString().equals(defaultValue)) {
					input.setText("");
				}
			}
		});
		view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String code = String.valueOf(input.getText()).toUpperCase();
				// Empty input shows a toast asking for the number and leaves the dialog open;
				// whitespace alone still counts as input.
				if (TextUtils.isEmpty(code)) {
					Toast.makeText(getContext().getApplicationContext(), "请输入证件号码", Toast.LENGTH_SHORT).show();
				} else {
					// Without a listener, a valid entry is dropped and the dialog stays open.
					if (onInputListener != null) {
						onInputListener.onInput(InputCertCodeDialog.this, code);
					}
				}
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}
	
	public void setOnInputListener(OnInputListener onInputListener) {
		this.onInputListener = onInputListener;
	}
	
	public interface OnInputListener {
		public void onInput(DialogInterface dialog, String value);
	}

}
