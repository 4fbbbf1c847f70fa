/*
 * A hybrid order detail screen that handles the payment result returned by another activity and
 * offers an action bar button for sending the ticket SMS. A result of success sends the router
 * back to the order list, fail and cancel each show a short toast, and any other value is ignored.
 * The SMS text is read from HybridCache when the button is tapped, and it opens the system message
 * composer with that text.
 */
package com.jalvetix.smeclient.flight;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.jalvetix.smeclient.common.hybrid.HybridActivity;
import com.jalvetix.smeclient.common.hybrid.HybridCache;
import com.lymobility.shanglv.R;

public class FlightOrderDetailWebActivity extends HybridActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data != null) {

            Bundle bundle = data.getExtras();
            // The result comes from the pay_result extra and is compared without regard to case.
            String paymentResult = bundle.getString("pay_result");
            if(paymentResult != null) {
                boolean paymentSuccess = false;
                if(paymentResult.equalsIgnoreCase("success")) {
                    paymentSuccess = true;
                }
                else if(paymentResult.equalsIgnoreCase("fail")) {
                    Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                }
                else if(paymentResult.equalsIgnoreCase("cancel")) {
                	Toast.makeText(getApplicationContext(), "用户取消了支付", Toast.LENGTH_SHORT).show();
                }
                // On success, navigation goes back through the router to the order_list route.
                if (paymentSuccess) {
                    mRouterController.handleBack("order_list");
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Create the order SMS item
        MenuItem menuItem = menu.add("订单通知短信").setIcon(R.drawable.message);
        // SHOW_AS_ACTION_ALWAYS: Always show this item as a button in an Action Bar.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // If no text is cached under sms_tickets, the tap does nothing but is still
                // consumed.
                String ticketSms = HybridCache.get("sms_tickets");
                if (ticketSms != null) {
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                    smsIntent.putExtra("sms_body", ticketSms);
                    // This MIME type asks the system for a message composer, with sms_body filled
                    // in.
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    startActivity(smsIntent);
                }
                return true;
            }
        });
        // Returning true lets the menu be shown.
        return true;
    }
}
