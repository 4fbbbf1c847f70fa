/*
 * Dialog for entering a name spelling, pre-filled with the given name, that upper-cases the entry
 * and accepts it only when StringUtils.isNameSpell approves. A rejected entry shows a toast from
 * the name_spell string resource and leaves the dialog open; an accepted one goes to the listener,
 * which gets the dialog to close as it sees fit.
 */
package com.jalvetix.smeclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvetix.smeclient.util.StringUtils;
import com.lymobility.shanglv.R;

public class InputSpellNameDialog extends Dialog {
	
	private OnInputListener onInputListener;

	public InputSpellNameDialog(Context context, String name) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_input_spell_name, null);
		addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		final EditText input = (EditText) view.findViewById(R.id.edit);
		input.setText(name);
		view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Upper-casing happens before validation, so a lowercase entry such as a
				// pre-filled name is checked in its upper-case form.
				String spell = String.valueOf(input.getText()).toUpperCase();
				if (!StringUtils.isNameSpell(spell)) {
					Toast.makeText(getContext().getApplicationContext(), R.string.name_spell, Toast.LENGTH_SHORT).show();
				} else {
					if (onInputListener != null) {
						onInputListener.onInput(InputSpellNameDialog.this, spell.toUpperCase());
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
