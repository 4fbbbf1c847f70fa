/*
 * Runs on the main looper and turns each message's code into an edit of the keyboard's input
 * buffer, counting down a remaining-length value. Delete codes drop the last character and give
 * one place back. Other codes map through keyText and are appended only while places remain. After
 * a change, the display is refilled with one masked place per character.
 */
package com.unionpay.upomp.yidatec;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.unionpay.upomp.yidatec.util.Util2;

/**
 * Applies a released key of the full keyboard to its text: digits (the digit), letters 10-39 (as
 * shifted), symbols 40-79, comma 104, space 105, dot 106; delete 101, 102, 110. The field shows as
 * many masked places as there are characters.
 */
public final class KeyHandler extends Handler {
    private final Util2 keyboard;

    public KeyHandler(Util2 keyboard) {
        // The main looper lets handleMessage call setText on the input view.
        super(Looper.getMainLooper());
        this.keyboard = keyboard;
    }

    @Override
    public void handleMessage(Message msg) {
        StringBuffer text = Util2.getInputBuffer(keyboard);
        int code = msg.what;
        if (code == 101 || code == 102 || code == 110) {
            if (text.length() > 0) {
                text.deleteCharAt(text.length() - 1);
                Util2.setRemainingLength(keyboard, Util2.getRemainingLength(keyboard) + 1);
            }
        } else {
            String key = keyText(code);
            // Unmapped codes such as 103 give null. Those codes, and any key pressed when no
            // places remain, return before the redraw.
            if (key == null || Util2.getRemainingLength(keyboard) <= 0) {
                return;
            }
            text.append(key);
            Util2.setRemainingLength(keyboard, Util2.getRemainingLength(keyboard) - 1);
        }
        Util2.getInputView(keyboard).setText(Util2.createSpacesFor(keyboard, text.length()));
    }

    private String keyText(int code) {
        String key = null;
        if (code >= 0 && code < 10) {
            key = String.valueOf(code);
        } else if (code >= 10 && code < 20) {
            // Each row is indexed by offset, so code 12 maps to getTopRowLetters()[2].
            key = Util2.getTopRowLetters()[code - 10];
        } else if (code >= 20 && code < 30) {
            key = Util2.getMiddleRowLetters()[code - 20];
        } else if (code >= 30 && code < 40) {
            key = Util2.getBottomRowLetters()[code - 30];
        } else if (code >= 40 && code < 50) {
            return Util2.getSymbolRow1()[code - 40];
        } else if (code >= 50 && code < 60) {
            return Util2.getSymbolRow2()[code - 50];
        } else if (code >= 60 && code < 70) {
            return Util2.getSymbolRow3()[code - 60];
        } else if (code >= 70 && code < 80) {
            return Util2.getSymbolRow4()[code - 70];
        } else if (code == 104) {
            return ",";
        } else if (code == 105) {
            return " ";
        } else if (code == 106) {
            return ".";
        }
        return key != null && Util2.isShiftOn(keyboard) ? key.toUpperCase() : key;
    }
}
