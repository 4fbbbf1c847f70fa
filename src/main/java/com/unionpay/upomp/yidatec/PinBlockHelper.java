/*
 * Builds the two 8-byte blocks that CryptoHelper.encryptPin XORs together. As a click handler, it
 * opens a six-character entry screen for the account row. Digits are packed two per byte by
 * reading each pair as hexadecimal, so "12" becomes byte 0x12. Any exception during packing is
 * caught, and the partly filled block is returned as it is.
 */
package com.unionpay.upomp.yidatec;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.yidatec.bankcardmanage.bindcard.BankCardBindActivity;
import com.unionpay.upomp.yidatec.util.Util1;

public class PinBlockHelper implements ClickHandler {

    private BankCardBindActivity activity;

    public PinBlockHelper() {
    }


    public PinBlockHelper(BankCardBindActivity bankcardbindactivity)
    {
        activity = bankcardbindactivity;
    }

    // PAN block: two zero bytes, then the 12 digits before the check digit
    public static byte[] parsePanBytes(String s)
    {
        byte panBytes[] = null;
        int length = s.length();
        panBytes = new byte[8];
        try
        {
            byte index = 0;
            panBytes[index++] = 0;
            panBytes[index++] = 0;
            // offset starts 13 characters from the end. For a 16-digit number it reads pairs at
            // offsets 3, 5 … 13, which are digits 4 through 15 counting from 1, so the last digit
            // is left out.
            for (int offset = length - 13; index < 8; offset += 2)
            {
                panBytes[index] = (byte)Integer.parseInt(s.substring(offset, offset + 2), 16);
                index++;
            }

        }
        catch(Exception e){ }
        return panBytes;
    }

    // PIN block: length byte, PIN digits, padded with F
    public static byte[] buildPinBlock(String pin)
    {
        byte pinBlock[] = null;
        int length = pin.length();
        pinBlock = new byte[8];
        try
        {
            // Byte 0 holds the PIN length itself, e.g. 6 for a six-digit PIN.
            pinBlock[0] = (byte)Integer.parseInt((new Integer(length)).toString(), 10);
            int index = 1;
            // Even length: "123456" gives 06 12 34 56 FF FF FF FF.
            if(length % 2 == 0)
            {
                for(int offset = 0; offset < length; offset += 2)
                {
                    pinBlock[index] = (byte)Integer.parseInt(pin.substring(offset, offset + 2), 16);
                    // Filling happens after the last pair; with 14 digits, index reaches 7 and
                    // nothing is left to fill.
                    if(offset == length - 2 && index < 7)
                    {
                        for(int fill = index + 1; fill < 8; fill++)
                            pinBlock[fill] = -1;
                    }
                    index++;
                }
            } else
            {
                // Odd length: "12345" gives 05 12 34 5F FF FF FF FF, with the final digit paired
                // with F on the step that reads the last full pair.
                for(int offset = 0; offset < length - 1; offset += 2)
                {
                    pinBlock[index] = (byte)Integer.parseInt(pin.substring(offset, offset + 2), 16);
                    if(offset == length - 3)
                    {
                        String last = (new StringBuilder(String.valueOf(pin.substring(length - 1)))).append("F").toString();
                        pinBlock[index + 1] = (byte)Integer.parseInt(last, 16);
                        if(index + 1 < 7)
                        {
                            for(int fill = index + 2; fill < 8; fill++)
                                pinBlock[fill] = -1;
                        }
                    }
                    index++;
                }
            }
        }
        catch(Exception e) { }
        return pinBlock;
    }

	@Override
	public final void onClick(View view) {
		// Deactivates the account row and opens the entry screen titled with the activity's id
		// number text, limited to 6 characters; the result returns under request code 10.
		BankCardBindActivity.getAccountRow(activity).setActive(false);

		Intent intent = new Intent(activity, Util1.class);
		intent.putExtra(UiConstants.EXTRA_TITLE, BankCardBindActivity.getIdNumber(activity));
		intent.putExtra("MAXLENGTH", 6);
		activity.startActivityForResult(intent, 10);
	}
}
