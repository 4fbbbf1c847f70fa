/*
 * Hybrid page that adds an always-visible action-bar item, which opens the messaging app with a
 * body taken from HybridCache under "sms_tickets".
 */
package com.jalvetix.smeclient.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.jalvetix.smeclient.common.hybrid.HybridActivity;
import com.jalvetix.smeclient.common.hybrid.HybridCache;
import com.lymobility.shanglv.R;

public class HotelOrderDetailWebActivity extends HybridActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item = menu.add("订单通知短信").setIcon(R.drawable.message);
	        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					String smsTickets = HybridCache.get("sms_tickets");
					// With nothing cached the tap does nothing, yet it is still reported as
					// handled.
					if(smsTickets != null){
						Intent intent = new Intent(Intent.ACTION_VIEW);
	        			intent.putExtra("sms_body", smsTickets);
	        			// This type together with the sms_body extra asks the messaging app to
	        			// open a new message prefilled with the text.
	        			intent.setType("vnd.android-dir/mms-sms");
	        			startActivity(intent);
					}
					return true;
				}
			});
	        return true;
	}
	
	
}
