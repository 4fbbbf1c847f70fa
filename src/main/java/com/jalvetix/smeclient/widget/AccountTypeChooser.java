/*
 * A dialog that lists account types, one row each, for the user to choose from. Each row is
 * inflated from the item layout and shows the type's image, name and description. Tapping a row
 * passes that type to the Select callback, if there is one, and then closes the dialog. An empty
 * list leaves only the title and the empty frame.
 */
package com.jalvetix.smeclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.smeclient.train.SeatOptionActivity;
import com.lymobility.shanglv.R;

import java.util.List;

public class AccountTypeChooser extends Dialog {
	
	public interface Select {
		
		void onSelect(SeatOptionActivity.AccountType type);
		
	}

	public AccountTypeChooser(Context context, List<SeatOptionActivity.AccountType> accountTypes, final Select select) {
		super(context);
		setTitle(context.getResources().getString(R.string.choose_account_type));
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout frame = (LinearLayout) inflater.inflate(R.layout.dialog_account_type_chooser, null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addContentView(frame, lp);
		int size = accountTypes.size();
		for (int i = 0; i < size; i++) {
			// Passing frame as the parent with attachToRoot false gives the row its LinearLayout
			// params without attaching it yet. addView attaches it below.
			View item = inflater.inflate(R.layout.account_type_item, frame, false);
			// Declared final so each row's click listener keeps its own entry.
			final SeatOptionActivity.AccountType accountType = accountTypes.get(i);
			ImageView image = (ImageView) item.findViewById(R.id.account_type_image);
			image.setImageResource(accountType.getResId());
			TextView name = (TextView) item.findViewById(R.id.account_type_name);
			name.setText(accountType.getName());
			TextView desc = (TextView) item.findViewById(R.id.account_type_desc);
			desc.setText(accountType.getDesc());
			frame.addView(item);
			item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (select != null) {
						select.onSelect(accountType);
					}
					AccountTypeChooser.this.dismiss();
				}
			});
		}
	}
	
}
