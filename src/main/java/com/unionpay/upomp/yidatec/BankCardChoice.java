package com.unionpay.upomp.yidatec;

import android.app.Activity;
import android.content.Intent;

/**
 * A card of the chooser was picked: it is checked and handed back to the fast-pay screen.
 */
final class BankCardChoice {
    static void choose(BankCardAdapter adapter, int position) {
        adapter.checkedIndex = position;
        adapter.notifyDataSetChanged();
        adapter.dialog.setResult(Activity.RESULT_OK, new Intent().putExtra(UiConstants.EXTRA_BANK_CARD, adapter.items.get(position)));
        adapter.dialog.finish();
    }
}
