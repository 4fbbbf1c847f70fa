package com.unionpay.upomp.yidatec;

/**
 * Keys of the plugin's preferences.
 */
public final class SecretStoreKeys {
    public static final String KEY_PHONE_NUMBER = "cardNumber";
}
