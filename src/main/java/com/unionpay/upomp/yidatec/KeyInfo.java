package com.unionpay.upomp.yidatec;

import com.unionpay.upomp.yidatec.util.Util2;

/**
 * Where a key of the full keyboard is on the screen (window coordinates) and its size.
 */
public class KeyInfo {
    public int keyId;
    public int x;
    public int y;
    public int width;
    public int height;

    public KeyInfo(Util2 keyboard, Object unused) {
    }
}
