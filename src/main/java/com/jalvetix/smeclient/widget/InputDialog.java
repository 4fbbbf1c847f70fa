/*
 * Generic titleless dialog with its own title line, a hint and a chosen input type, built directly
 * or through the nested Builder. OK passes the non-empty text, untrimmed, to the listener without
 * dismissing; Cancel dismisses. An empty field triggers a short toast instead.
 */
package com.jalvetix.smeclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lymobility.shanglv.R;

public class InputDialog extends Dialog {
	
	private static final String ERROR_MESSAGE = "内容不能为空";
	
	private OnInputListener onInputListener;

	public InputDialog(Context context, String title, String hint, int inputType) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_input, null);
		addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		((TextView) view.findViewById(R.id.title)).setText(title);
		final EditText input = (EditText) view.findViewById(R.id.edit);
		input.setHint(hint);
		// Any InputType flags are applied as given, e.g. TYPE_CLASS_NUMBER for a numeric keypad.
		input.setInputType(inputType);
		view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only a zero-length field is rejected; spaces alone pass through as the value.
				if (TextUtils.isEmpty(input.getText())) {
					Toast.makeText(getContext().getApplicationContext(), ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
				} else {
					if (onInputListener != null) {
						onInputListener.onInput(InputDialog.this, String.valueOf(input.getText()));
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
	
	/**
	 * Collects constructor arguments fluently; title and hint stay null unless set, and the input
	 * type defaults to plain text.
	 */
	public static class Builder {
		private Context _context;
		private String _title;
		private String _hint;
		private int _inputType = InputType.TYPE_CLASS_TEXT;
		
		public Builder(Context context) {
			_context = context;
		}
		
		public Builder title(String title) {
			_title = title;
			return this;
		}
		
		public Builder hint(String hint) {
			_hint = hint;
			return this;
		}
		
		public Builder inputType(int inputType) {
			_inputType = inputType;
			return this;
		}
		
		/**
		 * Each call creates a new dialog from the current settings, so one builder can produce
		 * several dialogs.
		 */
		public InputDialog build() {
			return new InputDialog(_context, _title, _hint, _inputType);
		}
	}

}
