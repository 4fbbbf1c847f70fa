/*
 * Web-based bus order detail screen that reacts to a payment screen's result: a success result
 * makes the router go back to the order list, while fail or cancel shows a toast.
 */
package com.jalvetix.smeclient.taxi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jalvetix.smeclient.common.hybrid.HybridActivity;

import org.apache.commons.lang3.StringUtils;

public class BusOrderDetailWebActivity extends HybridActivity{

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (data != null) {
            Bundle bundle = data.getExtras();
            /**
             * 支付结果返回值，支付成功返回“success”，支付失败返回“fail”，支付取消返回“cancel”。
             */
            String result = bundle != null ? bundle.getString("pay_result") : null;

            boolean paysuccess = false;

            // A missing or empty result, or any value other than the three above, changes nothing.
            if (StringUtils.isNotEmpty(result)){
                if (result.equalsIgnoreCase("success")) {
                    paysuccess = true;
                }
                else {
                    paysuccess = false;

                    if (result.equalsIgnoreCase("fail")) {
                        Toast.makeText(getApplicationContext(), "支付失败！", Toast.LENGTH_SHORT).show();
                    } else if (result.equalsIgnoreCase("cancel")){
                        Toast.makeText(getApplicationContext(), "支付失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                // mRouterController comes from HybridActivity, and only a success result reaches
                // it.
                if(paysuccess){
                    mRouterController.handleBack("order_list");
                }
            }
        }

    }
}
