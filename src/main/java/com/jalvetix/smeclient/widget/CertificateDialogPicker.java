/*
 * A title-less dialog that offers the strings in list as radio buttons for a single choice.
 * checkedIndex picks the button checked when the dialog opens; onCreate applies it. OK reports the
 * choice through onSelect only when it differs from checkedIndex. Cancel calls onDelete. Both
 * buttons close the dialog, except OK with nothing chosen.
 */
package com.jalvetix.smeclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jalvetix.smeclient.util.Util;
import com.lymobility.shanglv.R;

import java.util.List;

public class CertificateDialogPicker extends Dialog {
	
	/**
	 * The sentinel for "nothing chosen". It stays in typeIndex until a button is tapped or
	 * checkedIndex matches a list position.
	 */
	private final static int INVALID_INDEX = -1;
	
	public interface OnSelectListener {
		
		void onSelect(int index, String name);
		
		void onDelete();
		
	}
	
	/**
	 * The index of the chosen button. It starts at checkedIndex when that is in range, and each
	 * button's click listener updates it.
	 */
	private int typeIndex = INVALID_INDEX;
	private RadioGroup radioGroup;
	/**
	 * The view id of the button at checkedIndex. It stays 0 when checkedIndex matches no position.
	 */
	private int defaultCheckedViewId;

	public CertificateDialogPicker(final Context context, final List<String> list, 
			final int checkedIndex, final OnSelectListener selectListener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_certificate_picker, null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addContentView(view, lp);
		radioGroup = (RadioGroup) view.findViewById(R.id.radioFrame);
		int size = list.size();
		for (int i = 0; i < size; i++) {
			RadioButton button = new RadioButton(context);
			// The ids are generated at run time so onCreate can check the default button by id
			// through RadioGroup.check.
			int viewId = Util.generateViewId();
			if (checkedIndex == i) {
				defaultCheckedViewId = viewId;
				typeIndex = i;
			}
			final int index = i;
			button.setId(viewId);
			button.setText(list.get(i));
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CertificateDialogPicker.this.typeIndex = index;
				}
			});
			radioGroup.addView(button);
		}
		View ok = findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With nothing chosen, a short toast asks for a choice and the dialog stays open.
				if (typeIndex == INVALID_INDEX) {
					Toast.makeText(context.getApplicationContext(), "请选择证件类型", Toast.LENGTH_SHORT).show();
					return;
				}
				if (selectListener != null && typeIndex != INVALID_INDEX) {
	            	// Picking the index that was already checked closes the dialog without calling
	            	// onSelect.
	            	if (typeIndex != INVALID_INDEX && typeIndex != checkedIndex) {
	            		selectListener.onSelect(typeIndex, list.get(typeIndex));
	            	}
	            }
				CertificateDialogPicker.this.dismiss();
			}
		});
		View cancel = findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (selectListener != null) {
					selectListener.onDelete();
				}
				CertificateDialogPicker.this.dismiss();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs here rather than in the constructor because the buttons exist by then, and the
		// dialog opens with the default choice shown.
		radioGroup.check(defaultCheckedViewId);
	}

}
