package com.unionpay.upomp.yidatec;

/**
 * Intent keys of the account screens: the account's number, name and type.
 */
public final class AccountIntentKeys {
    public static final String EXTRA_ACCOUNT_NO = BaseRequest.KEY_ACCOUNT_NO;
    public static final String EXTRA_ACCOUNT_NAME = BaseRequest.KEY_ACCOUNT_NAME;
    public static final String EXTRA_ACCOUNT_TYPE = BaseRequest.KEY_ACCOUNT_TYPE;
}
