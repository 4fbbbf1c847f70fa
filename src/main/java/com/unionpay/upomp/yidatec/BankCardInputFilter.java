/*
 * Keeps a bank card number field to digits grouped in fours, with one space after each full group,
 * as the user types, pastes or deletes. A single typed digit at the end is handled by returning
 * the text to insert, with a leading space when the last four characters hold no space. Deletions
 * and edits inside the text rebuild the whole value, write it straight into the bound EditText,
 * move the cursor, and return an empty string so the framework's own change is dropped.
 */
package com.unionpay.upomp.yidatec;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 银行卡 输入过滤器
 */
final class BankCardInputFilter implements InputFilter {
    /**
     * The filter writes to this field itself, so it must be the same EditText the filter is
     * attached to.
     */
    private final EditText editText;

    BankCardInputFilter(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end,
                                     Spanned dest, int dstart, int dend) {
        String s = "1234567890";

        // 超过22个字符，不再输入
        if (dest.length() > 22) {
            return "";
        }
        // 输入字符非数字时拒绝
        for (int i = 0; i < source.length(); i++) {
            // A space is accepted only inside multi-character input such as a paste; a typed space
            // is rejected.
            if (s.indexOf(source.charAt(i)) == -1
                    && !(source.length() > 1 && source.charAt(i) == ' ')) {
                return "";
            }

        }
        if (source.length() > 1) {
            return source;
        }



        // 起始状态 无数字
        if ("".equals(dest.toString()))
            return source;

        // 删除数字
        if (end == 0) {
            String destString = dest.toString();
            // Example: "1234 5678 9" with the 5 deleted (dstart 5, dend 6) gives digits 12346789
            // and text "1234 6789 ", with a space also after the last full group.
            String string = destString.substring(0, dstart)
                    + destString.substring(dend);
            String bankCode = string.replace(" ", "");
            String result = "";
            for (int n = 0; n < bankCode.length(); n++) {
                result += bankCode.charAt(n);
                if ((n + 1) % 4 == 0) {
                    result += " ";
                }
            }
            editText.setText(result);
            editText.setSelection(dstart);

            return "";
        } else if (end != 0 && dstart < dest.length()) {// 修改数字
            String destString = dest.toString();

            String string = destString.substring(0, dstart)
                    + source.toString() + destString.substring(dend);
            String bankCode = string.replace(" ", "");
            String result = "";
            for (int n = 0; n < bankCode.length(); n++) {
                result += bankCode.charAt(n);
                if ((n + 1) % 4 == 0) {
                    result += " ";
                }
            }
            editText.setText(result);
            // Example: "1234 5" with 9 typed at dstart 4, just before the space, becomes "1234
            // 95", and the cursor goes to 6, stepping over the space to sit after the 9.
            if (destString.charAt(dstart) == ' ') {
                editText.setSelection(Math.min(dend + 2, result.length()));
            } else {
                editText.setSelection(Math.min(dend + 1, result.length()));
            }
            return "";
        } else {// 尾部添加数字
            String destString = dest.toString();
            if (destString.length() < 4) {
                return source;
            }
            // Example: "1234" plus 5 returns " 5"; "1234 5" has a space in "34 5", so 6 goes in
            // bare.
            CharSequence subSeq = destString.subSequence(destString.length() - 4,
                    destString.length());
            boolean isContain = false;
            for (int n = 0; n < subSeq.length(); n++) {
                if (subSeq.charAt(n) == ' ') {
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {
                return " " + source;

            } else {
                return source;
            }
        }
    }
}
