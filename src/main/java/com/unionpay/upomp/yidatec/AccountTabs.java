/*
 * Moves from the current account screen to another tab's screen. It copies three BaseRequest
 * values into the intent and closes the screen it came from.
 */
package com.unionpay.upomp.yidatec;

import android.content.Intent;

import com.unionpay.upomp.yidatec.usermanage.AccountActivity;

/**
 * Switches between the logged-in account's tabs, handing on the account's number, name and type.
 */
final class AccountTabs {
    static void open(AccountActivity from, int mode, Class<?> screen) {
        // The static AccountActivity.mode names the tab now shown, so clicking that same tab
        // starts nothing.
        if (AccountActivity.mode == mode) {
            return;
        }
        Intent intent = new Intent(from, screen);
        intent.putExtra(AccountIntentKeys.EXTRA_ACCOUNT_NO, BaseRequest.getPhone());
        intent.putExtra(AccountIntentKeys.EXTRA_ACCOUNT_NAME, BaseRequest.getDeviceId2());
        intent.putExtra(AccountIntentKeys.EXTRA_ACCOUNT_TYPE, BaseRequest.getUserId());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        from.startActivity(intent);
        // Finishing after the start closes the old tab, so tabs do not pile up on the back stack.
        from.finish();
    }
}
