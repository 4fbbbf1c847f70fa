/*
 * Hybrid web screen for a train order that reacts to the payment screen's result and adds an SMS
 * action to the menu. A pay_result of success sends the router back to order_list, while fail or
 * cancel only shows a toast. The menu action opens an SMS composer filled with text HybridCache
 * holds under sms_tickets.
 */
package com.jalvetix.smeclient.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.jalvetix.smeclient.common.hybrid.HybridActivity;
import com.jalvetix.smeclient.common.hybrid.HybridCache;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

import org.apache.commons.lang3.StringUtils;

public class TrainOrderDetailWebActivity extends HybridActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result intent, a missing pay_result or any other value leaves the screen
		// unchanged; matching ignores case.
		if (data != null) {
            Bundle extras = data.getExtras();
            String str = extras != null ? extras.getString("pay_result") : null;
            Logger.e("onActivityResult() -- str is " + str);
            
            boolean paySuccess = false;
            if (StringUtils.isNotEmpty(str)) {
            	if (str.equalsIgnoreCase("success")) {
                    paySuccess = true;
                } else if (str.equalsIgnoreCase("fail")) {
                    Toast.makeText(getApplicationContext(), "支付失败！", Toast.LENGTH_SHORT).show();
                } else if (str.equalsIgnoreCase("cancel")) {
                    Toast.makeText(getApplicationContext(), "支付失败！", Toast.LENGTH_SHORT).show();
                }
            }
            
            if (paySuccess) {
            	// Navigation back to the order list happens only after a success result.
            	mRouterController.handleBack("order_list");
            }
        }
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// The item always shows in the action bar; its click is consumed even when no SMS text is
		// cached.
		MenuItem item = menu.add("订单通知短信");
        item.setIcon(R.drawable.message);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				String smsTickets = HybridCache.get("sms_tickets");
	            if (smsTickets != null) {
	                Intent xmlIntent = new Intent(Intent.ACTION_VIEW);
	                xmlIntent.putExtra("sms_body", smsTickets);
	                // The sms_body extra with this MIME type asks the messaging app to open a
	                // compose screen holding the text.
	                xmlIntent.setType("vnd.android-dir/mms-sms");
	                startActivity(xmlIntent);
	            }
	            
	            return true;
			}
		});

        // The superclass still builds its own menu after this item is added.
        return super.onCreateOptionsMenu(menu);
    }
}
