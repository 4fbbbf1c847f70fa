/*
 * A title-less dialog that shows the given strings as a tappable list. An anonymous
 * BaseListAdapter builds each row as a plain TextView, 42 dp high with 8 dp of left padding. A tap
 * forwards the item click to the caller's listener, if there is one, and then closes the dialog,
 * so the caller reads the chosen position from the forwarded event.
 */
package com.jalvetix.smeclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.smeclient.util.Util;
import com.lymobility.shanglv.R;

import java.util.Arrays;

public class GenderDialogPicker extends Dialog {

	public GenderDialogPicker(final Context context, String[] list, final AdapterView.OnItemClickListener itemClickListener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_gender_picker, null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addContentView(view, lp);
		ListView listView = (ListView) view.findViewById(R.id.list);
		// Sizes are converted from dp to pixels once, outside getView, so every row uses the same
		// values.
		final int itemHeight = Util.dp2Px(context, 42.0F);
		final int itemPaddingLeft = Util.dp2Px(context, 8.0F);
		BaseListAdapter<String> adapter = new BaseListAdapter<String>(context) {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each call builds a new TextView and does not reuse convertView.
				// AbsListView.LayoutParams is used because the ListView is the row's parent.
				TextView textView = new TextView(context);
				textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
						itemHeight));
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setPadding(itemPaddingLeft, 0, 0, 0);
				textView.setText(getItem(position));
				return textView;
			}
		};
		// Arrays.asList wraps the array as a fixed-size list view of it, which is then handed to
		// the adapter.
		adapter.setData(Arrays.asList(list));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(parent, view, position, id);
				}
				// The dialog closes after the caller's listener runs, so the caller sees the click
				// before the dismiss.
				GenderDialogPicker.this.dismiss();
			}
		});
	}
}
