package com.unionpay.mobile.android.global;

/**
 * Stands for the UnionPay mobile SDK's dimension table (only the member TipPopup uses).
 */
public final class Dimens {
    public static final int MARGIN = 10;
}
